/*
 * Wires the submit screen's tip picture, tip text and finish button to the fields of
 * ComputerExerciseTongueSubmitActivity, and routes finish taps to its click method. Construction
 * fills the fields and attaches the listener. unbind clears them again and may run only once per
 * binding.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComputerExerciseTongueSubmitActivity_ViewBinding implements Unbinder {
  private ComputerExerciseTongueSubmitActivity target;

  /**
   * Keeps the finish view so unbind can detach its click listener after the activity's field is
   * nulled.
   */
  private View view2131296713;

  @UiThread
  public ComputerExerciseTongueSubmitActivity_ViewBinding(ComputerExerciseTongueSubmitActivity target) {
    // Uses the activity's decor view as the search root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseTongueSubmitActivity_ViewBinding(final ComputerExerciseTongueSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.ivTipPicture = Utils.findRequiredViewAsType(source, R.id.iv_tip_picture, "field 'ivTipPicture'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'click'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", TextView.class);
    view2131296713 = view;
    // Debouncing drops a click that arrives too soon after the previous one, then passes the
    // tapped view to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerExerciseTongueSubmitActivity target = this.target;
    // Fails on a second unbind, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTipPicture = null;
    target.tvTip = null;
    target.finish = null;

    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
