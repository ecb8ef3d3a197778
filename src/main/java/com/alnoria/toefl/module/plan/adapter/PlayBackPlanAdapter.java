/*
 * Shows each TestModel as a titled row containing a horizontal list of its sub-items, through one
 * item_playback_plan layout delegate.
 */
package com.alnoria.toefl.module.plan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.plan.model.TestModel;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.HorizontalListView;

import java.util.List;

public class PlayBackPlanAdapter extends CommonAdapter<TestModel> {

    private Context mContext;

    public PlayBackPlanAdapter(@NonNull Context context, @NonNull List<TestModel> data) {
        super(context, data);
        mContext = context;
        addDelegate(new AbsAdapterDelegate<>(R.layout.item_playback_plan));
    }

    @Override
    protected void convert(ViewHolder holder, TestModel item, int position) {
        holder.setText(R.id.title, item.getTitle());

        HorizontalListView listView = holder.getView(R.id.horizontalListView);
        // A new PlayBackPlanItemAdapter is built on every bind, so a reused row always shows the
        // current model's list.
        listView.setAdapter(new PlayBackPlanItemAdapter(mContext, item.getList()));
    }
}
