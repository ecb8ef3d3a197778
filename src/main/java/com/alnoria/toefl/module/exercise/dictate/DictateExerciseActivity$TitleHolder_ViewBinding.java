/*
 * Binds the title bar views of the dictation screen's TitleHolder to its fields and sends taps on
 * the time counter to its click method. Unbind later clears those references. The constructor
 * looks up each view by id in the given source and fails if a required one is missing. Unbind may
 * run only once.
 */
package com.alnoria.toefl.module.exercise.dictate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DictateExerciseActivity$TitleHolder_ViewBinding implements Unbinder {
  private DictateExerciseActivity.TitleHolder target;

  /**
   * Keeps the time_count view that got the click listener, so unbind can detach that listener
   * after the target fields are cleared.
   */
  private View view2131298128;

  @UiThread
  public DictateExerciseActivity$TitleHolder_ViewBinding(final DictateExerciseActivity.TitleHolder target, View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    view2131298128 = view;
    // A debouncing listener ignores a tap that arrives too soon after the previous one, so a quick
    // double tap does not toggle the timer display twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictateExerciseActivity.TitleHolder target = this.target;
    // A second unbind finds the target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    view2131298128.setOnClickListener(null);
    view2131298128 = null;
  }
}
