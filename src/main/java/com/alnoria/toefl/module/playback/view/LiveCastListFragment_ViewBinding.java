/*
 * Finds the list, the refresh container and the empty-data text inside the fragment's root view,
 * stores them in the fragment's fields, and forwards list row taps to onItemClick. unbind reverses
 * both steps and may run only once.
 */
package com.alnoria.toefl.module.playback.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;

public class LiveCastListFragment_ViewBinding implements Unbinder {
  private LiveCastListFragment target;

  /**
   * Keeps the list view so that unbind can still remove the item listener after the fragment's own
   * field has been cleared.
   */
  private View view2131297579;

  @UiThread
  public LiveCastListFragment_ViewBinding(final LiveCastListFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first and cast afterwards, so the same reference can be stored
    // for unbind.
    view = Utils.findRequiredView(source, R.id.playback_listView, "field 'playbackListView' and method 'onItemClick'");
    target.playbackListView = Utils.castView(view, R.id.playback_listView, "field 'playbackListView'", PinnedSectionListView.class);
    view2131297579 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCastListFragment target = this.target;
    // A second call fails fast because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playbackListView = null;
    target.refresh = null;
    target.noData = null;

    ((AdapterView<?>) view2131297579).setOnItemClickListener(null);
    view2131297579 = null;
  }
}
