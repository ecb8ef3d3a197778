/*
 * Finds the nine views of TemplateOverrideReportActivity's layout by resource id, assigns them to
 * the activity's fields, and sets them back to null on unbind. The one-argument constructor passes
 * the window's decor view to the two-argument constructor. The stored target shows whether unbind
 * has already run.
 */
package com.alnoria.toefl.module.exercise.template.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class TemplateOverrideReportActivity_ViewBinding implements Unbinder {
  private TemplateOverrideReportActivity target;

  @UiThread
  public TemplateOverrideReportActivity_ViewBinding(TemplateOverrideReportActivity target) {
    // The decor view is the search root, so the report layout must already be set as the content
    // view, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateOverrideReportActivity_ViewBinding(TemplateOverrideReportActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the source tree. The AsType
    // calls also cast to the declared class, so a layout holding a different view type fails here.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivScroe1 = Utils.findRequiredViewAsType(source, R.id.iv_scroe1, "field 'ivScroe1'", ImageView.class);
    target.ivScroe2 = Utils.findRequiredViewAsType(source, R.id.iv_scroe2, "field 'ivScroe2'", ImageView.class);
    target.tvScroe = Utils.findRequiredViewAsType(source, R.id.tv_scroe, "field 'tvScroe'", TextView.class);
    target.rlScore = Utils.findRequiredViewAsType(source, R.id.rl_score, "field 'rlScore'", RelativeLayout.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvOrigin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'tvOrigin'", TextView.class);
    target.tvAlign = Utils.findRequiredViewAsType(source, R.id.tv_align, "field 'tvAlign'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateOverrideReportActivity target = this.target;
    // A second call throws, because the first call cleared target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's links to its views. The report activity must not
    // use these fields after unbind.
    target.vLine = null;
    target.ivScroe1 = null;
    target.ivScroe2 = null;
    target.tvScroe = null;
    target.rlScore = null;
    target.tvResult = null;
    target.tvOrigin = null;
    target.tvAlign = null;
    target.tvFinish = null;
  }
}
