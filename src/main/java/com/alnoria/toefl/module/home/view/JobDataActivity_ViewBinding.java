/*
 * Binds the eight view fields of JobDataActivity to views found by id, and clears them again on
 * unbind. Only fields are bound here; the activity attaches its own listeners in onCreate. Every
 * lookup is required, so a missing id or a view of the wrong class throws during construction, and
 * a second unbind throws because target is already null.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class JobDataActivity_ViewBinding implements Unbinder {
  private JobDataActivity target;

  @UiThread
  public JobDataActivity_ViewBinding(JobDataActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobDataActivity_ViewBinding(JobDataActivity target, View source) {
    this.target = target;

    target.rl_vp_container = Utils.findRequiredViewAsType(source, R.id.rl_vp_container, "field 'rl_vp_container'", RelativeLayout.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.cd_card_share = Utils.findRequiredViewAsType(source, R.id.cd_card_share, "field 'cd_card_share'", CardView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    target.all_listView = Utils.findRequiredViewAsType(source, R.id.all_listView, "field 'all_listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, which the null check above relies on.
    this.target = null;

    target.rl_vp_container = null;
    target.tv_close = null;
    target.iv_icon = null;
    target.tv_time = null;
    target.tv_title_des = null;
    target.cd_card_share = null;
    target.swipeRefreshView = null;
    target.all_listView = null;
  }
}
