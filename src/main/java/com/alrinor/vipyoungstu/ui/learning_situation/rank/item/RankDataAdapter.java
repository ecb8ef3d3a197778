/*
 * Shows a list of rank entries in a RecyclerView, using two row layouts chosen by each entry's
 * self value. getMyItemViewType picks the layout per position, onMyCreateViewHolder inflates the
 * matching holder, and onMyBindViewHolder hands the entry to that holder's bindData. Only ordinary
 * rank rows are tagged with their entry and made clickable. The adapter is their click listener
 * and forwards the tagged entry to the AdapterListen given at construction.
 */
package com.alrinor.vipyoungstu.ui.learning_situation.rank.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.GlideApp;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.rank.HomeWorkRankResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RankDataAdapter extends BaseRVListAdapter<HomeWorkRankResponse.RankInfo> implements View.OnClickListener {

    /**
     * Receives row clicks; when it is null, clicks are ignored.
     */
    private AdapterListen adapterListen;

    /**
     * View type of the highlighted user row; it only has to differ from 0, the type of ordinary
     * rows.
     */
    private final int ItemType_User_Rank = 101;

    public RankDataAdapter(List<HomeWorkRankResponse.RankInfo> list, AdapterListen adapterListen) {
        super(list);
        // Turns off the base adapter's bottom and empty views. Together with the zero top and
        // bottom counts below, this lets the type and bind methods use position directly as a
        // getDatas() index.
        setNoBottomView(true);
        setNoEmptyView(true);
        this.adapterListen = adapterListen;
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public int getMyItemViewType(int position) {
        // Comparing against the literal first means a null self falls through to the ordinary
        // type. Example: self "2" gives 101 and the user layout; self "1" or null gives 0.
        if ("2".equals(getDatas().get(position).getSelf())) {
            return ItemType_User_Rank;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ItemType_User_Rank) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning_situation_user_rank, parent, false);
            return new UserRankHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning_situation_data, parent, false);
        return new RankItemHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry is stored as the row's tag so onClick can recover it from the clicked view.
        // The user row gets no tag or listener, so it never reaches onClick.
        if (holder instanceof RankItemHolder) {
            RankItemHolder itemHolder = (RankItemHolder) holder;
            itemHolder.bindData(getDatas().get(position));
            itemHolder.itemView.setTag(getDatas().get(position));
            itemHolder.itemView.setOnClickListener(this);
        } else if (holder instanceof UserRankHolder) {
            UserRankHolder itemHolder = (UserRankHolder) holder;
            itemHolder.bindData(getDatas().get(position));
        }

    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped by ClickTooQucik.isFastClick before the listener is
        // called.
        if (!ClickTooQucik.isFastClick()) {
            if (adapterListen != null) {
                // The cast holds because only RankItemHolder rows carry a RankInfo tag and this
                // listener.
                adapterListen.itemHomeWorkRankClick((HomeWorkRankResponse.RankInfo) view.getTag());

            }
        }
    }


    /**
     * Holder for an ordinary rank row: position mark, avatar with an overlay frame, name and
     * score.
     */
    static class RankItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_test_rank_info_index)
        TextView itemTestRankInfoIndex;
        @BindView(R.id.item_test_rank_info_image)
        CircleImageView itemTestRankInfoImage;
        @BindView(R.id.item_test_rank_info_image_overly)
        ImageView itemTestRankInfoImageOverlyl;
        @BindView(R.id.item_test_rank_info_name)
        TextView itemTestRankInfoName;
        @BindView(R.id.item_test_rank_info_showVal)
        TextView itemTestRankInfoShowVal;

        public RankItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemTestRankInfoImage.setBorderWidth(0);
        }

        public void bindData(HomeWorkRankResponse.RankInfo rankInfo) {
            // Rows are recycled, so every branch below resets the index text, its left drawable
            // and the overlay. Clearing the text first leaves only the medal drawable for the top
            // three.
            itemTestRankInfoIndex.setText("");
            // Ranks are compared as strings. "1" to "3" each get their own medal icon and avatar
            // overlay. Any other rank shows its text with no drawable, and background resource 0
            // removes an overlay left from earlier. Example: rank "7" shows the text 7 with no
            // frame.
            if (rankInfo.getRank().equals("1")) {
                SetTextViewDrawable.setLeftView(itemTestRankInfoIndex, R.mipmap.icon_top_1);
                itemTestRankInfoImageOverlyl.setBackgroundResource(R.mipmap.icon_top_user_img_1);
            } else if (rankInfo.getRank().equals("2")) {
                SetTextViewDrawable.setLeftView(itemTestRankInfoIndex, R.mipmap.icon_top_2);
                itemTestRankInfoImageOverlyl.setBackgroundResource(R.mipmap.icon_top_user_img_2);
            } else if (rankInfo.getRank().equals("3")) {
                SetTextViewDrawable.setLeftView(itemTestRankInfoIndex, R.mipmap.icon_top_3);
                itemTestRankInfoImageOverlyl.setBackgroundResource(R.mipmap.icon_top_user_img_3);
            } else {
                SetTextViewDrawable.claearView(itemTestRankInfoIndex);
                itemTestRankInfoIndex.setText(rankInfo.getRank());
                itemTestRankInfoImageOverlyl.setBackgroundResource(0);
            }
            itemTestRankInfoName.setText(rankInfo.getRealName());

            // The avatar loads asynchronously into the circular view; if loading fails, the
            // launcher icon is shown.
            GlideApp
                    .with(itemView.getContext())
                    .load(rankInfo.getAvatar())
                    .error(R.mipmap.ic_launcher_round)
                    .into(itemTestRankInfoImage);

            itemTestRankInfoShowVal.setText(rankInfo.getScore());
        }
    }

    /**
     * Holder for the highlighted user row: blurred avatar background, round avatar, name, score
     * and rank.
     */
    static class UserRankHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_learning_situation_user_image_bg)
        ImageView itemLearningSituationUserImageBg;
        @BindView(R.id.item_learning_situation_user_test_name)
        TextView itemLearningSituationUserTestName;
        @BindView(R.id.item_learning_situation_user_test_lay)
        LinearLayout itemLearningSituationUserTestLay;
        @BindView(R.id.item_learning_situation_user_image)
        CircleImageView itemLearningSituationUserImage;
        @BindView(R.id.item_learning_situation_user_name)
        TextView itemLearningSituationUserName;
        @BindView(R.id.item_learning_situation_user_score)
        TextView itemLearningSituationUserScore;
        @BindView(R.id.item_learning_situation_user_rank_txt)
        TextView itemLearningSituationUserRankTxt;
        @BindView(R.id.item_learning_situation_user_rank)
        TextView itemLearningSituationUserRank;


        public UserRankHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemLearningSituationUserImage.setBorderWidth(0);
            // Row height is fixed at 12 percent of Constans.Screen_Height, truncated to int; a
            // height of 2000 gives 240. The layout params exist because the row was inflated
            // against its parent.
            view.getLayoutParams().height = (int) (Constans.Screen_Height * 0.12);
        }

        public void bindData(HomeWorkRankResponse.RankInfo rankInfo) {

            // The same avatar is loaded twice: here it is center-cropped and then blurred for the
            // background, below it is only center-cropped for the round image.
            GlideApp.with(itemView.getContext()).load(rankInfo.getAvatar())
                    .transforms(new CenterCrop(), new BlurTransformation(10, 1))
                    .error(R.mipmap.ic_launcher_round)
                    .into(itemLearningSituationUserImageBg);

            GlideApp.with(itemView.getContext()).load(rankInfo.getAvatar())
                    .centerCrop()
                    .error(R.mipmap.ic_launcher_round)
                    .into(itemLearningSituationUserImage);

            itemLearningSituationUserName.setText(rankInfo.getRealName());

            // Rank "-1" shows the unfinished text in the smaller bold rank field, a zero score and
            // an empty suffix. Any other rank shows the score inside its prefix and suffix, the
            // rank number at size 35, and the rank suffix. Both branches set every text and the
            // size, so a recycled row keeps no old values there.
            if (rankInfo.getRank().equals("-1")) {
                itemLearningSituationUserRank.setText("未完成");
                itemLearningSituationUserRank.setTextSize(24);
                itemLearningSituationUserRank.getPaint().setFakeBoldText(true);
                itemLearningSituationUserScore.setText("分数0分");
                itemLearningSituationUserRankTxt.setText("");
            } else {
                itemLearningSituationUserScore.setText("分数" + rankInfo.getScore() + "分");
                itemLearningSituationUserRank.setText(rankInfo.getRank());
                itemLearningSituationUserRank.setTextSize(35);
                itemLearningSituationUserRankTxt.setText("名");
            }

        }
    }


    /**
     * Callback supplied to the constructor; it is invoked with the entry of the tapped ordinary
     * row.
     */
    public interface AdapterListen {
        void itemHomeWorkRankClick(HomeWorkRankResponse.RankInfo rankInfo);
    }


}
