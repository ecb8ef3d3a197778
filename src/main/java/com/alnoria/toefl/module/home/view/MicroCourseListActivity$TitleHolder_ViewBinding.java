/*
 * Binds the tab strip of the micro course list's custom title holder. The constructor finds the
 * TabLayout under the given root view and stores it in the holder, and unbind clears both the
 * holder's field and the stored target.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class MicroCourseListActivity$TitleHolder_ViewBinding implements Unbinder {
  private MicroCourseListActivity.TitleHolder target;

  @UiThread
  public MicroCourseListActivity$TitleHolder_ViewBinding(MicroCourseListActivity.TitleHolder target,
      View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicroCourseListActivity.TitleHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
