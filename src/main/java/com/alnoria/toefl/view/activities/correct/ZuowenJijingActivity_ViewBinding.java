/*
 * Connects ZuowenJijingActivity to its layout. The constructor finds each annotated view by id,
 * casts it to the field's type, stores it on the target, and routes the list's item clicks to
 * OnItemClick and two views' clicks to OnClick. unbind undoes this by clearing the fields and
 * detaching the listeners, and may run only once.
 */
package com.alnoria.toefl.view.activities.correct;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.PullListView;

public class ZuowenJijingActivity_ViewBinding implements Unbinder {
  private ZuowenJijingActivity target;

  private View xmPgLvView;

  private View haveNoWifiView;

  private View tvTryAgainView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public ZuowenJijingActivity_ViewBinding(ZuowenJijingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZuowenJijingActivity_ViewBinding(final ZuowenJijingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field in the message, so a layout
    // missing any of these ids fails at bind time.
    target.diving = Utils.findRequiredView(source, R.id.diving, "field 'diving'");
    view = Utils.findRequiredView(source, R.id.xm_pg_lv, "field 'xmPgLv' and method 'OnItemClick'");
    target.xmPgLv = Utils.castView(view, R.id.xm_pg_lv, "field 'xmPgLv'", PullListView.class);
    // Views given listeners are kept so unbind can still reach them after the target's fields are
    // nulled.
    xmPgLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClick(p0, p1, p2, p3);
      }
    });
    target.xmPgIvFail = Utils.findRequiredViewAsType(source, R.id.xm_pg_iv_fail, "field 'xmPgIvFail'", ImageView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.have_no_wifi, "field 'haveNoWifi' and method 'OnClick'");
    target.haveNoWifi = Utils.castView(view, R.id.have_no_wifi, "field 'haveNoWifi'", LinearLayout.class);
    haveNoWifiView = view;
    // After a click, the debouncing listener ignores further clicks until the main thread runs the
    // re-enable it posts, so taps in that window trigger one fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlPb = Utils.findRequiredViewAsType(source, R.id.rl_pb, "field 'rlPb'", RelativeLayout.class);
    target.xmPgPb = Utils.findRequiredViewAsType(source, R.id.xm_pg_pb, "field 'xmPgPb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'OnClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", TextView.class);
    tvTryAgainView = view;
    // Shares OnClick with have_no_wifi; that method tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rlTryAgain = Utils.findRequiredViewAsType(source, R.id.rl_try_again, "field 'rlTryAgain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuowenJijingActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Leaves the activity holding no references to bound views.
    target.diving = null;
    target.xmPgLv = null;
    target.xmPgIvFail = null;
    target.rlBg = null;
    target.haveNoWifi = null;
    target.rlPb = null;
    target.xmPgPb = null;
    target.tvTryAgain = null;
    target.rlTryAgain = null;

    ((AdapterView<?>) xmPgLvView).setOnItemClickListener(null);
    xmPgLvView = null;
    // Detached through the saved views, as the target's fields are already null here.
    haveNoWifiView.setOnClickListener(null);
    haveNoWifiView = null;
    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
  }
}
