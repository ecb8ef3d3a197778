/*
 * Binds the views of ComputerExerciseTongueActivity for Butter Knife. Each view is looked up by id
 * under a root view and assigned to a field of the activity. Four of the views (tv_record, the
 * record widget, restart and commit) also get debouncing click listeners, and all four call the
 * activity's single onClicks method. Those four views are kept in this object's own fields so that
 * unbind can detach their listeners later. unbind may run only once: it clears the activity's
 * fields and the listeners, and a second call throws.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.RoundProgressBar;

public class ComputerExerciseTongueActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which marks the bindings as cleared.
   */
  private ComputerExerciseTongueActivity target;

  /**
   * A separate reference to the clickable view, so unbind can still remove its listener after the
   * activity's field has been nulled.
   */
  private View tvRecordView;

  private View xmPgRlIvRecordView;

  private View xmPgTvRestartView;

  private View xmPgTvCommitView;

  @UiThread
  public ComputerExerciseTongueActivity_ViewBinding(ComputerExerciseTongueActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must exist somewhere in
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComputerExerciseTongueActivity_ViewBinding(final ComputerExerciseTongueActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted string names the field in that error.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    // For a view that is both a field and a click target, the view is found once and then cast, so
    // the field and the listener holder are the same View.
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onClicks'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    // The listener passes the clicked view to onClicks, so one handler can tell the four targets
    // apart by id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.xmPgRlTvTime = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_tv_time, "field 'xmPgRlTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xm_pg_rl_iv_record, "field 'xmPgRlIvRecord' and method 'onClicks'");
    // The record control is the custom RecordView widget, not a plain ImageView, so the cast
    // checks against that class.
    target.xmPgRlIvRecord = Utils.castView(view, R.id.xm_pg_rl_iv_record, "field 'xmPgRlIvRecord'", RecordView.class);
    xmPgRlIvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.xmPgRlIvRecordAnim = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_iv_record_anim, "field 'xmPgRlIvRecordAnim'", ImageView.class);
    target.rbPercent = Utils.findRequiredViewAsType(source, R.id.rb_percent, "field 'rbPercent'", RoundProgressBar.class);
    target.pbSmall = Utils.findRequiredViewAsType(source, R.id.pb_small, "field 'pbSmall'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.xm_pg_tv_restart, "field 'xmPgTvRestart' and method 'onClicks'");
    target.xmPgTvRestart = Utils.castView(view, R.id.xm_pg_tv_restart, "field 'xmPgTvRestart'", TextView.class);
    xmPgTvRestartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xm_pg_tv_commit, "field 'xmPgTvCommit' and method 'onClicks'");
    target.xmPgTvCommit = Utils.castView(view, R.id.xm_pg_tv_commit, "field 'xmPgTvCommit'", TextView.class);
    xmPgTvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerExerciseTongueActivity target = this.target;
    // Guards against a second unbind. After the first call target is null, so calling again is an
    // error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later call fails the check above.
    this.target = null;

    target.tvContent = null;
    target.tvRecord = null;
    target.xmPgRlTvTime = null;
    target.xmPgRlIvRecord = null;
    target.xmPgRlIvRecordAnim = null;
    target.rbPercent = null;
    target.pbSmall = null;
    target.xmPgTvRestart = null;
    target.xmPgTvCommit = null;
    target.rlBottom = null;

    // Each anonymous listener captures the final target, so removing the listeners stops the views
    // from holding the activity.
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    xmPgRlIvRecordView.setOnClickListener(null);
    xmPgRlIvRecordView = null;
    xmPgTvRestartView.setOnClickListener(null);
    xmPgTvRestartView = null;
    xmPgTvCommitView.setOnClickListener(null);
    xmPgTvCommitView = null;
  }
}
