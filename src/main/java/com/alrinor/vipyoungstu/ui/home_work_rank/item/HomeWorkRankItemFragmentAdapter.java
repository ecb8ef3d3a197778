/*
 * Feeds the student rows of one ranking page into a RecyclerView through BaseRVListAdapter, with
 * no extra top or bottom items and a single row type. Each row holder shows a medal icon for ranks
 * 1 to 3 and the rank number otherwise, plus the name, avatar and value. All row clicks go to this
 * adapter, which reads the row's item back from the view tag and passes it to the AdapterListen
 * given in the constructor.
 */
package com.alrinor.vipyoungstu.ui.home_work_rank.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.GlideApp;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.home_work.HomeWorkRankingResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.ui.CircleImageView;

import java.util.List;

public class HomeWorkRankItemFragmentAdapter extends BaseRVListAdapter<HomeWorkRankingResponse.HomeWorkRankItem> implements View.OnClickListener {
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
        return 0;
    }

    private AdapterListen adapterListen;

    public HomeWorkRankItemFragmentAdapter(List<HomeWorkRankingResponse.HomeWorkRankItem> datas, AdapterListen adapterListen) {
        super(datas);
        // Turns off the base class's bottom and empty views for this list.
        setNoBottomView(true);
        setNoEmptyView(true);
        this.adapterListen = adapterListen;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_home_work_rank_item, parent, false);
        return new TaskItemHolder(inflate);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskItemHolder taskItemHolder = (TaskItemHolder) holder;
        taskItemHolder.bindData(getDatas().get(position));
        // The tag carries the row's item so that one shared listener, this adapter, can tell which
        // row was clicked.
        taskItemHolder.itemView.setTag(getDatas().get(position));
        taskItemHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (ClickTooQucik.isFastClick()){
            return;
        }
        // A null listener makes clicks do nothing; fast repeat clicks are dropped before this
        // check.
        if (adapterListen != null) {
            adapterListen.itemTaskClick((HomeWorkRankingResponse.HomeWorkRankItem) view.getTag());
        }

    }

    public interface AdapterListen {
        void itemTaskClick(HomeWorkRankingResponse.HomeWorkRankItem task);
    }

    static class TaskItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_work_rank_info_index)
        TextView itemHomeWorkRankInfoIndex;
        @BindView(R.id.item_home_work_rank_info_image)
        CircleImageView itemHomeWorkRankInfoImage;
        @BindView(R.id.item_home_work_rank_info_name)
        TextView itemHomeWorkRankInfoName;
        @BindView(R.id.item_home_work_rank_info_showVal)
        TextView itemHomeWorkRankInfoShowVal;

        public TaskItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The border width is set once per holder, not on every bind.
            itemHomeWorkRankInfoImage.setBorderWidth(0);
        }

        public void bindData(HomeWorkRankingResponse.HomeWorkRankItem item) {
            // Holders are reused, so the rank text is cleared first; otherwise a medal row could
            // still show a number left from an earlier row.
            itemHomeWorkRankInfoIndex.setText("");
            // Example: "2" shows icon_top_2 with empty text, and "7" clears the drawable and shows
            // "7". The rank index must be non-null.
            if (item.getRankIndex().equals("1")){
                SetTextViewDrawable.setLeftView(itemHomeWorkRankInfoIndex, R.mipmap.icon_top_1);
            }else if (item.getRankIndex().equals("2")){
                SetTextViewDrawable.setLeftView(itemHomeWorkRankInfoIndex, R.mipmap.icon_top_2);
            }else if (item.getRankIndex().equals("3")){
                SetTextViewDrawable.setLeftView(itemHomeWorkRankInfoIndex, R.mipmap.icon_top_3);
            }else {
                SetTextViewDrawable.claearView(itemHomeWorkRankInfoIndex);
                itemHomeWorkRankInfoIndex.setText(item.getRankIndex());
            }
            itemHomeWorkRankInfoName.setText(item.getStuName());
            // If loading the avatar fails, the launcher icon is shown instead.
            GlideApp.with(itemView.getContext())
                    .load(item.getAvatar())
                    .error(R.mipmap.ic_launcher_round)
                    .into(itemHomeWorkRankInfoImage);
            itemHomeWorkRankInfoShowVal.setText(item.getShowVal());
        }
    }

}
