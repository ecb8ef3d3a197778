/*
 * Connects VideoManageActivity's tab strip and pager fields to views found under a given root, and
 * releases them again on unbind.
 */
package com.alnoria.toefl.module.videocache.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

/**
 * Assigns views and listeners into VideoManageActivity fields by ID. unbind clears them and may be called
 * only once.
 */
public class VideoManageActivity_ViewBinding implements Unbinder {
  private VideoManageActivity target;

  @UiThread
  public VideoManageActivity_ViewBinding(VideoManageActivity target) {
    // With no root passed, lookups start at the window's decor view. The activity's content must
    // therefore be in place before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoManageActivity_ViewBinding(VideoManageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes a second unbind fail at the check above.
    this.target = null;

    target.mTabLayout = null;
    target.viewpager = null;
  }
}
