/*
 * Wires the views of one ranked row into a RankDataAdapter.RankItemHolder and later releases them.
 * The constructor looks up each view by id inside the row and assigns it to the matching holder
 * field. unbind nulls those fields and can run only once per binding.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;

public class RankDataAdapter$RankItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private RankDataAdapter.RankItemHolder target;

  @UiThread
  public RankDataAdapter$RankItemHolder_ViewBinding(RankDataAdapter.RankItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // class, so the row layout must contain all five views.
    target.itemTestRankInfoIndex = Utils.findRequiredViewAsType(source, R.id.item_test_rank_info_index, "field 'itemTestRankInfoIndex'", TextView.class);
    target.itemTestRankInfoImage = Utils.findRequiredViewAsType(source, R.id.item_test_rank_info_image, "field 'itemTestRankInfoImage'", CircleImageView.class);
    target.itemTestRankInfoImageOverlyl = Utils.findRequiredViewAsType(source, R.id.item_test_rank_info_image_overly, "field 'itemTestRankInfoImageOverlyl'", ImageView.class);
    target.itemTestRankInfoName = Utils.findRequiredViewAsType(source, R.id.item_test_rank_info_name, "field 'itemTestRankInfoName'", TextView.class);
    target.itemTestRankInfoShowVal = Utils.findRequiredViewAsType(source, R.id.item_test_rank_info_showVal, "field 'itemTestRankInfoShowVal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDataAdapter.RankItemHolder target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTestRankInfoIndex = null;
    target.itemTestRankInfoImage = null;
    target.itemTestRankInfoImageOverlyl = null;
    target.itemTestRankInfoName = null;
    target.itemTestRankInfoShowVal = null;
  }
}
