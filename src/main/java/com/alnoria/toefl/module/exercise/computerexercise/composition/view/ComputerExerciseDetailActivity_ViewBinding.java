/*
 * Connects ComputerExerciseDetailActivity's annotated fields to views found under a source view
 * and routes taps on tv_try_again to its onClick. The one-argument constructor searches the
 * activity's window decor view. Every lookup is required, so a missing id or a view of the wrong
 * class stops the binding with an error that names the field. unbind nulls every field, removes
 * the one listener, and throws if called a second time.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class ComputerExerciseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null to detect a repeated call.
   */
  private ComputerExerciseDetailActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field is nulled.
   */
  private View viewTryAgain;

  @UiThread
  public ComputerExerciseDetailActivity_ViewBinding(ComputerExerciseDetailActivity target) {
    // Binds against the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseDetailActivity_ViewBinding(final ComputerExerciseDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // A plain View lookup with no class check, since the field is declared as View.
    target.deiving = Utils.findRequiredView(source, R.id.deiving, "field 'deiving'");
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", LinearLayout.class);
    // One lookup serves both the field and the click listener; castView then checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    viewTryAgain = view;
    // Rapid repeated taps are filtered, so one burst of taps opens the composition screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
    target.tvVocabularyNum = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary_num, "field 'tvVocabularyNum'", TextView.class);
    target.spendTime = Utils.findRequiredViewAsType(source, R.id.spend_time, "field 'spendTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerExerciseDetailActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvTopic = null;
    target.deiving = null;
    target.tvNum = null;
    target.llTitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.rlContent = null;
    target.tvTryAgain = null;
    target.rlTryAgain = null;
    target.tvVocabularyNum = null;
    target.spendTime = null;

    // The listener is removed through the saved reference because target.tvTryAgain was already
    // nulled above.
    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
  }
}
