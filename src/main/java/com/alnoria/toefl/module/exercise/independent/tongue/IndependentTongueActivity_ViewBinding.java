/*
 * Connects the result-less exercise screen's view fields to views found under a source view, and
 * sends clicks on four of them to the activity's single onClick method. The one-argument
 * constructor uses the window's decor view as the source. The two-argument constructor looks up
 * each required view by id and checks its type. It keeps the four clickable views in its own
 * fields so unbind can later detach their listeners. unbind clears every field it set on the
 * activity and may run only once.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.RoundProgressBar;

public class IndependentTongueActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it stays non-null until unbind, and a null value is
   * how a second unbind is detected.
   */
  private IndependentTongueActivity target;

  /**
   * Keeps the record view that got a click listener so unbind can remove it; the next three fields
   * do the same for the restart, commit and tvRecord views.
   */
  private View view2131298872;

  private View view2131298894;

  private View view2131298883;

  private View view2131298478;

  @UiThread
  public IndependentTongueActivity_ViewBinding(IndependentTongueActivity target) {
    // The decor view spans the whole window, so every id in the activity's layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndependentTongueActivity_ViewBinding(final IndependentTongueActivity target,
      View source) {
    this.target = target;

    View view;
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.xmPgRlTvTime = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_tv_time, "field 'xmPgRlTvTime'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View. castView
    // then checks it against the field's type, RecordView here, so the listener and the field
    // refer to the same object.
    view = Utils.findRequiredView(source, R.id.xm_pg_rl_iv_record, "field 'xmPgRlIvRecord' and method 'onClick'");
    target.xmPgRlIvRecord = Utils.castView(view, R.id.xm_pg_rl_iv_record, "field 'xmPgRlIvRecord'", RecordView.class);
    view2131298872 = view;
    // DebouncingOnClickListener suppresses a rapid repeat tap, so a double tap does not call
    // onClick twice; all four listeners call the same target.onClick, which must tell them apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.xmPgRlIvRecordAnim = Utils.findRequiredViewAsType(source, R.id.xm_pg_rl_iv_record_anim, "field 'xmPgRlIvRecordAnim'", ImageView.class);
    target.rbPercent = Utils.findRequiredViewAsType(source, R.id.rb_percent, "field 'rbPercent'", RoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.xm_pg_tv_restart, "field 'xmPgTvRestart' and method 'onClick'");
    target.xmPgTvRestart = Utils.castView(view, R.id.xm_pg_tv_restart, "field 'xmPgTvRestart'", TextView.class);
    view2131298894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xm_pg_tv_commit, "field 'xmPgTvCommit' and method 'onClick'");
    target.xmPgTvCommit = Utils.castView(view, R.id.xm_pg_tv_commit, "field 'xmPgTvCommit'", TextView.class);
    view2131298883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onClick'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    view2131298478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlBottom gets no listener, so no reference to it is kept here.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndependentTongueActivity target = this.target;
    // The target is read into a local and then nulled, so a second unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLine = null;
    target.tvContent = null;
    target.xmPgRlTvTime = null;
    target.xmPgRlIvRecord = null;
    target.xmPgRlIvRecordAnim = null;
    target.rbPercent = null;
    target.xmPgTvRestart = null;
    target.xmPgTvCommit = null;
    target.tvRecord = null;
    target.rlBottom = null;

    // Listeners are removed through the stored views because the activity's fields were nulled
    // just above.
    view2131298872.setOnClickListener(null);
    view2131298872 = null;
    view2131298894.setOnClickListener(null);
    view2131298894 = null;
    view2131298883.setOnClickListener(null);
    view2131298883 = null;
    view2131298478.setOnClickListener(null);
    view2131298478 = null;
  }
}
