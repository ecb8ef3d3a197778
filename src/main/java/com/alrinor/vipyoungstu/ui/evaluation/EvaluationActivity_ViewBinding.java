/*
 * Binds the activity's annotated views by id, either from an explicit root view or from the
 * window's decor view. The pause button is also wired to the activity's click handler. unbind
 * reverses this by nulling the fields and removing the listener; it may run only once.
 */
package com.alrinor.vipyoungstu.ui.evaluation;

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

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  private View evaluationTopicsPausView;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // layout or the view has another type.
    target.evaluationTimeCountdown = Utils.findRequiredViewAsType(source, R.id.evaluation_time_countdown, "field 'evaluationTimeCountdown'", CountDownProgressbar.class);
    View view;
    // The view is kept in its own field so that unbind can remove its click listener after the
    // activity's field has been cleared.
    view = Utils.findRequiredView(source, R.id.evaluation_topics_paus, "field 'evaluationTopicsPaus' and method 'onViewClicked'");
    target.evaluationTopicsPaus = Utils.castView(view, R.id.evaluation_topics_paus, "field 'evaluationTopicsPaus'", ImageView.class);
    evaluationTopicsPausView = view;
    // The debouncing listener drops clicks that arrive in quick succession, before onViewClicked
    // applies its own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.evaluationTopicsNumberProgress = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_number_progress, "field 'evaluationTopicsNumberProgress'", ProgressBar.class);
    target.evaluationTopicsNumber = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_number, "field 'evaluationTopicsNumber'", TextView.class);
    target.evaluationTopicsTitle = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_title, "field 'evaluationTopicsTitle'", RelativeLayout.class);
    target.evaluationTopicsViewPage = Utils.findRequiredViewAsType(source, R.id.evaluation_topics_view_page, "field 'evaluationTopicsViewPage'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluationTimeCountdown = null;
    target.evaluationTopicsPaus = null;
    target.evaluationTopicsNumberProgress = null;
    target.evaluationTopicsNumber = null;
    target.evaluationTopicsTitle = null;
    target.evaluationTopicsViewPage = null;

    evaluationTopicsPausView.setOnClickListener(null);
    evaluationTopicsPausView = null;
  }
}
