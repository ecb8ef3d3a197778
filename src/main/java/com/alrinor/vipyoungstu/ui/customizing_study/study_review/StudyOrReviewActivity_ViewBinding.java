/*
 * Wires StudyOrReviewActivity's views by finding the countdown bar, pause icon, progress bar,
 * count text, title layout, view pager, empty layout and blocking view under a root and storing
 * them in the activity's fields. Four views, namely the pause icon, the blocking view, the
 * empty-state close control and the empty-state button, get debouncing click listeners that all
 * call the same onViewClicked, so that method must tell them apart by the clicked view. unbind
 * clears every field and detaches the four listeners.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.study_review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CountDownProgressbar;
import com.alrinor.vipyoungstu.utils.ui.CustomViewPager;

public class StudyOrReviewActivity_ViewBinding implements Unbinder {
  private StudyOrReviewActivity target;

  /**
   * Kept only so unbind can remove the listeners; the last two of these views have no field on the
   * activity.
   */
  private View evaluationTopicsPausView;
  private View canNotClickListenerView;
  private View evaluationTopicsEmptyCloseView;
  private View evaluationEmptyBtnView;

  @UiThread
  public StudyOrReviewActivity_ViewBinding(StudyOrReviewActivity target) {
    // The decor view root means the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyOrReviewActivity_ViewBinding(final StudyOrReviewActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: findRequiredView returns a plain View, and
    // castView checks the type only where a typed field needs it.
    View view;
    target.evaluationTimeCountdown = Utils.findRequiredViewAsType(source, R.id.evaluation_time_countdown, "field 'evaluationTimeCountdown'", CountDownProgressbar.class);
    view = Utils.findRequiredView(source, R.id.evaluation_topics_paus, "field 'evaluationTopicsPaus' and method 'onViewClicked'");
    target.evaluationTopicsPaus = Utils.castView(view, R.id.evaluation_topics_paus, "field 'evaluationTopicsPaus'", ImageView.class);
    evaluationTopicsPausView = view;
    // The debouncing listener lets a quick double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.evaluationTopicsNumberProgress = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_number_progress, "field 'evaluationTopicsNumberProgress'", ProgressBar.class);
    target.evaluationTopicsNumber = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_number, "field 'evaluationTopicsNumber'", TextView.class);
    target.evaluationTopicsTitle = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_title, "field 'evaluationTopicsTitle'", RelativeLayout.class);
    target.evaluationTopicsViewPage = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_view_page, "field 'evaluationTopicsViewPage'", CustomViewPager.class);
    target.evaluationTopicsEmptyLay = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_empty_lay, "field 'evaluationTopicsEmptyLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.evaluation_one_to_one_can_ont_click, "field 'canNotClickView' and method 'onViewClicked'");
    // Stored both on the activity and locally, so unbind can still detach the listener after
    // clearing the activity's field.
    target.canNotClickView = view;
    canNotClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close control and the button below are found by id only for their clicks; no field on
    // the activity receives them.
    view = Utils.findRequiredView(source, R.id.evaluation_topics_empty_close, "method 'onViewClicked'");
    evaluationTopicsEmptyCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.evaluation_empty_btn, "method 'onViewClicked'");
    evaluationEmptyBtnView = view;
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
    StudyOrReviewActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluationTimeCountdown = null;
    target.evaluationTopicsPaus = null;
    target.evaluationTopicsNumberProgress = null;
    target.evaluationTopicsNumber = null;
    target.evaluationTopicsTitle = null;
    target.evaluationTopicsViewPage = null;
    target.evaluationTopicsEmptyLay = null;
    target.canNotClickView = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping it
    // reachable after unbind.
    evaluationTopicsPausView.setOnClickListener(null);
    evaluationTopicsPausView = null;
    canNotClickListenerView.setOnClickListener(null);
    canNotClickListenerView = null;
    evaluationTopicsEmptyCloseView.setOnClickListener(null);
    evaluationTopicsEmptyCloseView = null;
    evaluationEmptyBtnView.setOnClickListener(null);
    evaluationEmptyBtnView = null;
  }
}
