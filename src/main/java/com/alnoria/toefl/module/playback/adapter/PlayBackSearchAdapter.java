/*
 * Shows playback search results as a flat list: a single AbsAdapterDelegate inflates
 * item_playback_list_body for every item whatever its date, so there are no header rows and no
 * pinning. Convert fills each row like the course rows of PlayBackCourseAdapter, but puts the date
 * in front of the time range because no section header shows it.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class PlayBackSearchAdapter extends CommonAdapter<PlayBackListResp.ResultsBean> {

    private View.OnClickListener onClickListener;

    public PlayBackSearchAdapter(@NonNull Context context, @NonNull List<PlayBackListResp.ResultsBean> list, View.OnClickListener onClickListener) {
        super(context, list);
        this.onClickListener = onClickListener;
        // With one delegate every item gets the same layout, so convert need not check the view
        // type.
        addDelegate(new AbsAdapterDelegate<PlayBackListResp.ResultsBean>(R.layout.item_playback_list_body));
    }

    @Override
    public void setData(List<PlayBackListResp.ResultsBean> mdata) {
        // Replaces the reference without refreshing the list.
        this.mData = mdata;
    }

    @Override
    protected void convert(ViewHolder holder, PlayBackListResp.ResultsBean item, int position) {

            holder.setText(R.id.tv_live_name, item.getName());
            // For date D the text reads D, a space, then start-end, each end formatted by
            // timeStamp2Hour.
            holder.setText(R.id.tv_live_time, item.getDate() + " " + Utils.timeStamp2Hour(item.getStartTime()) + "-" + Utils.timeStamp2Hour(item.getEndTime()));
            holder.setViewVisibility(R.id.line, item.isShowdivider() ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_plan, item.getPlanName());
            View liveButton = holder.getView(R.id.btn_home_live);
            // Same status mapping as the course adapters: 1 playback, 2 living, 3 or 4 booked or
            // book by isBook, and other statuses leave the button as it was.
            if (item.getStatus() == 1) {
                holder.setText(R.id.btn_home_live, mContext.getString(R.string.playback));
                ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_00B551), (TextView) liveButton);
            } else if (item.getStatus() == 2) {
                holder.setText(R.id.btn_home_live, mContext.getString(R.string.living));
                ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_FF8030), (TextView) liveButton);

            } else if (item.getStatus() == 3 || item.getStatus() == 4) {
                if (item.getIsBook() == 1) {//1已报名
                    holder.setText(R.id.btn_home_live, mContext.getString(R.string.booked));
                    ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_A0A0A0), (TextView) liveButton);
                } else {
                    holder.setText(R.id.btn_home_live, mContext.getString(R.string.book));
                    ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_A0A0A0), (TextView) liveButton);
                }
            }
            // The position tag lets the caller's listener find the clicked result.
            liveButton.setTag(position);
            liveButton.setOnClickListener(onClickListener);
        }
}
