/*
 * Looks up the ranking pager and the no-data image in the fragment's root view and assigns them to
 * its fields; unbind clears both fields again.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class HomeWorkRankFragment_ViewBinding implements Unbinder {
  private HomeWorkRankFragment target;

  @UiThread
  public HomeWorkRankFragment_ViewBinding(HomeWorkRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here rather than later.
    target.fragmentHomeWorkRankVp = Utils.findRequiredViewAsType(source, R.id.fragment_home_work_rank_vp, "field 'fragmentHomeWorkRankVp'", ViewPager.class);
    target.fragmentHomeWorkRankNodata = Utils.findRequiredViewAsType(source, R.id.fragment_home_work_rank_nodata, "field 'fragmentHomeWorkRankNodata'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkRankFragment target = this.target;
    // A second unbind call throws here, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentHomeWorkRankVp = null;
    target.fragmentHomeWorkRankNodata = null;
  }
}
