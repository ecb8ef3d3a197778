/*
 * Shows sample entries as one selectable text label per row, numbered from one through a format
 * string resource. Each label carries its sample as the default tag and its position under the
 * tv_name key. Every click goes to the single listener passed in, which can read those tags and
 * call setCurrentItem to move the selected flag.
 */
package com.alnoria.toefl.module.explain.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;

import java.util.ArrayList;

public class AnalysisVideoAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final View.OnClickListener onClickListener;
    private int preItem = -1;
    private ArrayList<TongueResp.SampleBean> analysisVideo;

    public AnalysisVideoAdapter(Context mContext, View.OnClickListener onClickListener, ArrayList<TongueResp.SampleBean> content) {
        this.mContext = mContext;
        this.onClickListener = onClickListener;
        // Copies the incoming list, so later changes to the caller's list do not change the row
        // count; a null content throws here.
        analysisVideo = new ArrayList<>(content);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_analysis_video,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        TongueResp.SampleBean sampleBean = analysisVideo.get(position);
        viewHolder.tv_name.setSelected(sampleBean.isSelected());
        // The label uses position plus one, so row 0 shows 1 and row 2 shows 3.
        viewHolder.tv_name.setText(String.format(mContext.getString(R.string.explain), position+1));
        viewHolder.tv_name.setOnClickListener(onClickListener);
        viewHolder.tv_name.setTag(sampleBean);
        // Stored under a view id key so it does not overwrite the sample set as the default tag.
        viewHolder.tv_name.setTag(R.id.tv_name,position);
    }

    @Override
    public int getItemCount() {
        return analysisVideo.size();
    }

    public void setCurrentItem(int position){
        // Clears every flag first so at most one sample stays selected; the labels only reflect it
        // once rows are bound again.
        for (int i = 0; i <analysisVideo.size() ; i++) {
            analysisVideo.get(i).setSelected(false);
        }
        analysisVideo.get(position).setSelected(true);
        preItem = position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
