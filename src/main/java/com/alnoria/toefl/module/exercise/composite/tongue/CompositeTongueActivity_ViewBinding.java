/*
 * Binds the speaking-practice activity's views by id into its fields and routes taps on iv_play to
 * onClickeds, and unbind undoes both. The constructor must run on the UI thread after the
 * activity's content view is in place, because every lookup is required and fails otherwise.
 * unbind may run only once, and afterwards the target's view fields are null.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.RoundProgressBar;

public class CompositeTongueActivity_ViewBinding implements Unbinder {
  private CompositeTongueActivity target;

  /**
   * Holds the iv_play view so that unbind can detach the click listener, which captures the
   * activity.
   */
  private View view2131297054;

  @UiThread
  public CompositeTongueActivity_ViewBinding(CompositeTongueActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be inflated into
    // the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompositeTongueActivity_ViewBinding(final CompositeTongueActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent
    // from source. A layout that drops one of these ids therefore fails here at bind time, not
    // later as a null view.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.xm_pg_tv_content = Utils.findRequiredViewAsType(source, R.id.xm_pg_tv_content, "field 'xm_pg_tv_content'", TextView.class);
    target.xm_pg_tv_restart = Utils.findRequiredViewAsType(source, R.id.xm_pg_tv_restart, "field 'xm_pg_tv_restart'", TextView.class);
    target.xm_pg_rl_tv_time = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_tv_time, "field 'xm_pg_rl_tv_time'", TextView.class);
    target.xm_pg_tv_commit = Utils.findRequiredViewAsType(source, R.id.xm_pg_tv_commit, "field 'xm_pg_tv_commit'", TextView.class);
    target.tv_reading = Utils.findRequiredViewAsType(source, R.id.tv_reading, "field 'tv_reading'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.xm_pg_tv_content1 = Utils.findRequiredViewAsType(source, R.id.xm_pg_tv_content1, "field 'xm_pg_tv_content1'", TextView.class);
    // iv_play is both a field and a click target, so it is fetched once as a plain View, then cast
    // for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClickeds'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    view2131297054 = view;
    // The debouncing listener ignores further clicks until the main thread has run its next queued
    // task, so a rapid double tap calls onClickeds once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickeds(p0);
      }
    });
    target.xm_pg_rl_iv_record_anim = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_iv_record_anim, "field 'xm_pg_rl_iv_record_anim'", ImageView.class);
    target.xm_pg_rl_iv_record = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_iv_record, "field 'xm_pg_rl_iv_record'", RecordView.class);
    target.pb_small = Utils.findRequiredViewAsType(source, R.id.pb_small, "field 'pb_small'", ProgressBar.class);
    target.rb_percent = Utils.findRequiredViewAsType(source, R.id.rb_percent, "field 'rb_percent'", RoundProgressBar.class);
    target.video_pb_seekbar = Utils.findRequiredViewAsType(source, R.id.video_pb_seekbar, "field 'video_pb_seekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositeTongueActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLine = null;
    target.xm_pg_tv_content = null;
    target.xm_pg_tv_restart = null;
    target.xm_pg_rl_tv_time = null;
    target.xm_pg_tv_commit = null;
    target.tv_reading = null;
    target.tv_time = null;
    target.xm_pg_tv_content1 = null;
    target.iv_play = null;
    target.xm_pg_rl_iv_record_anim = null;
    target.xm_pg_rl_iv_record = null;
    target.pb_small = null;
    target.rb_percent = null;
    target.video_pb_seekbar = null;

    view2131297054.setOnClickListener(null);
    view2131297054 = null;
  }
}
