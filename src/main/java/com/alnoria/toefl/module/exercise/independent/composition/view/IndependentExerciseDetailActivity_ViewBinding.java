/*
 * Binds the exercise detail screen's views into IndependentExerciseDetailActivity and sends taps
 * on the try-again text to its onClick. The constructor looks up twelve required views under a
 * root and attaches a debouncing listener to the try-again view. unbind nulls all twelve fields
 * and removes that listener. Construction has to precede any use of the activity's view fields,
 * and unbind is allowed only once.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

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

public class IndependentExerciseDetailActivity_ViewBinding implements Unbinder {
  private IndependentExerciseDetailActivity target;

  /**
   * Holds the try-again view so unbind can clear its listener directly.
   */
  private View view2131298582;

  @UiThread
  public IndependentExerciseDetailActivity_ViewBinding(IndependentExerciseDetailActivity target) {
    // Uses the window's decor view as the search root when no other root is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentExerciseDetailActivity_ViewBinding(final IndependentExerciseDetailActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if its id is missing under source or the view has another class; the
    // quoted field name appears in that error.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // deiving is declared as a plain View, so it is stored without a type cast.
    target.deiving = Utils.findRequiredView(source, R.id.deiving, "field 'deiving'");
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", LinearLayout.class);
    // The try-again view is looked up once and used twice: cast into the field and kept for its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    view2131298582 = view;
    // Taps arriving before the previous tap has been handled are dropped, so onClick does not
    // start the exercise twice for a double tap.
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
    IndependentExerciseDetailActivity target = this.target;
    // Calling unbind again meets a null target and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so later calls see the bindings as gone even if
    // clearing is interrupted.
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

    // Removing the listener ends the anonymous class's hold on the activity through the final
    // target parameter.
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
  }
}
