/*
 * Looks up the title bar views of a GrammarActivity.TitleHolder inside the given root view and
 * stores them in the holder's fields. Taps on the time_count view go to the holder's click method.
 * unbind releases the holder, clears those fields and detaches the listener; it can run only once,
 * and a second call throws IllegalStateException.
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

public class GrammarActivity$TitleHolder_ViewBinding implements Unbinder {
  private GrammarActivity.TitleHolder target;

  /**
   * Keeps the clickable time_count view so unbind can remove its click listener after the holder
   * fields are cleared.
   */
  private View view2131298128;

  @UiThread
  public GrammarActivity$TitleHolder_ViewBinding(final GrammarActivity.TitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    view2131298128 = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one burst toggles the clock
    // display only once.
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
    GrammarActivity.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    view2131298128.setOnClickListener(null);
    view2131298128 = null;
  }
}
