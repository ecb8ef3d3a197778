/*
 * Connects an EvaluationResultViewHolder to the three text views in its item layout and later
 * releases them. The constructor looks each view up by id in the source view and stores it in the
 * holder's field. Unbind reverses this and must be called at most once.
 */
package com.alrinor.vipyoungstu.ui.evaluation.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class EvaluationResultAdapter$EvaluationResultViewHolder_ViewBinding implements Unbinder {
  private EvaluationResultAdapter.EvaluationResultViewHolder target;

  @UiThread
  public EvaluationResultAdapter$EvaluationResultViewHolder_ViewBinding(EvaluationResultAdapter.EvaluationResultViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails fast with an exception naming the field if the id is missing or the view
    // is not a TextView.
    target.itemEvaluationResultTitle = Utils.findRequiredViewAsType(source, R.id.item_evaluation_result_title, "field 'itemEvaluationResultTitle'", TextView.class);
    target.itemEvaluationResultAnge = Utils.findRequiredViewAsType(source, R.id.item_evaluation_result_ange, "field 'itemEvaluationResultAnge'", TextView.class);
    target.itemEvaluationResultAvgTime = Utils.findRequiredViewAsType(source, R.id.item_evaluation_result_avg_time, "field 'itemEvaluationResultAvgTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationResultAdapter.EvaluationResultViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemEvaluationResultTitle = null;
    target.itemEvaluationResultAnge = null;
    target.itemEvaluationResultAvgTime = null;
  }
}
