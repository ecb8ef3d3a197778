/*
 * Connects VideoDownloadActivity to its layout: each annotated field is filled with the matching
 * view found under a root view, and the three clickable views are given listeners that forward to
 * the activity's click method. It keeps the three clicked views so unbind can detach their
 * listeners, and unbind clears both the activity's fields and its own references.
 */
package com.alnoria.toefl.module.videocache.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class VideoDownloadActivity_ViewBinding implements Unbinder {
  private VideoDownloadActivity target;

  private View gotoManageDownloadView;
  private View selectAllView;
  private View downloadView;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole window content.
   */
  @UiThread
  public VideoDownloadActivity_ViewBinding(VideoDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing or the view has the
   * wrong type, with the quoted description naming the field in the error.
   */
  @UiThread
  public VideoDownloadActivity_ViewBinding(final VideoDownloadActivity target, View source) {
    this.target = target;

    target.availableStorage = Utils.findRequiredViewAsType(source, R.id.available_storage, "field 'availableStorage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.goto_manage_download, "field 'gotoManageDownload' and method 'click'");
    target.gotoManageDownload = Utils.castView(view, R.id.goto_manage_download, "field 'gotoManageDownload'", TextView.class);
    gotoManageDownloadView = view;
    // DebouncingOnClickListener drops taps that arrive right after another one, so a quick double
    // tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.downloadInfo = Utils.findRequiredViewAsType(source, R.id.download_info, "field 'downloadInfo'", RelativeLayout.class);
    target.infoDivide = Utils.findRequiredView(source, R.id.info_divide, "field 'infoDivide'");
    target.videoInfo = Utils.findRequiredViewAsType(source, R.id.video_info, "field 'videoInfo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'click'");
    target.selectAll = Utils.castView(view, R.id.select_all, "field 'selectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'click'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.downloadManage = Utils.findRequiredViewAsType(source, R.id.download_manage, "field 'downloadManage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableStorage = null;
    target.gotoManageDownload = null;
    target.downloadInfo = null;
    target.infoDivide = null;
    target.videoInfo = null;
    target.selectAll = null;
    target.download = null;
    target.downloadManage = null;

    // Removing the listeners drops their references to the activity held through the final target
    // captured by each listener.
    gotoManageDownloadView.setOnClickListener(null);
    gotoManageDownloadView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
