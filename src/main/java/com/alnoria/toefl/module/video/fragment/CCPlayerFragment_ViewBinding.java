/*
 * Connects CCPlayerFragment to its layout. The constructor looks up each required view in the
 * source view, casts it to the field's type and stores it on the fragment. For the four clickable
 * views it also keeps the view and sets a click listener that forwards to the fragment's click
 * method. unbind undoes all of this and works only once per binding. The constructor must run
 * before the fragment touches any bound field.
 */
package com.alnoria.toefl.module.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quasator.player.CCPlayer;
import com.alnoria.toefl.R;

public class CCPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind clears it and uses the null value to reject a second call.
   */
  private CCPlayerFragment target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View videoPlayView;
  private View flexScreenView;
  private View xmRlModdleVvView;
  private View landscapeBackView;

  @UiThread
  public CCPlayerFragment_ViewBinding(final CCPlayerFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing or wrongly typed view fails here, and the string names
    // the field in the error.
    target.noticonexist = Utils.findRequiredViewAsType(source, R.id.noticonexist, "field 'noticonexist'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.xm_vv_sp, "field 'videoPlayer'", CCPlayer.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LinearLayout.class);
    // One local is reused for each clickable view: found without a type, cast into the field,
    // kept, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.video_play, "field 'videoPlay' and method 'click'");
    target.videoPlay = Utils.castView(view, R.id.video_play, "field 'videoPlay'", ImageView.class);
    videoPlayView = view;
    // Debounced listener, so rapid repeat taps are dropped before reaching click; this keeps a
    // double tap on play from pausing right after it starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.videoHasplayedTime = Utils.findRequiredViewAsType(source, R.id.video_hasplayed_time, "field 'videoHasplayedTime'", TextView.class);
    target.videoPbSeekbar = Utils.findRequiredViewAsType(source, R.id.video_pb_seekbar, "field 'videoPbSeekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.flex_screen, "field 'flexScreen' and method 'click'");
    target.flexScreen = Utils.castView(view, R.id.flex_screen, "field 'flexScreen'", ImageView.class);
    flexScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.videoWidgetBottom = Utils.findRequiredViewAsType(source, R.id.video_widget_bottom, "field 'videoWidgetBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.xm_rl_moddle_vv, "field 'xmRlModdleVv' and method 'click'");
    target.xmRlModdleVv = Utils.castView(view, R.id.xm_rl_moddle_vv, "field 'xmRlModdleVv'", RelativeLayout.class);
    xmRlModdleVvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.landscape_back, "field 'landscapeBack' and method 'click'");
    target.landscapeBack = Utils.castView(view, R.id.landscape_back, "field 'landscapeBack'", ImageView.class);
    landscapeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.landscapeVideoName = Utils.findRequiredViewAsType(source, R.id.landscape_video_name, "field 'landscapeVideoName'", TextView.class);
    target.landscapeShare = Utils.findRequiredViewAsType(source, R.id.landscape_share, "field 'landscapeShare'", ImageView.class);
    target.landscapeTitle = Utils.findRequiredViewAsType(source, R.id.landscape_title, "field 'landscapeTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCPlayerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it no longer holds the views; using them after this
    // gives a NullPointerException.
    target.noticonexist = null;
    target.videoPlayer = null;
    target.progressbar = null;
    target.videoPlay = null;
    target.videoHasplayedTime = null;
    target.videoPbSeekbar = null;
    target.flexScreen = null;
    target.videoWidgetBottom = null;
    target.xmRlModdleVv = null;
    target.landscapeBack = null;
    target.landscapeVideoName = null;
    target.landscapeShare = null;
    target.landscapeTitle = null;

    // Removes the listeners so the views no longer reach the fragment through their click
    // callbacks.
    videoPlayView.setOnClickListener(null);
    videoPlayView = null;
    flexScreenView.setOnClickListener(null);
    flexScreenView = null;
    xmRlModdleVvView.setOnClickListener(null);
    xmRlModdleVvView = null;
    landscapeBackView.setOnClickListener(null);
    landscapeBackView = null;
  }
}
