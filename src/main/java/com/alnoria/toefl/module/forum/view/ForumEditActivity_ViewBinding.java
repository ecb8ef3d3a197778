/*
 * Connects ForumEditActivity's annotated fields and handlers to views in a given source view. Each
 * view is looked up by id, cast to the field's type and stored on the activity. Four views route
 * taps to click through a debouncing listener, and the record view routes touches to onTouch. The
 * views that carry listeners are also kept in fields here so unbind can detach them. unbind clears
 * the target first, then every field and listener, and throws if it is called a second time.
 */
package com.alnoria.toefl.module.forum.view;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.RoundProgressBar;

/**
 * Holds the bound activity until unbind, plus one field per view that received a listener.
 */
public class ForumEditActivity_ViewBinding implements Unbinder {
  private ForumEditActivity target;

  /**
   * Each such view field, view2131297507 and the ones below it, keeps one listener-bearing view so
   * unbind can remove its listener.
   */
  private View view2131297507;

  private View view2131297508;

  private View view2131297749;

  private View view2131298873;

  private View view2131298486;

  @UiThread
  public ForumEditActivity_ViewBinding(ForumEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ForumEditActivity_ViewBinding(final ForumEditActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.editor = Utils.findRequiredViewAsType(source, R.id.content, "field 'editor'", RichTextEditor.class);
    // One lookup serves both the openGallery field and the click handler, so the same view is
    // cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.open_gallery, "field 'openGallery' and method 'click'");
    target.openGallery = Utils.castView(view, R.id.open_gallery, "field 'openGallery'", ImageView.class);
    view2131297507 = view;
    // A debouncing listener drops repeated taps that arrive close together before calling click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.functionZone = Utils.findRequiredViewAsType(source, R.id.function_zone, "field 'functionZone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.open_record, "field 'openRecord' and method 'click'");
    target.openRecord = Utils.castView(view, R.id.open_record, "field 'openRecord'", ImageView.class);
    view2131297508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.alreadyRecord = Utils.findRequiredViewAsType(source, R.id.already_record, "field 'alreadyRecord'", ImageView.class);
    target.functionOperate = Utils.findRequiredViewAsType(source, R.id.function_operate, "field 'functionOperate'", LinearLayout.class);
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    // Bound with onTouch, since this view reacts to press and release rather than taps.
    view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onTouch'");
    target.record = Utils.castView(view, R.id.record, "field 'record'", RecordView.class);
    view2131297749 = view;
    // Touches pass straight to the activity, and its return value decides whether the event is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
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
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    target.rbPercent = Utils.findRequiredViewAsType(source, R.id.rb_percent, "field 'rbPercent'", RoundProgressBar.class);
    target.pbSmall = Utils.findRequiredViewAsType(source, R.id.pb_small, "field 'pbSmall'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumEditActivity target = this.target;
    // A second unbind fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the check above.
    this.target = null;

    target.title = null;
    target.divider = null;
    target.editor = null;
    target.openGallery = null;
    target.functionZone = null;
    target.openRecord = null;
    target.alreadyRecord = null;
    target.functionOperate = null;
    target.recordTime = null;
    target.record = null;
    target.xmPgRlIvRecordAnim = null;
    target.xmPgRlCenter = null;
    target.tvRestart = null;
    target.tvRecord = null;
    target.rlRecording = null;
    target.activityMain = null;
    target.rbPercent = null;
    target.pbSmall = null;

    // Removing the listeners means the views no longer hold callbacks that reference the activity.
    view2131297507.setOnClickListener(null);
    view2131297507 = null;
    view2131297508.setOnClickListener(null);
    view2131297508 = null;
    view2131297749.setOnTouchListener(null);
    view2131297749 = null;
    view2131298873.setOnClickListener(null);
    view2131298873 = null;
    view2131298486.setOnClickListener(null);
    view2131298486 = null;
  }
}
