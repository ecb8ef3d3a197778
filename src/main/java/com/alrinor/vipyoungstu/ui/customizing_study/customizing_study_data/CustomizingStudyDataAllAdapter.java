/*
 * Adapter for the totals list, where each entry becomes one row showing study time and study days.
 * Rows are inflated from item_customizing_study_data_all and filled by the holder's bindData,
 * which CustomizingStudyDataDayAdapter also reuses for its summary row. There is a single view
 * type and no extra top or bottom rows, so list positions match data indexes.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataAllResponse;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;

import java.util.List;

public class CustomizingStudyDataAllAdapter extends BaseRVListAdapter<CustomizingStudyDataAllResponse> {
    public CustomizingStudyDataAllAdapter(List<CustomizingStudyDataAllResponse> datas) {
        super(datas);
        // Configures the base adapter: no bottom view, and "暂无数据" as its empty-list message.
        setNoBottomView(true);
        setEmptyMsg("暂无数据");
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customizing_study_data_all, parent, false);
        return new CustomizingStudyDataAllViewHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CustomizingStudyDataAllViewHolder) holder).bindData(getDatas().get(position));
    }

    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    public static class CustomizingStudyDataAllViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_customizing_study_all_data_days)
        TextView itemCustomizingStudyAllDataDays;
        @BindView(R.id.item_customizing_study_data_all_all_time)
        TextView itemCustomizingStudyDataAllAllTime;

        public CustomizingStudyDataAllViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(CustomizingStudyDataAllResponse data) {
            // A null entry leaves the row's texts as inflated, which is what the summary row in
            // CustomizingStudyDataDayAdapter shows before its totals are set.
            if (data == null)
                return;
            // Colour only the value after the line break
            String timeStr = "学习时长\n" + data.getTimeDesc();
            // The label "学习时长" is four characters, so the break sits at index 4 and the span runs
            // from 5 to the end; for a time text of "2h" that covers indices 5 to 7.
            itemCustomizingStudyDataAllAllTime.setText(new TxtSpannableUtil(timeStr)
                    .setSpanColor(R.color.black_33, (timeStr.indexOf("\n") + 1), timeStr.length())
                    .bulid());

            String dayStr = "学习天数\n" + data.getStudyDayCount();
            itemCustomizingStudyAllDataDays.setText(new TxtSpannableUtil(dayStr)
                    .setSpanColor(R.color.black_33, (dayStr.indexOf("\n") + 1), dayStr.length())
                    .bulid());
        }
    }
}
