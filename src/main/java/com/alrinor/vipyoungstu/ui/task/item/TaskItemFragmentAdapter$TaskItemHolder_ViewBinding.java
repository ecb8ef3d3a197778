/*
 * Connects the five views of a task row to a TaskItemHolder's fields by resource id, and clears
 * them again on unbind.
 */
package com.alrinor.vipyoungstu.ui.task.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class TaskItemFragmentAdapter$TaskItemHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the holder's fields; set to null once it has been cleared.
   */
  private TaskItemFragmentAdapter.TaskItemHolder target;

  @UiThread
  public TaskItemFragmentAdapter$TaskItemHolder_ViewBinding(TaskItemFragmentAdapter.TaskItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with that id is missing or has a different type, so
    // the row layout must contain all five views.
    target.itemTaskInfoImage = Utils.findRequiredViewAsType(source, R.id.item_task_info_image, "field 'itemTaskInfoImage'", ImageView.class);
    target.itemTaskInfoName = Utils.findRequiredViewAsType(source, R.id.item_task_info_name, "field 'itemTaskInfoName'", TextView.class);
    target.itemTaskInfoStar = Utils.findRequiredViewAsType(source, R.id.item_task_info_star, "field 'itemTaskInfoStar'", LinearLayout.class);
    target.itemTaskInfoLockTxt = Utils.findRequiredViewAsType(source, R.id.item_task_info_lock_txt, "field 'itemTaskInfoLockTxt'", TextView.class);
    target.itemTaskInfoStatus = Utils.findRequiredViewAsType(source, R.id.item_task_info_status, "field 'itemTaskInfoStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemFragmentAdapter.TaskItemHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTaskInfoImage = null;
    target.itemTaskInfoName = null;
    target.itemTaskInfoStar = null;
    target.itemTaskInfoLockTxt = null;
    target.itemTaskInfoStatus = null;
  }
}
