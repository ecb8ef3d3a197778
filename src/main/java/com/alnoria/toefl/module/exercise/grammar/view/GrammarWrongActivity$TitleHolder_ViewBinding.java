/*
 * Binds the title holder of GrammarWrongActivity to its title text, timer text and title row.
 * Clicks on the timer text reach the holder's click method through a debouncing listener. The
 * timer view is kept in a field so that unbind, after clearing the holder's fields, can remove
 * that listener; unbind throws if it is called a second time.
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

public class GrammarWrongActivity$TitleHolder_ViewBinding implements Unbinder {
  private GrammarWrongActivity.TitleHolder target;

  private View timeCountView;

  @UiThread
  public GrammarWrongActivity$TitleHolder_ViewBinding(final GrammarWrongActivity.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    timeCountView = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a quick
    // double tap reaches click only once.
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
    GrammarWrongActivity.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    timeCountView.setOnClickListener(null);
    timeCountView = null;
  }
}
