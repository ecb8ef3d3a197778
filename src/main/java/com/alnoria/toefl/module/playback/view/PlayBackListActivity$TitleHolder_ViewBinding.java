/*
 * Finds the TabLayout with id tl inside the custom title view and stores it on the TitleHolder.
 * unbind clears that field and throws if it is called a second time.
 */
package com.alnoria.toefl.module.playback.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class PlayBackListActivity$TitleHolder_ViewBinding implements Unbinder {
  private PlayBackListActivity.TitleHolder target;

  @UiThread
  public PlayBackListActivity$TitleHolder_ViewBinding(PlayBackListActivity.TitleHolder target,
      View source) {
    this.target = target;

    // Throws if the title view has no view with id tl, or if that view is not a TabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBackListActivity.TitleHolder target = this.target;
    // The first unbind nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
