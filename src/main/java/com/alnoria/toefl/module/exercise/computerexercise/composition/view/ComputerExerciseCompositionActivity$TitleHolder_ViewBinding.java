/*
 * Connects a TitleHolder to the views of its custom title bar. The constructor finds the title
 * text, the timer text and the title layout inside the given source view and stores them on the
 * holder. It routes taps on the timer text to the holder's click method through a debouncing
 * listener. unbind reverses this once, clearing the holder's fields and the timer's click
 * listener; a second call throws because target has already been set to null.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComputerExerciseCompositionActivity$TitleHolder_ViewBinding implements Unbinder {
  private ComputerExerciseCompositionActivity.TitleHolder target;

  /**
   * Keeps the timer view so unbind can detach its click listener after the holder's fields are
   * cleared.
   */
  private View view2131298128;

  @UiThread
  public ComputerExerciseCompositionActivity$TitleHolder_ViewBinding(
      final ComputerExerciseCompositionActivity.TitleHolder target, View source) {
    this.target = target;

    View view;
    target.grammerTitle = Utils.findRequiredViewAsType(source, R.id.grammer_title, "field 'grammerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_count, "field 'timeCount' and method 'click'");
    target.timeCount = Utils.castView(view, R.id.time_count, "field 'timeCount'", TextView.class);
    view2131298128 = view;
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
    ComputerExerciseCompositionActivity.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grammerTitle = null;
    target.timeCount = null;
    target.rlTitle = null;

    view2131298128.setOnClickListener(null);
    view2131298128 = null;
  }
}
