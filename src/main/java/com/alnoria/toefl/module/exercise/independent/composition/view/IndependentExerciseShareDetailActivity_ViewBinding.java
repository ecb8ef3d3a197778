/*
 * Binds the shared-essay screen's views into IndependentExerciseShareDetailActivity and routes
 * taps on the try-again text to its onClick. The constructor finds ten required views under a
 * root, including the circular avatar, and attaches a debouncing listener. unbind nulls those ten
 * fields and removes the listener. Fields are valid only between construction and unbind, which
 * may run once.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.CircularImage;

public class IndependentExerciseShareDetailActivity_ViewBinding implements Unbinder {
  private IndependentExerciseShareDetailActivity target;

  /**
   * Keeps the try-again view so unbind can remove its listener.
   */
  private View view2131298582;

  @UiThread
  public IndependentExerciseShareDetailActivity_ViewBinding(IndependentExerciseShareDetailActivity target) {
    // The decor view serves as the root when none is passed, covering the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentExerciseShareDetailActivity_ViewBinding(final IndependentExerciseShareDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is absent under source or the view is not of the
    // given class.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.deiving = Utils.findRequiredView(source, R.id.deiving, "field 'deiving'");
    // The avatar must be a CircularImage; any other view type under this id fails the cast.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircularImage.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvVocabularyNum = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary_num, "field 'tvVocabularyNum'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The same view fills tvTryAgain and is kept for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    view2131298582 = view;
    // Repeated taps arriving before the previous one is handled are ignored, so one quick double
    // tap opens one exercise.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentExerciseShareDetailActivity target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.tvTopic = null;
    target.deiving = null;
    target.ivHeader = null;
    target.tvNickName = null;
    target.tvVocabularyNum = null;
    target.llTitle = null;
    target.tvContent = null;
    target.tvTryAgain = null;
    target.rlTryAgain = null;

    // Clearing the listener removes the anonymous class's route back to the activity.
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
  }
}
