/*
 * Adapter for the per-day study list: position 0 is a summary row of totals, and each later row is
 * a day that expands to show its groups in an inner list. The summary reuses the totals holder
 * from CustomizingStudyDataAllAdapter and is filled from allData, which setAllData stores and
 * rebinds. Tapping a day row toggles it and collapses the day opened before it, tracked in
 * oldOpenItemPosition.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataAllResponse;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.ScreenUtils;

import java.util.List;

public class CustomizingStudyDataDayAdapter extends BaseRVListAdapter<CustomizingStudyDataResponse> implements View.OnClickListener {
    /**
     * Data index of the last day toggled open; it starts at 0, so the first tap on another day
     * also closes day 0.
     */
    private int oldOpenItemPosition = 0;
    private boolean isRefresh = false;

    public void refreshData() {
        // Resets the tracked index to 0 for new data.
        oldOpenItemPosition = 0;
        isRefresh = true;
    }

    public CustomizingStudyDataDayAdapter(List<CustomizingStudyDataResponse> datas) {
        super(datas);
        setNoBottomView(true);
        setEmptyMsg("暂无数据");
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        // getMyItemViewType returns its position argument, so type 0 arises only for position 0,
        // which gets the summary layout; every other position has its own type, so a recycled
        // holder is only reused at the same position.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customizing_study_data_all, parent, false);
            return new CustomizingStudyDataAllAdapter.CustomizingStudyDataAllViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customizing_study_data_day, parent, false);
            return new CustomizingStudyDataViewHolder(view);
        }
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CustomizingStudyDataViewHolder) {
            CustomizingStudyDataViewHolder viewHolder = (CustomizingStudyDataViewHolder) holder;
            viewHolder.bindData(getDatas().get(position));
            // The data index is stored on the row so onClick can find which day was tapped.
            viewHolder.itemView.setTag(R.id.tag_id1, position);
            viewHolder.itemView.setOnClickListener(this);
        } else {
            CustomizingStudyDataAllAdapter.CustomizingStudyDataAllViewHolder viewHolder = (CustomizingStudyDataAllAdapter.CustomizingStudyDataAllViewHolder) holder;
            // allData stays null until setAllData is called; the totals holder then returns early
            // and leaves the row as inflated.
            viewHolder.bindData(allData);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickTooQucik.isFastClick())
            return;
        int position = (int) v.getTag(R.id.tag_id1);
        getDatas().get(position).setOpen(!getDatas().get(position).isOpen());
        // Adds the one summary row at the top to turn the data index into an adapter position:
        // tapping day index 2 refreshes adapter item 3.
        notifyItemChanged(position + onAddTopItemCount() + onAddBottomItemCount());
        // Only one day stays expanded: collapse the previously opened one
        if (oldOpenItemPosition != position) {
            // Example: with day 0 open, tapping day 2 opens it, closes day 0 and records 2;
            // tapping day 2 again skips this block and only toggles it closed.
            getDatas().get(oldOpenItemPosition).setOpen(false);
            notifyItemChanged(oldOpenItemPosition + onAddTopItemCount() + onAddBottomItemCount());
            oldOpenItemPosition = position;
        }
    }

    @Override
    public int getMyItemViewType(int position) {
        return position;
    }

    @Override
    public int onAddTopItemCount() {
        return 1;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    class CustomizingStudyDataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_customizing_study_day_title)
        TextView itemCustomizingStudyDayTitle;
        @BindView(R.id.item_customizing_study_day_all_time)
        TextView itemCustomizingStudyDayAllTime;
        @BindView(R.id.item_customizing_study_day_arrow)
        ImageView itemCustomizingStudyDayArrow;
        @BindView(R.id.item_customizing_study_day_rv)
        RecyclerView itemCustomizingStudyDayRv;

        public CustomizingStudyDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemCustomizingStudyDayRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        public void bindData(CustomizingStudyDataResponse data) {
            itemCustomizingStudyDayTitle.setText(data.getDay());
            itemCustomizingStudyDayAllTime.setText("总时长：" + data.getTotalTrainTimeStr());
            itemCustomizingStudyDayRv.setAdapter(new CustomizingStudyDataDayItemAdapter(data.getGroups()));
            if (!data.isOpen()) {
                itemCustomizingStudyDayRv.setVisibility(View.GONE);
                itemCustomizingStudyDayArrow.setImageResource(R.mipmap.icon_arrow_down_black);
            } else {
                itemCustomizingStudyDayArrow.setImageResource(R.mipmap.icon_arrow_up_black);
                // Store the measured list height (in dp) as the view's tag
                if (itemCustomizingStudyDayRv.getMeasuredHeight() < 1) {
                    // measure(0, 0) passes an unspecified spec of size 0 for both axes, letting
                    // the list take its natural size before it has been laid out; this runs only
                    // while no height has been measured yet.
                    itemCustomizingStudyDayRv.measure(0, 0);
                    itemCustomizingStudyDayRv.setTag(ScreenUtils.px2dip(itemView.getContext(), itemCustomizingStudyDayRv.getMeasuredHeight()));
                }
                itemCustomizingStudyDayRv.setVisibility(View.VISIBLE);
            }
        }
    }

    private CustomizingStudyDataAllResponse allData;

    public void setAllData(CustomizingStudyDataAllResponse allData) {
        this.allData = allData;
        // Position 0 is the summary row, so only that row is rebound.
        notifyItemChanged(0);
    }
}
