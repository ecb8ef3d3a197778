/*
 * Fills a sectioned live-cast list where dated items are headers and undated items are course
 * rows. The two delegates added in the constructor split items by that date test, convert then
 * fills a view according to its type, and isItemViewTypePinned reports the header type to
 * PinnedSectionListView. Each course row's action button gets its position as tag and the caller's
 * click listener.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.playback.view.PinnedSectionListView;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class LiveCastCourseAdapter extends CommonAdapter<LiveCastResp.ResultsBean> implements PinnedSectionListView.PinnedSectionListAdapter {


    private View.OnClickListener onClickListener;

    public LiveCastCourseAdapter(@NonNull Context context, @NonNull List<LiveCastResp.ResultsBean> list, View.OnClickListener onClickListener) {
        super(context, list);
        this.onClickListener = onClickListener;
        // The two date tests are opposite, so every item matches exactly one delegate whatever the
        // order.
        addDelegate(new LiveCastTitleDelegate());
        addDelegate(new LiveCastContentDelegate());
    }

    @Override
    public void setData(List<LiveCastResp.ResultsBean> mdata) {
        // Replaces the data reference without any refresh call of its own.
        this.mData = mdata;
    }

    @Override
    protected void convert(ViewHolder holder, LiveCastResp.ResultsBean item, int position) {
        // Type 1 comes from LiveCastTitleDelegate and type 0 from LiveCastContentDelegate.
        if (holder.getItemViewType() == 1) {
            holder.setText(R.id.title, item.getDate());
        } else if (holder.getItemViewType() == 0) {
            holder.setText(R.id.tv_live_name, item.getName());
            // Both ends are formatted by Utils.timeStamp2Hour and joined with a hyphen, giving
            // "start-end".
            holder.setText(R.id.tv_live_time, Utils.timeStamp2Hour(item.getStartTime()) + "-" + Utils.timeStamp2Hour(item.getEndTime()));
            holder.setViewVisibility(R.id.line, item.isShowdivider() ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_plan, item.getPlanName());
            View liveButton = holder.getView(R.id.btn_home_live);
            // Status 1 shows the playback label, 2 the living label, and 3 or 4 the booked or book
            // label by isBook, each with its own color; any other status leaves the button's text
            // and color unchanged.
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
            // The position tag lets the shared listener find the clicked item.
            liveButton.setTag(position);
            liveButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
}
