/*
 * Binds the player screen's widgets into fields of a PlayerActivity and routes taps on seven of
 * them to the activity's click method. The constructor looks up every id under a root view, casts
 * each to its expected widget type and assigns it to the matching activity field. Each clickable
 * view gets a debounced listener and is also kept in a private field. unbind then nulls every
 * activity field and removes those listeners. The constructor must run once the layout exists, and
 * unbind may run only once per binding.
 */
package com.alnoria.toefl.module.livecast.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.test.base.widget.ReverseFrameLayout;
import com.gensee.pdu.GSDocView;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSVideoView;
import com.alnoria.toefl.R;

/**
 * A binding serves one activity at a time; after unbind it keeps no reference to the activity or
 * any of its views.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value means the bindings are
   * already cleared.
   */
  private PlayerActivity target;

  /**
   * This and the six fields below each keep one view that got a click listener, so unbind can
   * detach it. From here down they hold the switch_screen_orientation, chat_expression,
   * chat_sendmsg, switch_video, hide_video, landscape_back and landscape_share views.
   */
  private View view2131298035;

  private View view2131296458;

  private View view2131296464;

  private View view2131298036;

  private View view2131296816;

  private View view2131297117;

  private View view2131297118;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole window; the content
    // view must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text only names the field in that error message.
    target.mLiveCast = Utils.findRequiredViewAsType(source, R.id.live_cast, "field 'mLiveCast'", GSVideoView.class);
    target.mDocView = Utils.findRequiredViewAsType(source, R.id.docView, "field 'mDocView'", GSDocView.class);
    target.playerProgress = Utils.findRequiredViewAsType(source, R.id.player_progress, "field 'playerProgress'", SeekBar.class);
    // Clickable views are found first as plain Views and then cast, so the same instance can be
    // assigned to the field and also get the listener.
    view = Utils.findRequiredView(source, R.id.switch_screen_orientation, "field 'switchScreenOrientation' and method 'click'");
    target.switchScreenOrientation = Utils.castView(view, R.id.switch_screen_orientation, "field 'switchScreenOrientation'", ImageView.class);
    // Kept so unbind can remove this listener later.
    view2131298035 = view;
    // The debouncing listener drops a tap that arrives while an earlier debounced tap is still
    // pending, so a fast double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views call the same target.click, so that method must tell them
        // apart by the id of the view it receives.
        target.click(p0);
      }
    });
    target.mPlayerControl = Utils.findRequiredViewAsType(source, R.id.player_control, "field 'mPlayerControl'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", LinearLayout.class);
    target.liveCastVideo = Utils.findRequiredViewAsType(source, R.id.live_cast_video, "field 'liveCastVideo'", FrameLayout.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mCourseName'", TextView.class);
    target.mTeacherStatus = Utils.findRequiredViewAsType(source, R.id.teacher_status, "field 'mTeacherStatus'", TextView.class);
    target.mCourseTeacher = Utils.findRequiredViewAsType(source, R.id.course_teacher, "field 'mCourseTeacher'", TextView.class);
    target.mCourseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'mCourseTime'", ImageView.class);
    target.mCourseTimeDetail = Utils.findRequiredViewAsType(source, R.id.course_time_detail, "field 'mCourseTimeDetail'", TextView.class);
    target.moreVideo = Utils.findRequiredViewAsType(source, R.id.more_video, "field 'moreVideo'", TextView.class);
    target.listTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'listTitle'", LinearLayout.class);
    // The pre-class exercise list is bound as a RecyclerView; its adapter and layout manager are
    // not set here.
    target.mExercise = Utils.findRequiredViewAsType(source, R.id.exercise_before_class, "field 'mExercise'", RecyclerView.class);
    target.mCourseDetail = Utils.findRequiredViewAsType(source, R.id.course_detail, "field 'mCourseDetail'", LinearLayout.class);
    target.chatTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'chatTitle'", ImageView.class);
    target.mChatListView = Utils.findRequiredViewAsType(source, R.id.chat_context_listview, "field 'mChatListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.chat_expression, "field 'chatExpression' and method 'click'");
    target.chatExpression = Utils.castView(view, R.id.chat_expression, "field 'chatExpression'", Button.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mChatEditText = Utils.findRequiredViewAsType(source, R.id.chat_edittext, "field 'mChatEditText'", ChatEditText.class);
    view = Utils.findRequiredView(source, R.id.chat_sendmsg, "field 'chatSendmsg' and method 'click'");
    target.chatSendmsg = Utils.castView(view, R.id.chat_sendmsg, "field 'chatSendmsg'", Button.class);
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.chatBackactivity = Utils.findRequiredViewAsType(source, R.id.chat_backactivity, "field 'chatBackactivity'", Button.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.chat_grid_view, "field 'mGridView'", GridView.class);
    target.mChatRoom = Utils.findRequiredViewAsType(source, R.id.chat_room, "field 'mChatRoom'", LinearLayout.class);
    target.viewstubLl = Utils.findRequiredViewAsType(source, R.id.viewstub_ll, "field 'viewstubLl'", LinearLayout.class);
    // The video container is bound as the project's ReverseFrameLayout type; a plain FrameLayout
    // under this id would fail the type check.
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
    // hide_video and landscape_back below follow the same pattern: find, cast, keep for unbind,
    // then attach a debounced listener.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // A second call to unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    // Every bound field is nulled so the activity stops referring to its views after unbinding.
    target.mLiveCast = null;
    target.mDocView = null;
    target.playerProgress = null;
    target.switchScreenOrientation = null;
    target.mPlayerControl = null;
    target.mProgressBar = null;
    target.liveCastVideo = null;
    target.mCourseName = null;
    target.mTeacherStatus = null;
    target.mCourseTeacher = null;
    target.mCourseTime = null;
    target.mCourseTimeDetail = null;
    target.moreVideo = null;
    target.listTitle = null;
    target.mExercise = null;
    target.mCourseDetail = null;
    target.chatTitle = null;
    target.mChatListView = null;
    target.chatExpression = null;
    target.mChatEditText = null;
    target.chatSendmsg = null;
    target.chatBackactivity = null;
    target.mGridView = null;
    target.mChatRoom = null;
    target.viewstubLl = null;
    target.videoFramelayout = null;
    target.switchVideo = null;
    target.hideVideo = null;
    target.landscapeBack = null;
    target.landscapeVideoName = null;
    target.landscapeShare = null;
    target.landscapeTitle = null;

    // Removing each listener matters because the anonymous listeners capture the activity; a view
    // that outlived the binding would otherwise keep it reachable.
    view2131298035.setOnClickListener(null);
    view2131298035 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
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
