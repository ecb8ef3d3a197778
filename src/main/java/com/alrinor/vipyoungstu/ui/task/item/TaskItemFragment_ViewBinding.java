/*
 * Binds TaskItemFragment's five views by resource id. Clicks on the date and test views are routed
 * to onViewClicked through DebouncingOnClickListener, which drops rapid repeat clicks before the
 * fragment's own fast-click check runs. unbind clears the fields and the two click listeners.
 */
package com.alrinor.vipyoungstu.ui.task.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

public class TaskItemFragment_ViewBinding implements Unbinder {
  private TaskItemFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View itemTaskDateView;

  private View itemTaskTestView;

  @UiThread
  public TaskItemFragment_ViewBinding(final TaskItemFragment target, View source) {
    this.target = target;

    View view;
    target.itemTaskRefresh = Utils.findRequiredViewAsType(source, R.id.item_task_refresh, "field 'itemTaskRefresh'", CustomSwipeRefreshLayout.class);
    target.itemTaskRv = Utils.findRequiredViewAsType(source, R.id.item_task_rv, "field 'itemTaskRv'", RecyclerView.class);
    // findRequiredView throws if the id is absent, so the layout must contain both clickable
    // views.
    view = Utils.findRequiredView(source, R.id.item_task_date, "field 'itemTaskDate' and method 'onViewClicked'");
    target.itemTaskDate = Utils.castView(view, R.id.item_task_date, "field 'itemTaskDate'", TextView.class);
    itemTaskDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_task_test, "field 'itemTaskTest' and method 'onViewClicked'");
    target.itemTaskTest = Utils.castView(view, R.id.item_task_test, "field 'itemTaskTest'", ImageView.class);
    itemTaskTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemTaskDateBg = Utils.findRequiredViewAsType(source, R.id.item_task_date_bg, "field 'itemTaskDateBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemFragment target = this.target;
    // A second call to unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTaskRefresh = null;
    target.itemTaskRv = null;
    target.itemTaskDate = null;
    target.itemTaskTest = null;
    target.itemTaskDateBg = null;

    // Removing the listener stops a late click from calling onViewClicked on a fragment whose
    // views are gone.
    itemTaskDateView.setOnClickListener(null);
    itemTaskDateView = null;
    itemTaskTestView.setOnClickListener(null);
    itemTaskTestView = null;
  }
}
