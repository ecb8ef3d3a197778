/*
 * Connects PlayBackActivity to its layout. The constructor finds each required view in the source
 * tree, casts it to the field's type and stores it on the activity, and six of these views also
 * get a click handler that calls the activity's single click method. Those six views are also kept
 * in private fields, so unbind can remove their listeners after the activity's fields have been
 * nulled. unbind nulls every bound field and listener, and a second call throws
 * IllegalStateException.
 */
package com.alnoria.toefl.module.playback.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class PlayBackActivity_ViewBinding implements Unbinder {
  private PlayBackActivity target;

  /**
   * Each of these six fields holds one clickable view, from player_status through landscape_share,
   * kept only for removing its listener in unbind.
   */
  private View view2131297585;

  private View view2131298035;

  private View view2131298036;

  private View view2131296816;

  private View view2131297117;

  private View view2131297118;

  @UiThread
  public PlayBackActivity_ViewBinding(PlayBackActivity target) {
    // When only the activity is given, views are searched for under its window's decor view, so
    // the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayBackActivity_ViewBinding(final PlayBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the source tree or the view is of
    // a different type, and the field name appears in the message.
    target.mLiveCast = Utils.findRequiredViewAsType(source, R.id.live_cast, "field 'mLiveCast'", GSVideoView.class);
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.docView, "field 'mDocView'", GSDocView.class);
    // Clickable views are fetched untyped first and cast afterwards, so the same reference can be
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.player_status, "field 'mPlayerStatus' and method 'click'");
    target.mPlayerStatus = Utils.castView(view, R.id.player_status, "field 'mPlayerStatus'", ImageView.class);
    view2131297585 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // re-enabled it, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six handlers call the same click method, which has to tell the views apart by the
        // view passed in.
        target.click(p0);
      }
    });
    target.mPlayerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'mPlayerProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.switch_screen_orientation, "field 'mSwitchScreenOrientation' and method 'click'");
    target.mSwitchScreenOrientation = Utils.castView(view, R.id.switch_screen_orientation, "field 'mSwitchScreenOrientation'", ImageView.class);
    view2131298035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mPlayerControl = Utils.findRequiredViewAsType(source, R.id.player_control, "field 'mPlayerControl'", LinearLayout.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.teacherStatus = Utils.findRequiredViewAsType(source, R.id.teacher_status, "field 'teacherStatus'", TextView.class);
    target.courseTeacher = Utils.findRequiredViewAsType(source, R.id.course_teacher, "field 'courseTeacher'", TextView.class);
    // courseTime is bound as an ImageView, so the layout element with this id must be an image
    // view or the cast check throws.
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", ImageView.class);
    target.courseTimeDetail = Utils.findRequiredViewAsType(source, R.id.course_time_detail, "field 'courseTimeDetail'", TextView.class);
    target.moreVideo = Utils.findRequiredViewAsType(source, R.id.more_video, "field 'moreVideo'", TextView.class);
    target.listTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'listTitle'", LinearLayout.class);
    target.exerciseBeforeClass = Utils.findRequiredViewAsType(source, R.id.exercise_before_class, "field 'exerciseBeforeClass'", RecyclerView.class);
    target.courseDetail = Utils.findRequiredViewAsType(source, R.id.course_detail, "field 'courseDetail'", LinearLayout.class);
    target.liveCastVideo = Utils.findRequiredViewAsType(source, R.id.live_cast_video, "field 'liveCastVideo'", FrameLayout.class);
    target.viewstubLl = Utils.findRequiredViewAsType(source, R.id.viewstub_ll, "field 'viewstubLl'", LinearLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LinearLayout.class);
    target.videoFramelayout = Utils.findRequiredViewAsType(source, R.id.video_framelayout, "field 'videoFramelayout'", ReverseFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_video, "field 'switchVideo' and method 'click'");
    target.switchVideo = Utils.castView(view, R.id.switch_video, "field 'switchVideo'", ImageView.class);
    view2131298036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_video, "field 'hideVideo' and method 'click'");
    target.hideVideo = Utils.castView(view, R.id.hide_video, "field 'hideVideo'", ImageView.class);
    view2131296816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.landscape_back, "field 'landscapeBack' and method 'click'");
    target.landscapeBack = Utils.castView(view, R.id.landscape_back, "field 'landscapeBack'", ImageView.class);
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.landscapeVideoName = Utils.findRequiredViewAsType(source, R.id.landscape_video_name, "field 'landscapeVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.landscape_share, "field 'landscapeShare' and method 'click'");
    target.landscapeShare = Utils.castView(view, R.id.landscape_share, "field 'landscapeShare'", ImageView.class);
    view2131297118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.landscapeTitle = Utils.findRequiredViewAsType(source, R.id.landscape_title, "field 'landscapeTitle'", RelativeLayout.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBackActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, including those that never got a
    // listener.
    target.mLiveCast = null;
    target.mDocView = null;
    target.mPlayerStatus = null;
    target.mPlayerProgress = null;
    target.mSwitchScreenOrientation = null;
    target.mPlayerControl = null;
    target.courseName = null;
    target.teacherStatus = null;
    target.courseTeacher = null;
    target.courseTime = null;
    target.courseTimeDetail = null;
    target.moreVideo = null;
    target.listTitle = null;
    target.exerciseBeforeClass = null;
    target.courseDetail = null;
    target.liveCastVideo = null;
    target.viewstubLl = null;
    target.progressbar = null;
    target.videoFramelayout = null;
    target.switchVideo = null;
    target.hideVideo = null;
    target.landscapeBack = null;
    target.landscapeVideoName = null;
    target.landscapeShare = null;
    target.landscapeTitle = null;
    target.videoTime = null;

    // Listeners are removed through the kept references, because the matching activity fields were
    // nulled just above.
    view2131297585.setOnClickListener(null);
    view2131297585 = null;
    view2131298035.setOnClickListener(null);
    view2131298035 = null;
    view2131298036.setOnClickListener(null);
    view2131298036 = null;
    view2131296816.setOnClickListener(null);
    view2131296816 = null;
    view2131297117.setOnClickListener(null);
    view2131297117 = null;
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
  }
}
