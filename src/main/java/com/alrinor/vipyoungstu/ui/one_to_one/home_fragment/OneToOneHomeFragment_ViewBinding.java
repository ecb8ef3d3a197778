/*
 * Connects the two-tab host fragment to its status spacer, tab layout, and pager, found by id when
 * binding. unbind nulls the reference first, so a repeat call throws, and then clears all three
 * fields.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.home_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.tablayout.TabLayout;

public class OneToOneHomeFragment_ViewBinding implements Unbinder {
  private OneToOneHomeFragment target;

  @UiThread
  public OneToOneHomeFragment_ViewBinding(OneToOneHomeFragment target, View source) {
    this.target = target;

    // The spacer field is a plain View, so it is found without a type check, while the other two
    // are checked against their classes.
    target.fragmentTaskStatusBg = Utils.findRequiredView(source, R.id.fragment_task_status_bg, "field 'fragmentTaskStatusBg'");
    target.fragmentOneToOneHomeTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_one_to_one_home_tab_layout, "field 'fragmentOneToOneHomeTabLayout'", TabLayout.class);
    target.fragmentOneToOneHomeVp = Utils.findRequiredViewAsType(source, R.id.fragment_one_to_one_home_vp, "field 'fragmentOneToOneHomeVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneToOneHomeFragment target = this.target;
    // The target is kept as a local before the field is cleared, so the three fields can still be
    // nulled after the reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentTaskStatusBg = null;
    target.fragmentOneToOneHomeTabLayout = null;
    target.fragmentOneToOneHomeVp = null;
  }
}
