/*
 * Fills a sectioned playback list the same way the live-cast adapter does, but for playback items:
 * dated items become header rows and undated items become course rows. The constructor's two
 * delegates pick the view type from the date, convert fills each view by that type, and
 * isItemViewTypePinned marks type 1 for PinnedSectionListView. Course-row action buttons carry
 * their position as tag and share the caller's click listener.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.view.PinnedSectionListView;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class PlayBackCourseAdapter extends CommonAdapter<PlayBackListResp.ResultsBean> implements PinnedSectionListView.PinnedSectionListAdapter {


    private View.OnClickListener onClickListener;

    public PlayBackCourseAdapter(@NonNull Context context, @NonNull List<PlayBackListResp.ResultsBean> list, View.OnClickListener onClickListener) {
        super(context, list);
        this.onClickListener = onClickListener;
        // The delegates' date tests are complementary, so each item gets exactly one view type.
        addDelegate(new PlayBackTitleDelegate());
        addDelegate(new PlayBackContentDelegate());
    }

    @Override
    public void setData(List<PlayBackListResp.ResultsBean> mdata) {
        // Only the reference changes; no refresh is triggered here.
        this.mData = mdata;
    }

    @Override
    protected void convert(ViewHolder holder, PlayBackListResp.ResultsBean item, int position) {
        // A header row shows only the date; the remaining fields are for course rows of type 0.
        if (holder.getItemViewType() == 1) {
            holder.setText(R.id.title, item.getDate());
        } else if (holder.getItemViewType() == 0) {
            holder.setText(R.id.tv_live_name, item.getName());
            // The time range joins the formatted start and end with a hyphen, without the date.
            holder.setText(R.id.tv_live_time, Utils.timeStamp2Hour(item.getStartTime()) + "-" + Utils.timeStamp2Hour(item.getEndTime()));
            holder.setViewVisibility(R.id.line, item.isShowdivider() ? View.VISIBLE : View.GONE);
            holder.setText(R.id.tv_plan, item.getPlanName());
            View liveButton = holder.getView(R.id.btn_home_live);
            // Label and color follow the status. Statuses 3 and 4 reach the booking branch here,
            // as in LiveCastCourseAdapter.
            if (item.getStatus() == 1) {
                holder.setText(R.id.btn_home_live, mContext.getString(R.string.playback));
                ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_00B551), (TextView) liveButton);
            } else if (item.getStatus() == 2) {
                holder.setText(R.id.btn_home_live, mContext.getString(R.string.living));
                ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_FF8030), (TextView) liveButton);

            } else if (item.getStatus() == 3 || item.getStatus() == 4) {
                // An isBook of 1 shows the booked label and any other value shows the book label;
                // both use the same color resource.
                if (item.getIsBook() == 1) {//1已报名
                    holder.setText(R.id.btn_home_live, mContext.getString(R.string.booked));
                    ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_A0A0A0), (TextView) liveButton);
                } else {
                    holder.setText(R.id.btn_home_live, mContext.getString(R.string.book));
                    ViewUtils.setViewShape(mContext.getResources().getColor(R.color.C_A0A0A0), (TextView) liveButton);
                }
            }
            // Tag and listener are set on each convert call, so the tag always matches the
            // position being shown.
            liveButton.setTag(position);
            liveButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
}
