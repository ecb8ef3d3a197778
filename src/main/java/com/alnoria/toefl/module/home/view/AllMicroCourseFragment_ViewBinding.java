/*
 * Connects AllMicroCourseFragment's view fields to views in the inflated layout and forwards list
 * row clicks to the fragment's onItemClick. The constructor looks each view up by id in the source
 * view and assigns it straight to the fragment's package-visible fields. unbind reverses this
 * once, clearing the fields and removing the click listener.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class AllMicroCourseFragment_ViewBinding implements Unbinder {
  private AllMicroCourseFragment target;

  private View recyclerViewId;

  @UiThread
  public AllMicroCourseFragment_ViewBinding(final AllMicroCourseFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent; the description names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.recyclerView, "field 'listView'", ListView.class);
    // Kept so unbind can remove the listener after the fragment's own listView field has been
    // cleared.
    recyclerViewId = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the parent, row view and id are dropped.
        target.onItemClick(p2);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMicroCourseFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refresh = null;
    target.icon = null;
    target.tip = null;
    target.noData = null;

    ((AdapterView<?>) recyclerViewId).setOnItemClickListener(null);
    // Dropping the view reference lets the list view be released with the layout.
    recyclerViewId = null;
  }
}
