/*
 * Connects the activity's message text and its two buttons to their layout ids and sends clicks on
 * both buttons to onViewClicked. unbind undoes all of it. The one-argument constructor uses the
 * window's decor view as the root to search. The button views are kept in fields so that unbind
 * can detach their listeners.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.study_review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class StudyOrReviewResultActivity_ViewBinding implements Unbinder {
  private StudyOrReviewResultActivity target;

  /**
   * Holds the result button so that unbind can remove its listener.
   */
  private View view2131296336;

  /**
   * Holds the review button so that unbind can remove its listener.
   */
  private View view2131296338;

  @UiThread
  public StudyOrReviewResultActivity_ViewBinding(StudyOrReviewResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyOrReviewResultActivity_ViewBinding(final StudyOrReviewResultActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is absent from the layout. The quoted text names the
    // field and method for that error.
    target.customizingStudyResultMsg = Utils.findRequiredViewAsType(source, R.id.customizing_study_result_msg, "field 'customizingStudyResultMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customizing_study_result_btn, "field 'customizingStudyResultBtn' and method 'onViewClicked'");
    target.customizingStudyResultBtn = Utils.castView(view, R.id.customizing_study_result_btn, "field 'customizingStudyResultBtn'", Button.class);
    view2131296336 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding. This comes on
    // top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customizing_study_result_review_btn, "field 'customizingStudyResultReviewBtn' and method 'onViewClicked'");
    target.customizingStudyResultReviewBtn = Utils.castView(view, R.id.customizing_study_result_review_btn, "field 'customizingStudyResultReviewBtn'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyOrReviewResultActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customizingStudyResultMsg = null;
    target.customizingStudyResultBtn = null;
    target.customizingStudyResultReviewBtn = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // these callbacks.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
