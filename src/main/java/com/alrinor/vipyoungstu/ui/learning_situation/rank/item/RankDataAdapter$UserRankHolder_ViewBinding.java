/*
 * Connects the eight views of the highlighted user row to a RankDataAdapter.UserRankHolder and
 * clears them again on unbind. Views are found by id within source, the row view passed in, and
 * cast to each field's declared type. The blurred background, avatar, texts and layout therefore
 * all come from that one inflated row. The unbind path is one-shot: it clears target first, then
 * nulls each field.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;

public class RankDataAdapter$UserRankHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; the null check in unbind relies on this.
   */
  private RankDataAdapter.UserRankHolder target;

  @UiThread
  public RankDataAdapter$UserRankHolder_ViewBinding(RankDataAdapter.UserRankHolder target,
      View source) {
    this.target = target;

    // Every view is required. A missing id or a view of the wrong class throws during
    // construction, with the quoted field name in the message. A layout change that drops any of
    // these ids therefore fails when the holder is created rather than when it is bound.
    target.itemLearningSituationUserImageBg = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_image_bg, "field 'itemLearningSituationUserImageBg'", ImageView.class);
    target.itemLearningSituationUserTestName = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_test_name, "field 'itemLearningSituationUserTestName'", TextView.class);
    target.itemLearningSituationUserTestLay = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_test_lay, "field 'itemLearningSituationUserTestLay'", LinearLayout.class);
    target.itemLearningSituationUserImage = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_image, "field 'itemLearningSituationUserImage'", CircleImageView.class);
    target.itemLearningSituationUserName = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_name, "field 'itemLearningSituationUserName'", TextView.class);
    target.itemLearningSituationUserScore = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_score, "field 'itemLearningSituationUserScore'", TextView.class);
    target.itemLearningSituationUserRankTxt = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_rank_txt, "field 'itemLearningSituationUserRankTxt'", TextView.class);
    target.itemLearningSituationUserRank = Utils.findRequiredViewAsType(source, R.id.item_learning_situation_user_rank, "field 'itemLearningSituationUserRank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDataAdapter.UserRankHolder target = this.target;
    // Throws IllegalStateException on a repeated unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.itemLearningSituationUserImageBg = null;
    target.itemLearningSituationUserTestName = null;
    target.itemLearningSituationUserTestLay = null;
    target.itemLearningSituationUserImage = null;
    target.itemLearningSituationUserName = null;
    target.itemLearningSituationUserScore = null;
    target.itemLearningSituationUserRankTxt = null;
    target.itemLearningSituationUserRank = null;
  }
}
