/*
 * Connects DownloadedFragment's view fields to the matching views in an inflated layout and clears
 * them again. The constructor looks up five required views by id and casts each one to its field's
 * type. unbind nulls those fields so the fragment stops holding the views. The binding can be
 * cleared only once.
 */
package com.alnoria.toefl.module.videocache.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class DownloadedFragment_ViewBinding implements Unbinder {
  private DownloadedFragment target;

  @UiThread
  public DownloadedFragment_ViewBinding(DownloadedFragment target, View source) {
    this.target = target;

    target.downloadedList = Utils.findRequiredViewAsType(source, R.id.downloaded_list, "field 'downloadedList'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    target.occupyStorage = Utils.findRequiredViewAsType(source, R.id.occupy_storage, "field 'occupyStorage'", TextView.class);
    target.totalStorage = Utils.findRequiredViewAsType(source, R.id.total_storage, "field 'totalStorage'", TextView.class);
    target.storage = Utils.findRequiredViewAsType(source, R.id.storage, "field 'storage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadedFragment target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's own null checks in showView and setStorageView decide whether
    // anything is updated.
    target.downloadedList = null;
    target.noData = null;
    target.occupyStorage = null;
    target.totalStorage = null;
    target.storage = null;
  }
}
