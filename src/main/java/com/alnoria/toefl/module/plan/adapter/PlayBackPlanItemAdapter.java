/*
 * Shows a list of TestModel.Bean items, one row per bean, using the item_playback_plan_detail
 * layout. The constructor registers that single layout delegate, and convert fills each row's info
 * text view from the bean's getInfo().
 */
package com.alnoria.toefl.module.plan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.plan.model.TestModel;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class PlayBackPlanItemAdapter extends CommonAdapter<TestModel.Bean> {

    public PlayBackPlanItemAdapter(@NonNull Context context, @NonNull List<TestModel.Bean> data) {
        super(context, data);
        addDelegate(new AbsAdapterDelegate<TestModel.Bean>(R.layout.item_playback_plan_detail));
    }

    @Override
    protected void convert(ViewHolder holder, TestModel.Bean item, int position) {
        holder.setText(R.id.info, item.getInfo());
    }
}
