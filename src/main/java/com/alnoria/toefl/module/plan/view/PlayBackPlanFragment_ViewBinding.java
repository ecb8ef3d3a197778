/*
 * Looks up the fragment's required ListView by id in the source view and assigns it to the
 * fragment's lv field at construction, then clears that field on unbind.
 */
package com.alnoria.toefl.module.plan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class PlayBackPlanFragment_ViewBinding implements Unbinder {
  private PlayBackPlanFragment target;

  @UiThread
  public PlayBackPlanFragment_ViewBinding(PlayBackPlanFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayBackPlanFragment target = this.target;
    // The target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
