/*
 * Binds LabelDetailActivity's six views by id and type, and clears them on unbind. Each lookup
 * must succeed: a missing id or a view of another class makes the binding fail instead of leaving
 * a null field.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class LabelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same fields; it is the only state this binder holds.
   */
  private LabelDetailActivity target;

  @UiThread
  public LabelDetailActivity_ViewBinding(LabelDetailActivity target) {
    // Searches the whole window through its decor view, so the content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelDetailActivity_ViewBinding(LabelDetailActivity target, View source) {
    this.target = target;

    target.fm_top_bg = Utils.findRequiredViewAsType(source, R.id.fm_top_bg, "field 'fm_top_bg'", FrameLayout.class);
    target.tv_start_xx = Utils.findRequiredViewAsType(source, R.id.tv_start_xx, "field 'tv_start_xx'", TextView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", ImageView.class);
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.cd_card_xx = Utils.findRequiredViewAsType(source, R.id.cd_card_xx, "field 'cd_card_xx'", CardView.class);
    target.r_listView = Utils.findRequiredViewAsType(source, R.id.r_listView, "field 'r_listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDetailActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field leaves the activity with no references to the bound views.
    target.fm_top_bg = null;
    target.tv_start_xx = null;
    target.tv_close = null;
    target.tv_title_des = null;
    target.cd_card_xx = null;
    target.r_listView = null;
  }
}
