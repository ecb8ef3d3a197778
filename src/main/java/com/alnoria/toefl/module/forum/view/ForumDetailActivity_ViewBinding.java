/*
 * Wires the views of a forum detail screen into the fields of a ForumDetailActivity, routes their
 * click and touch events back to it, and undoes all of that on unbind. The one-argument
 * constructor takes the activity's window decor view as the root and passes it to the two-argument
 * constructor. That constructor looks up each view by id, casts it to the field's type and stores
 * it on the target. Views that also get a listener are kept in fields here as well, so unbind can
 * detach those listeners later. Unbind may run only once; a second call throws.
 */
package com.alnoria.toefl.module.forum.view;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.widgets.RoundProgressBar;

public class ForumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the flag that tells unbind whether
   * the bindings are still live.
   */
  private ForumDetailActivity target;

  /**
   * Each of the nine numbered View fields keeps one view that got a listener; they are set in the
   * constructor and exist only so unbind can remove that listener.
   */
  private View view2131297767;

  private View view2131298765;

  private View view2131297507;

  private View view2131297953;

  private View view2131296743;

  private View view2131297508;

  private View view2131297749;

  private View view2131298873;

  private View view2131298486;

  @UiThread
  public ForumDetailActivity_ViewBinding(ForumDetailActivity target) {
    // With the decor view as root, every id lookup searches the whole window of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ForumDetailActivity_ViewBinding(final ForumDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException if the id is not found or the view
    // has another type; the quoted description only feeds that message.
    target.posts = Utils.findRequiredViewAsType(source, R.id.posts, "field 'posts'", ListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", AbPullToRefreshView.class);
    // For views that also take a listener, lookup and cast are split so the uncast View can get
    // the listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.reply, "field 'reply' and method 'click'");
    target.reply = Utils.castView(view, R.id.reply, "field 'reply'", TextView.class);
    view2131297767 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share target.click, which receives the tapped view so it can tell
        // which one fired.
        target.click(v);
      }
    });
    target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.viewstub_ll, "field 'viewstubLl' and method 'click'");
    target.viewstubLl = Utils.castView(view, R.id.viewstub_ll, "field 'viewstubLl'", LinearLayout.class);
    view2131298765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // RichTextEditor has no import, so it resolves from this same package.
    target.replyZone = Utils.findRequiredViewAsType(source, R.id.reply_zone, "field 'replyZone'", RichTextEditor.class);
    view = Utils.findRequiredView(source, R.id.open_gallery, "field 'openGallery' and method 'click'");
    target.openGallery = Utils.castView(view, R.id.open_gallery, "field 'openGallery'", ImageView.class);
    view2131297507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'click'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    view2131297953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.function_zone, "field 'functionZone' and method 'click'");
    target.functionZone = Utils.castView(view, R.id.function_zone, "field 'functionZone'", RelativeLayout.class);
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.showZone = Utils.findRequiredViewAsType(source, R.id.show_zone, "field 'showZone'", RelativeLayout.class);
    target.alreadyRecord = Utils.findRequiredViewAsType(source, R.id.already_record, "field 'alreadyRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.open_record, "field 'openRecord' and method 'click'");
    target.openRecord = Utils.castView(view, R.id.open_record, "field 'openRecord'", ImageView.class);
    view2131297508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    // The record view gets a touch listener instead of a click listener, with no debouncing.
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onTouch'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", RecordView.class);
    view2131297749 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Whatever onTouch returns is passed back unchanged, so the activity decides whether the
        // touch event is consumed.
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.xm_pg_rl_iv_record_anim, "field 'xmPgRlIvRecordAnim' and method 'click'");
    target.xmPgRlIvRecordAnim = Utils.castView(view, R.id.xm_pg_rl_iv_record_anim, "field 'xmPgRlIvRecordAnim'", ImageView.class);
    view2131298873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rbPercent = Utils.findRequiredViewAsType(source, R.id.rb_percent, "field 'rbPercent'", RoundProgressBar.class);
    target.pbSmall = Utils.findRequiredViewAsType(source, R.id.pb_small, "field 'pbSmall'", ProgressBar.class);
    target.xmPgRlCenter = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_center, "field 'xmPgRlCenter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_restart, "field 'tvRestart' and method 'click'");
    target.tvRestart = Utils.castView(view, R.id.tv_restart, "field 'tvRestart'", TextView.class);
    view2131298486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rlRecording'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumDetailActivity target = this.target;
    // After the first unbind target is null, so a second call throws instead of running again on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views; code that touches
    // them after unbind gets a NullPointerException.
    target.posts = null;
    target.refresh = null;
    target.reply = null;
    target.llReply = null;
    target.viewstubLl = null;
    target.replyZone = null;
    target.openGallery = null;
    target.send = null;
    target.functionZone = null;
    target.showZone = null;
    target.alreadyRecord = null;
    target.openRecord = null;
    target.recordTime = null;
    target.record = null;
    target.xmPgRlIvRecordAnim = null;
    target.rbPercent = null;
    target.pbSmall = null;
    target.xmPgRlCenter = null;
    target.tvRestart = null;
    target.tvRecord = null;
    target.rlRecording = null;

    // Each anonymous listener holds the target activity, so leaving it set would keep the activity
    // reachable from the view after unbind.
    view2131297767.setOnClickListener(null);
    view2131297767 = null;
    view2131298765.setOnClickListener(null);
    view2131298765 = null;
    view2131297507.setOnClickListener(null);
    view2131297507 = null;
    view2131297953.setOnClickListener(null);
    view2131297953 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131297508.setOnClickListener(null);
    view2131297508 = null;
    // This view got a touch listener, so the touch listener is the one removed here; clearing a
    // click listener would leave it attached.
    view2131297749.setOnTouchListener(null);
    view2131297749 = null;
    view2131298873.setOnClickListener(null);
    view2131298873 = null;
    view2131298486.setOnClickListener(null);
    view2131298486 = null;
  }
}
