/*
 * Binds AllVideoCourseActivity's grid and refresh view from a root view, and sends grid item
 * clicks to the activity's onItemClick. unbind clears the fields and the click listener, and may
 * be called only once.
 */
package com.alnoria.toefl.module.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class AllVideoCourseActivity_ViewBinding implements Unbinder {
  private AllVideoCourseActivity target;

  private View rvContentView;

  @UiThread
  public AllVideoCourseActivity_ViewBinding(AllVideoCourseActivity target) {
    // With no root view given, it searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllVideoCourseActivity_ViewBinding(final AllVideoCourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is missing,
    // so a layout without rv_content fails at bind time.
    view = Utils.findRequiredView(source, R.id.rv_content, "field 'rvContent' and method 'onItemClick'");
    target.rvContent = Utils.castView(view, R.id.rv_content, "field 'rvContent'", GridView.class);
    // The grid view is kept so unbind can remove its click listener.
    rvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Click arguments are passed to the activity unchanged.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllVideoCourseActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.refresh = null;

    ((AdapterView<?>) rvContentView).setOnItemClickListener(null);
    rvContentView = null;
  }
}
