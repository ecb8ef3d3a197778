/*
 * Feeds a RecyclerView with evaluation statistics: one title row at the top, followed by rows for
 * the Statistics entries, with the base list adapter's bottom and empty views switched off.
 * getMyItemViewType marks position 0 as the title type, onMyCreateViewHolder inflates the matching
 * layout for each type, and onMyBindViewHolder fills only statistic rows, leaving the title row
 * with its static layout.
 */
package com.alrinor.vipyoungstu.ui.evaluation.result;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;

import java.util.List;

public class EvaluationResultAdapter extends BaseRVListAdapter<CommitEvaluationResultResponse.Statistics> {
    /**
     * View-type code for the title row; every other position uses type 0, so this value only has
     * to differ from 0.
     */
    private final int itemType_Title = 123;

    public EvaluationResultAdapter(List<CommitEvaluationResultResponse.Statistics> mDataList) {
        super(mDataList);

        setNoBottomView(true);
        setNoEmptyView(true);
    }

    /**
     * Reports one top item to the base adapter, matching the single title row that
     * getMyItemViewType places at position 0.
     */
    @Override
    public int onAddTopItemCount() {
        return 1;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType_Title) {
            View viewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_result_title, parent, false);
            return new EvaluationResultTitleViewHolder(viewContent);
        } else {
            View viewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation_result, parent, false);
            return new EvaluationResultViewHolder(viewContent);
        }
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title holders have nothing to bind, so only statistic rows read from the data list,
        // using the position exactly as it is passed in.
        if (holder instanceof EvaluationResultViewHolder) {
            ((EvaluationResultViewHolder) holder).bindData(getDatas().get(position));
        }
    }

    @Override
    public int getMyItemViewType(int position) {
        if (position == 0) {
            return itemType_Title;
        } else {
            return 0;
        }
    }

    class EvaluationResultTitleViewHolder extends RecyclerView.ViewHolder {

        public EvaluationResultTitleViewHolder(View itemView) {
            super(itemView);

        }
    }

    class EvaluationResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_evaluation_result_title)
        TextView itemEvaluationResultTitle;
        @BindView(R.id.item_evaluation_result_ange)
        TextView itemEvaluationResultAnge;
        @BindView(R.id.item_evaluation_result_avg_time)
        TextView itemEvaluationResultAvgTime;

        public EvaluationResultViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the group name, the correct rate followed by a percent sign, and the average time
         * followed by an s; for example, a rate of 85 and a time of 12 display as 85% and 12s.
         */
        public void bindData(CommitEvaluationResultResponse.Statistics statistics) {
            itemEvaluationResultTitle.setText(statistics.getGroupName());
            itemEvaluationResultAnge.setText(statistics.getCorrectRate()+"%");
            itemEvaluationResultAvgTime.setText(statistics.getAverageTimes()+"s");
        }
    }

}
