/*
 * Looks up the text fragment's list and empty-state views by id on construction and assigns them
 * to its fields, failing when either is missing or has the wrong type. unbind nulls both fields
 * and target, so a second unbind throws.
 */
package com.alnoria.toefl.module.explain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class AnalysisTextFragment_ViewBinding implements Unbinder {
  private AnalysisTextFragment target;

  @UiThread
  public AnalysisTextFragment_ViewBinding(AnalysisTextFragment target, View source) {
    this.target = target;

    // The quoted field name is the description shown in the error when the lookup fails.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.rlNoContent = Utils.findRequiredViewAsType(source, R.id.rl_no_content, "field 'rlNoContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.rlNoContent = null;
  }
}
