/*
 * Fills the fragment's three view fields from a source view and forwards item clicks on the
 * playback list to the fragment's onItemClick. The constructor looks up each required view by id
 * and casts it to the declared type. It keeps the list view so that unbind can remove the click
 * listener later. unbind clears every field and the listener, and it can run only once per
 * binding.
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

public class PlayBackListFragment_ViewBinding implements Unbinder {
  private PlayBackListFragment target;

  /**
   * Held only so that unbind can remove the item click listener it set.
   */
  private View view2131297579;

  @UiThread
  public PlayBackListFragment_ViewBinding(final PlayBackListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.playback_listView, "field 'playbackListView' and method 'onItemClick'");
    target.playbackListView = Utils.castView(view, R.id.playback_listView, "field 'playbackListView'", PinnedSectionListView.class);
    view2131297579 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBackListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playbackListView = null;
    target.refresh = null;
    target.noData = null;

    ((AdapterView<?>) view2131297579).setOnItemClickListener(null);
    view2131297579 = null;
  }
}
