/*
 * Binds the custom title bar of the analysis screen into a
 * GrammarResultAnalysisActivity.TitleHolder: the title text, the time-count text and the title
 * layout. Clicks on the time count go through a debouncing listener to the holder's click method.
 * unbind clears those fields and the listener, and throws if it is called twice.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class GrammarResultAnalysisActivity$TitleHolder_ViewBinding implements Unbinder {
  private GrammarResultAnalysisActivity.TitleHolder target;

  private View timeCountView;

  @UiThread
  public GrammarResultAnalysisActivity$TitleHolder_ViewBinding(final GrammarResultAnalysisActivity.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    // The time-count view is kept here so its listener can be removed on unbind.
    target.timeCount = Utils.castView(view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'"), R.id.time_count, "field 'timeCount'", TextView.class);
    timeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarResultAnalysisActivity.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    timeCountView.setOnClickListener(null);
    timeCountView = null;
  }
}
