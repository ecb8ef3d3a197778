/*
 * Lists live broadcasts as item_homepage_live rows showing name, plan, a day label with start and
 * end hours, and an action button whose text and shape colour follow the broadcast status. The
 * button is tagged with its row position and wired to the listener passed to the constructor, so
 * one listener can tell which row was tapped.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class LiveCastListAdapter extends CommonAdapter<LiveCastResp.ResultsBean> {

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, computed in int and then widened
     * to long.
     */
    private static final long TWENTY_FOUR_HOUR = 1000 * 60 * 60 * 24;

    private View.OnClickListener mOnClickListener;

    public LiveCastListAdapter(@NonNull Context context, @NonNull List<LiveCastResp.ResultsBean> data, View.OnClickListener onClick) {
        super(context, data);
        this.mOnClickListener = onClick;
        //这里必须传入具体的条目的layout_id
        addDelegate(new AbsAdapterDelegate<LiveCastResp.ResultsBean>(R.layout.item_homepage_live));

    }

    @Override
    protected void convert(ViewHolder holder, LiveCastResp.ResultsBean resultsBean, int position) {

        holder.setText(R.id.tv_live_name, resultsBean.getName());

        holder.setText(R.id.tv_plan, resultsBean.getPlanName());

        holder.setText(R.id.tv_live_time, judgeDateShowStyle(resultsBean.getStartTime(), resultsBean.getTodayZeroTime()) +
                " " + Utils.timeStamp2Hour(resultsBean.getStartTime()) + "-" + Utils.timeStamp2Hour(resultsBean.getEndTime()));

        TextView tvBtn = holder.getView(R.id.btn_home_live);

        // Status 2 shows the live label in orange. Status 3 or 4 shows booked or book, depending
        // on whether isBook is 1, in grey. Other statuses leave the button as the recycled view
        // had it.
        if (resultsBean.getStatus() == 2) {
            // 进行中
            tvBtn.setText(mContext.getString(R.string.living));
            ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_FF8030), tvBtn);
        } else if (resultsBean.getStatus() == 3 || resultsBean.getStatus() == 4) {
            if (resultsBean.getIsBook() == 1) {
                // 已经预约
                tvBtn.setText(mContext.getString(R.string.booked));
            } else {
                // 未预约
                tvBtn.setText(mContext.getString(R.string.book));
            }
            ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_A0A0A0), tvBtn);
        }

        tvBtn.setTag(position);
        tvBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 判断日期，如果是今天显示今天，如果是明天显示明天，其他显示日期
     *
     * @param startTimeMillis
     * @param todayZeroTimeMillis
     */
    private String judgeDateShowStyle(long startTimeMillis, long todayZeroTimeMillis) {
        // Example: a start at today's midnight plus 34 hours gives a span of 122,400,000, which is
        // above one day but not above two, so the label is tomorrow. A span of exactly 24 hours
        // still counts as today, and negative spans fall through to the formatted date.
        long timeSpan = startTimeMillis - todayZeroTimeMillis;
        if (timeSpan >= 0 && timeSpan <= TWENTY_FOUR_HOUR) {
            return "今天";
        }

        if (timeSpan > TWENTY_FOUR_HOUR && timeSpan <= TWENTY_FOUR_HOUR * 2) {
            return "明天";
        }
        return Utils.timeStamp2Str(startTimeMillis);
    }

}
