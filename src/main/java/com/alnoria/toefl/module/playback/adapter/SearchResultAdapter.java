/*
 * Shows playback search results as plain text rows, inflated from item_playback_search_history by
 * a single delegate, with product name, date with time range, and plan name. Unlike
 * PlayBackSearchAdapter it binds no status button and takes no click listener.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<PlayBackListResp.ResultsBean> {
    private Context mContext;
    private List<PlayBackListResp.ResultsBean> list;
    private View.OnClickListener mClickListener;

    public SearchResultAdapter(@NonNull Context context, List<PlayBackListResp.ResultsBean> list) {
        super(context, list);
        this.list = list;
        // One delegate serves all items, so every result uses the same row layout.
        addDelegate(new AbsAdapterDelegate<PlayBackListResp.ResultsBean>(R.layout.item_playback_search_history));
    }

    @Override
    public void setData(List<PlayBackListResp.ResultsBean> mdata) {
        this.mData = mdata;
    }

    @Override
    protected void convert(ViewHolder holder, PlayBackListResp.ResultsBean item, int position) {

        holder.setText(R.id.tv_live_name, item.getProductName());
        // The date leads, then a space, then the start and end formatted by timeStamp2Hour and
        // joined with a hyphen.
        holder.setText(R.id.tv_live_time, item.getDate() + " " + Utils.timeStamp2Hour(item.getStartTime()) + "-" + Utils.timeStamp2Hour(item.getEndTime()));
        holder.setText(R.id.tv_plan, item.getPlanName());

    }
}
