/*
 * Lists course plans in a RecyclerView, with one item_plans row per plan and the plan name as the
 * checkbox text. All checkboxes share the one click listener given to the constructor and carry
 * their position as tag, so the listener reads the tag to find which plan in the list was clicked.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.PlayBackResp;

import java.util.List;

public class CoursePlansAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<PlayBackResp.ResultBean.PlansBean> list;
    private View.OnClickListener mClickListener;

    public CoursePlansAdapter(Context mContext, List<PlayBackResp.ResultBean.PlansBean> list, View.OnClickListener mClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mClickListener = mClickListener;
    }


    /**
     * Swaps the list reference only; the RecyclerView does not redraw until the caller notifies
     * the adapter of the change.
     */
    public void setData(List<PlayBackResp.ResultBean.PlansBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_plans, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.searchHistoryItem.setText(list.get(position).getPlanName());
        // RecyclerView reuses holders, so the tag and listener are reset on every bind to keep the
        // tag equal to the current position.
        viewHolder.searchHistoryItem.setTag(position);
        viewHolder.searchHistoryItem.setOnClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here and in onBindViewHolder.
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout item;
        public final CheckBox searchHistoryItem;
        public final ImageView selectFlag;

        public ViewHolder(View view) {
            super(view);
            searchHistoryItem = (CheckBox) view.findViewById(R.id.content);
            selectFlag = (ImageView) view.findViewById(R.id.select_flag);
            item = (LinearLayout) view.findViewById(R.id.ll);

        }
    }


}
