/*
 * Connects ComputerExerciseCompositionResultActivity's annotated fields to views found under a
 * source view. It also routes clicks on have_no_wifi, tv_try_again and record to the activity's
 * OnClick. Every lookup is required, so a missing id or a view of the wrong class fails the
 * binding. unbind nulls every field, removes the listeners it set, and may run only once.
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
import com.alnoria.toefl.widgets.PullListView;

public class ComputerExerciseCompositionResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses the null to detect a second call.
   */
  private ComputerExerciseCompositionResultActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * own fields are nulled.
   */
  private View viewHaveNoWifi;

  private View viewTryAgain;

  private View viewRecord;

  @UiThread
  public ComputerExerciseCompositionResultActivity_ViewBinding(
      ComputerExerciseCompositionResultActivity target) {
    // Searches the activity's whole window, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseCompositionResultActivity_ViewBinding(
      final ComputerExerciseCompositionResultActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming this field if the id is absent or the view is not a
    // PullListView.
    target.xmPgLv = Utils.findRequiredViewAsType(source, R.id.xm_pg_lv, "field 'xmPgLv'", PullListView.class);
    // findRequiredView returns a plain View; castView then checks the class, so one lookup serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.have_no_wifi, "field 'haveNoWifi' and method 'OnClick'");
    target.haveNoWifi = Utils.castView(view, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    viewHaveNoWifi = view;
    // DebouncingOnClickListener ignores repeated rapid taps, so a quick double tap reaches OnClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    target.diving = Utils.findRequiredView(source, R.id.diving, "field 'diving'");
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'OnClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    viewTryAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'OnClick'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", TextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.questionInfo = Utils.findRequiredViewAsType(source, R.id.question_info, "field 'questionInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerExerciseCompositionResultActivity target = this.target;
    // A second call throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xmPgLv = null;
    target.haveNoWifi = null;
    target.rlPb = null;
    target.diving = null;
    target.tvTryAgain = null;
    target.questionTitle = null;
    target.record = null;
    target.question = null;
    target.questionInfo = null;

    // Listeners are removed through the saved views, because the activity's fields were nulled
    // above.
    viewHaveNoWifi.setOnClickListener(null);
    viewHaveNoWifi = null;
    viewTryAgain.setOnClickListener(null);
    viewTryAgain = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
  }
}
