/*
 * Binds the viewpager field of PlayBackListActivity to R.id.viewpager inside a given root view,
 * failing at bind time if that view is missing or has another type. unbind sets the field back to
 * null, and no other activity member is touched.
 */
package com.alnoria.toefl.module.playback.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

/**
 * Assigns views and listeners into PlayBackListActivity fields by ID. unbind clears them and may be called
 * only once.
 */
public class PlayBackListActivity_ViewBinding implements Unbinder {
  private PlayBackListActivity target;

  @UiThread
  public PlayBackListActivity_ViewBinding(PlayBackListActivity target) {
    // Uses the window's decor view as the root, so the activity must have set its content view
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayBackListActivity_ViewBinding(PlayBackListActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBackListActivity target = this.target;
    // target is set to null before the field is cleared, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
  }
}
