/*
 * Connects MicroCourseListActivity's viewpager field to the view with id viewpager under a given
 * root, and unbind clears that field again. The one-argument constructor uses the window's decor
 * view as the root, so it must run after the activity's content view is set. Otherwise the
 * required lookup fails.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class MicroCourseListActivity_ViewBinding implements Unbinder {
  private MicroCourseListActivity target;

  @UiThread
  public MicroCourseListActivity_ViewBinding(MicroCourseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroCourseListActivity_ViewBinding(MicroCourseListActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroCourseListActivity target = this.target;
    // target is nulled by the first unbind, so a second call throws. Each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
  }
}
