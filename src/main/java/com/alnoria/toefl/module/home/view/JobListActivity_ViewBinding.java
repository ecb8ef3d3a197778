/*
 * Binds the six views JobListActivity uses, looking each one up by id and casting it to its
 * field's type, and clears them again on unbind. Bind once, then unbind once; until unbinding, the
 * binder keeps a reference to the activity.
 */
package com.alnoria.toefl.module.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class JobListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private JobListActivity target;

  @UiThread
  public JobListActivity_ViewBinding(JobListActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobListActivity_ViewBinding(JobListActivity target, View source) {
    this.target = target;

    target.rl_vp_container = Utils.findRequiredViewAsType(source, R.id.rl_vp_container, "field 'rl_vp_container'", RelativeLayout.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_des = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tv_title_des'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // The field name and the id differ here: swipeRefreshView is looked up under R.id.srl.
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_vp_container = null;
    target.tv_close = null;
    target.tv_title = null;
    target.tv_title_des = null;
    target.vp = null;
    target.swipeRefreshView = null;
  }
}
