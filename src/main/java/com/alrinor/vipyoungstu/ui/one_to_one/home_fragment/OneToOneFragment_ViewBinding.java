/*
 * Connects the list screen's fragment to its banner image, list, and refresh layout, each found by
 * id and checked for type when binding. unbind clears the fragment reference first, so a second
 * call throws. It then nulls each field, which the fragment's result handler treats as meaning the
 * view is gone.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;

public class OneToOneFragment_ViewBinding implements Unbinder {
  private OneToOneFragment target;

  @UiThread
  public OneToOneFragment_ViewBinding(OneToOneFragment target, View source) {
    this.target = target;

    target.oneToOneStudyBg = Utils.findRequiredViewAsType(source, R.id.one_to_one_study_bg, "field 'oneToOneStudyBg'", ImageView.class);
    target.oneToOneStudyRv = Utils.findRequiredViewAsType(source, R.id.one_to_one_study_rv, "field 'oneToOneStudyRv'", RecyclerView.class);
    target.oneToOneStudyRefresh = Utils.findRequiredViewAsType(source, R.id.one_to_one_study_refresh, "field 'oneToOneStudyRefresh'", CustomSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneFragment target = this.target;
    // The guard makes a repeated unbind fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneToOneStudyBg = null;
    target.oneToOneStudyRv = null;
    target.oneToOneStudyRefresh = null;
  }
}
