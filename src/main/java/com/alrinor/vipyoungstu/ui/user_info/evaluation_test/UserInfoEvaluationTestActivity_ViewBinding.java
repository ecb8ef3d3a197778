/*
 * Connects the activity's three view fields to views found by id and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * the given root. findRequiredViewAsType throws if an id is missing or its view has the wrong
 * type, so the layout must contain all three views.
 */
package com.alrinor.vipyoungstu.ui.user_info.evaluation_test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class UserInfoEvaluationTestActivity_ViewBinding implements Unbinder {
  private UserInfoEvaluationTestActivity target;

  @UiThread
  public UserInfoEvaluationTestActivity_ViewBinding(UserInfoEvaluationTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoEvaluationTestActivity_ViewBinding(UserInfoEvaluationTestActivity target,
      View source) {
    this.target = target;

    target.itemEmptyTv = Utils.findRequiredViewAsType(source, R.id.item_empty_tv, "field 'itemEmptyTv'", TextView.class);
    target.userInfoEvaluationTestContent = Utils.findRequiredViewAsType(source, R.id.user_info_evaluation_test_content, "field 'userInfoEvaluationTestContent'", LinearLayout.class);
    target.fragmentTaskTvaluationFirsLay = Utils.findRequiredViewAsType(source, R.id.fragment_task_evaluation_firs_lay, "field 'fragmentTaskTvaluationFirsLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoEvaluationTestActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemEmptyTv = null;
    target.userInfoEvaluationTestContent = null;
    target.fragmentTaskTvaluationFirsLay = null;
  }
}
