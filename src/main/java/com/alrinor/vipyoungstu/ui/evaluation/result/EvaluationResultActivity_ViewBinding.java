/*
 * Connects the result screen's views to an EvaluationResultActivity: the constructor finds the
 * recycler view, start-study button and top image under a source view, stores them in the
 * activity's fields, and gives the button a debounced click listener that calls onViewClicked.
 * unbind undoes this once.
 */
package com.alrinor.vipyoungstu.ui.evaluation.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class EvaluationResultActivity_ViewBinding implements Unbinder {
  private EvaluationResultActivity target;

  private View view2131296378;

  @UiThread
  public EvaluationResultActivity_ViewBinding(EvaluationResultActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationResultActivity_ViewBinding(final EvaluationResultActivity target, View source) {
    this.target = target;

    View view;
    target.evaluationResultDataRv = Utils.findRequiredViewAsType(source, R.id.evaluation_result_data_rv, "field 'evaluationResultDataRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.evaluation_result_begin_study, "field 'evaluationResultBeginStudy' and method 'onViewClicked'");
    target.evaluationResultBeginStudy = Utils.castView(view, R.id.evaluation_result_begin_study, "field 'evaluationResultBeginStudy'", Button.class);
    // The button is kept here so unbind can remove its listener later.
    view2131296378 = view;
    // Debouncing drops a rapid repeat click, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.evaluationResultTopImg = Utils.findRequiredViewAsType(source, R.id.evaluation_result_top_img, "field 'evaluationResultTopImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationResultActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluationResultDataRv = null;
    target.evaluationResultBeginStudy = null;
    target.evaluationResultTopImg = null;

    // Removing the listener means the button no longer holds a reference to the activity.
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
