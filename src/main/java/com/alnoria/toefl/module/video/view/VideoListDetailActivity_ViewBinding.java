/*
 * Connects VideoListDetailActivity's annotated view fields to views found under a source view, and
 * routes offline_video clicks to the activity's click method. unbind clears those fields and the
 * listener.
 */
package com.alnoria.toefl.module.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class VideoListDetailActivity_ViewBinding implements Unbinder {
  private VideoListDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener from the offline_video view.
   */
  private View view2131297503;

  @UiThread
  public VideoListDetailActivity_ViewBinding(VideoListDetailActivity target) {
    // The window's decor view is the source, so lookups search the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListDetailActivity_ViewBinding(final VideoListDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the view is missing or has
    // another type.
    target.viewstubLl = Utils.findRequiredViewAsType(source, R.id.viewstub_ll, "field 'viewstubLl'", LinearLayout.class);
    target.videoZone = Utils.findRequiredViewAsType(source, R.id.video_zone, "field 'videoZone'", FrameLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.alreadyWatch = Utils.findRequiredViewAsType(source, R.id.already_watch, "field 'alreadyWatch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.offline_video, "field 'offlineVideo' and method 'click'");
    target.offlineVideo = Utils.castView(view, R.id.offline_video, "field 'offlineVideo'", TextView.class);
    view2131297503 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.videoHeader = Utils.findRequiredViewAsType(source, R.id.video_header, "field 'videoHeader'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListDetailActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewstubLl = null;
    target.videoZone = null;
    target.rvContent = null;
    target.alreadyWatch = null;
    target.offlineVideo = null;
    target.videoHeader = null;

    view2131297503.setOnClickListener(null);
    view2131297503 = null;
  }
}
