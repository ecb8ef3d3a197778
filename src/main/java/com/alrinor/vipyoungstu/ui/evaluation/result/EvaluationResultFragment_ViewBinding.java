/*
 * Binds four of EvaluationResultFragment's views by id and routes clicks on the begin-study button
 * to the fragment's onViewClicked. Unbind later clears the four fields and the click listener. It
 * must be called at most once, since a second call finds target already null and throws
 * IllegalStateException.
 */
package com.alrinor.vipyoungstu.ui.evaluation.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class EvaluationResultFragment_ViewBinding implements Unbinder {
  private EvaluationResultFragment target;

  /**
   * Kept so unbind can remove the click listener even after the fragment's own button field has
   * been cleared.
   */
  private View beginStudyView;

  @UiThread
  public EvaluationResultFragment_ViewBinding(final EvaluationResultFragment target,
      View source) {
    this.target = target;

    View view;
    target.evaluationResultDataRv = Utils.findRequiredViewAsType(source, R.id.evaluation_result_data_rv, "field 'evaluationResultDataRv'", RecyclerView.class);
    // The button is looked up once and reused for the typed field, the listener and
    // beginStudyView.
    view = Utils.findRequiredView(source, R.id.evaluation_result_begin_study, "field 'evaluationResultBeginStudy' and method 'onViewClicked'");
    target.evaluationResultBeginStudy = Utils.castView(view, R.id.evaluation_result_begin_study, "field 'evaluationResultBeginStudy'", Button.class);
    beginStudyView = view;
    // A debouncing listener, so a tap that comes before the previous one has been handled is
    // ignored rather than calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.evaluationResultTopImg = Utils.findRequiredViewAsType(source, R.id.evaluation_result_top_img, "field 'evaluationResultTopImg'", ImageView.class);
    target.evaluationResultTopTxt = Utils.findRequiredViewAsType(source, R.id.evaluation_result_top_txt, "field 'evaluationResultTopTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluationResultDataRv = null;
    target.evaluationResultBeginStudy = null;
    target.evaluationResultTopImg = null;
    target.evaluationResultTopTxt = null;

    beginStudyView.setOnClickListener(null);
    beginStudyView = null;
  }
}
