/*
 * Binds CCPlayerActivity's two panel views from a root view, and unbind clears them once.
 */
package com.alnoria.toefl.module.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class CCPlayerActivity_ViewBinding implements Unbinder {
  private CCPlayerActivity target;

  @UiThread
  public CCPlayerActivity_ViewBinding(CCPlayerActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CCPlayerActivity_ViewBinding(CCPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view is of another
    // type.
    target.viewstubLl = Utils.findRequiredViewAsType(source, R.id.viewstub_ll, "field 'viewstubLl'", LinearLayout.class);
    target.rlBelowInfo = Utils.findRequiredViewAsType(source, R.id.rl_below_info, "field 'rlBelowInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCPlayerActivity target = this.target;
    // Calling unbind a second time throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewstubLl = null;
    target.rlBelowInfo = null;
  }
}
