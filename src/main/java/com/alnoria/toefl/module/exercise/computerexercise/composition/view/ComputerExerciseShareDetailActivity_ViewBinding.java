/*
 * Looks up the views of a ComputerExerciseShareDetailActivity by id in a source view and stores
 * them in the activity's fields, then sends clicks on the try-again text to the activity's
 * onClick. The one-argument constructor searches the window's decor view, so it only finds views
 * once the activity's layout is in place. unbind undoes the work: it nulls every field, removes
 * the click listener, and throws if it is called a second time.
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
import com.alnoria.toefl.widgets.CircularImage;

public class ComputerExerciseShareDetailActivity_ViewBinding implements Unbinder {
  private ComputerExerciseShareDetailActivity target;

  /**
   * Keeps the try-again view so unbind can still remove its listener after the activity field has
   * been nulled.
   */
  private View view2131298582;

  @UiThread
  public ComputerExerciseShareDetailActivity_ViewBinding(
      ComputerExerciseShareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseShareDetailActivity_ViewBinding(
      final ComputerExerciseShareDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view is not of the given
    // class; the quoted text names the field in that error.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // deiving is stored as a plain View, with no cast.
    target.deiving = Utils.findRequiredView(source, R.id.deiving, "field 'deiving'");
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircularImage.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvVocabularyNum = Utils.findRequiredViewAsType(source, R.id.tv_vocabulary_num, "field 'tvVocabularyNum'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // This view is looked up once and then cast, because it is both a field and the click source.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    view2131298582 = view;
    // The debouncing listener filters out rapid repeat clicks before passing the click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerExerciseShareDetailActivity target = this.target;
    // Guards against a second unbind, when the fields are already cleared.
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

    // Removing the listener drops the view's reference back to the activity through the anonymous
    // class.
    view2131298582.setOnClickListener(null);
    view2131298582 = null;
  }
}
