/*
 * Binds a ranking row holder: it looks up the row's rank, avatar, name and value views in the row
 * layout and assigns them to the holder's four fields, and unbind clears those fields again. Each
 * holder gets its own binding when its constructor calls ButterKnife.bind.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;

public class HomeWorkRankItemFragmentAdapter$TaskItemHolder_ViewBinding implements Unbinder {
  private HomeWorkRankItemFragmentAdapter.TaskItemHolder target;

  @UiThread
  public HomeWorkRankItemFragmentAdapter$TaskItemHolder_ViewBinding(
      HomeWorkRankItemFragmentAdapter.TaskItemHolder target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing from the row layout or the view has another type.
    target.itemHomeWorkRankInfoIndex = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_index, "field 'itemHomeWorkRankInfoIndex'", TextView.class);
    // The avatar view must be a CircleImageView, matching the holder's field type, or the lookup
    // throws.
    target.itemHomeWorkRankInfoImage = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_image, "field 'itemHomeWorkRankInfoImage'", CircleImageView.class);
    target.itemHomeWorkRankInfoName = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_name, "field 'itemHomeWorkRankInfoName'", TextView.class);
    target.itemHomeWorkRankInfoShowVal = Utils.findRequiredViewAsType(source, R.id.item_home_work_rank_info_showVal, "field 'itemHomeWorkRankInfoShowVal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkRankItemFragmentAdapter.TaskItemHolder target = this.target;
    // Unbinding twice throws, because the first call clears target; the same binding cannot be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHomeWorkRankInfoIndex = null;
    target.itemHomeWorkRankInfoImage = null;
    target.itemHomeWorkRankInfoName = null;
    target.itemHomeWorkRankInfoShowVal = null;
  }
}
