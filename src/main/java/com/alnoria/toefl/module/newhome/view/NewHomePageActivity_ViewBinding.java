/*
 * Binds the activity's grid, toolbar, pull-to-refresh and drawer fields to their views by id,
 * searching the window's decor view when no source view is given; unbind sets those fields back to
 * null.
 */
package com.alnoria.toefl.module.newhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NewHomePageActivity_ViewBinding implements Unbinder {
  private NewHomePageActivity target;

  @UiThread
  public NewHomePageActivity_ViewBinding(NewHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewHomePageActivity_ViewBinding(NewHomePageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.rc_list = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rc_list'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.id_tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.main_pull_refresh_view, "field 'mPullToRefreshView'", PtrClassicFrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomePageActivity target = this.target;
    // A second unbind fails instead of passing silently, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_list = null;
    target.mToolBar = null;
    target.mPullToRefreshView = null;
    target.mDrawerLayout = null;
  }
}
