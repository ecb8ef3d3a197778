/*
 * Shows label rows in a RecyclerView, one item_label view per entry, with each row displaying only
 * its name. The adapter keeps the caller's list rather than a copy.
 */
package com.alnoria.toefl.module.newhome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.newhome.model.LabelResp;

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    /**
     * Held by reference. The caller's later changes show up only after the caller tells the
     * adapter to refresh; the adapter itself never modifies the list.
     */
    private final List<LabelResp.RowsBean> rows;

    public LabelAdapter(List<LabelResp.RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout params from item_label are dropped, and the layout
        // manager supplies default params instead.
        View view = View.inflate(parent.getContext(), R.layout.item_label, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LabelResp.RowsBean bean = rows.get(position);
        holder.tvLabelName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvLabelName;
        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder, so each bind only sets text.
            tvLabelName = (TextView) view.findViewById(R.id.tv_label_name);
        }
    }
}
