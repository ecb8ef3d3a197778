/*
 * Binds a PlayBackFragment's player views by finding each one by id under the given root view and
 * storing it in the matching fragment field. Taps on six of those controls go through debounced
 * listeners to the fragment's single click(View) method. The constructor does every lookup and
 * listener registration in one pass, and unbind undoes it by nulling the fragment fields and
 * detaching the listeners. The stored fragment reference is the shared state between the two:
 * unbind clears it first, so a second unbind call throws IllegalStateException.
 */
package com.alnoria.toefl.module.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.test.base.widget.ReverseFrameLayout;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSVideoView;
import com.alnoria.toefl.R;

public class PlayBackFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It becomes null after unbind, and unbind uses that null to
   * detect a repeated call.
   */
  private PlayBackFragment target;

  /**
   * These six fields keep the clickable views themselves, so unbind can still detach their
   * listeners after the fragment's own fields have been nulled.
   */
  private View landscapeBackClick;
  private View landscapeShareClick;
  private View playerStatusClick;
  private View switchScreenOrientationClick;
  private View switchVideoClick;
  private View hideVideoClick;

  /**
   * Every lookup here is required: a missing id or a view of the wrong widget type throws at bind
   * time. The quoted text in each call names the field, and the method if any, that could not be
   * bound.
   */
  @UiThread
  public PlayBackFragment_ViewBinding(final PlayBackFragment target, View source) {
    this.target = target;

    View view;
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.docView, "field 'mDocView'", GSDocView.class);
    target.mLiveCast = Utils.findRequiredViewAsType(source, R.id.live_cast, "field 'mLiveCast'", GSVideoView.class);
    target.videoFramelayout = Utils.findRequiredViewAsType(source, R.id.video_framelayout, "field 'videoFramelayout'", ReverseFrameLayout.class);
    // For a clickable control the view is found first and cast afterwards, so the same instance is
    // stored in the fragment field and also receives the listener.
    view = Utils.findRequiredView(source, R.id.landscape_back, "field 'landscapeBack' and method 'click'");
    target.landscapeBack = Utils.castView(view, R.id.landscape_back, "field 'landscapeBack'", ImageView.class);
    landscapeBackClick = view;
    // A debounced listener drops a tap that arrives right after another one, so a quick double tap
    // reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners pass the tapped view to the same click method, which has to tell the
        // controls apart by the view's id.
        target.click(p0);
      }
    });
    target.landscapeVideoName = Utils.findRequiredViewAsType(source, R.id.landscape_video_name, "field 'landscapeVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.landscape_share, "field 'landscapeShare' and method 'click'");
    target.landscapeShare = Utils.castView(view, R.id.landscape_share, "field 'landscapeShare'", ImageView.class);
    landscapeShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.landscapeTitle = Utils.findRequiredViewAsType(source, R.id.landscape_title, "field 'landscapeTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.player_status, "field 'mPlayerStatus' and method 'click'");
    target.mPlayerStatus = Utils.castView(view, R.id.player_status, "field 'mPlayerStatus'", ImageView.class);
    playerStatusClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    target.mPlayerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'mPlayerProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.switch_screen_orientation, "field 'switchScreenOrientation' and method 'click'");
    target.switchScreenOrientation = Utils.castView(view, R.id.switch_screen_orientation, "field 'switchScreenOrientation'", ImageView.class);
    switchScreenOrientationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mPlayerControl = Utils.findRequiredViewAsType(source, R.id.player_control, "field 'mPlayerControl'", LinearLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_video, "field 'switchVideo' and method 'click'");
    target.switchVideo = Utils.castView(view, R.id.switch_video, "field 'switchVideo'", ImageView.class);
    switchVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_video, "field 'hideVideo' and method 'click'");
    target.hideVideo = Utils.castView(view, R.id.hide_video, "field 'hideVideo'", ImageView.class);
    hideVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.liveCastVideo = Utils.findRequiredViewAsType(source, R.id.live_cast_video, "field 'liveCastVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the statements below can
    // still null its view fields.
    PlayBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDocView = null;
    target.mLiveCast = null;
    target.videoFramelayout = null;
    target.landscapeBack = null;
    target.landscapeVideoName = null;
    target.landscapeShare = null;
    target.landscapeTitle = null;
    target.mPlayerStatus = null;
    target.videoTime = null;
    target.mPlayerProgress = null;
    target.switchScreenOrientation = null;
    target.mPlayerControl = null;
    target.progressbar = null;
    target.switchVideo = null;
    target.hideVideo = null;
    target.liveCastVideo = null;

    // Listeners are removed through the stored views rather than through the fragment fields,
    // because those were set to null just above.
    landscapeBackClick.setOnClickListener(null);
    landscapeBackClick = null;
    landscapeShareClick.setOnClickListener(null);
    landscapeShareClick = null;
    playerStatusClick.setOnClickListener(null);
    playerStatusClick = null;
    switchScreenOrientationClick.setOnClickListener(null);
    switchScreenOrientationClick = null;
    switchVideoClick.setOnClickListener(null);
    switchVideoClick = null;
    hideVideoClick.setOnClickListener(null);
    hideVideoClick = null;
  }
}
