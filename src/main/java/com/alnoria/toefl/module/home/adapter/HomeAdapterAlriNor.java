/*
 * Builds the home page's grouped label list. Each outer row shows a label name, a link that opens
 * AllLabelActivity for that label, and a horizontal inner list of the label's plans. The nested
 * adapter loads each plan's list image and opens LabelDetailActivity when the image is tapped.
 * Both activities get the id as a string extra under the key labelId.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.ListLabels;
import com.alnoria.toefl.module.home.model.ListPlans;
import com.alnoria.toefl.module.home.view.AllLabelActivity;
import com.alnoria.toefl.module.home.view.LabelDetailActivity;
import com.alnoria.toefl.widgets.RecyclerViewEx;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

public class HomeAdapterAlriNor extends BaseQuickAdapter<ListLabels, BaseViewHolder> {
    private PtrClassicFrameLayout view;

    public HomeAdapterAlriNor(@Nullable List<ListLabels> data) {
        super(R.layout.home_item_label_vip, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);

    }

    @Override
    protected void convert(BaseViewHolder holder, final ListLabels item) {
        holder.getView(R.id.tv_look_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label id becomes a string by concatenation, so it travels as a String extra.
                mContext.startActivity(new Intent(mContext, AllLabelActivity.class).putExtra("labelId", "" + item.getLabelId()));
            }
        });
        holder.setText(R.id.tv_header, item.getLabelName());
        RecyclerViewEx rv = holder.getView(R.id.h_lv);
        // Keeps the horizontal inner list out of nested scrolling with its vertical parent.
        rv.setNestedScrollingEnabled(false);
        // A new inner adapter and layout manager are built on every bind, so a recycled row always
        // shows the plans of the item now bound to it.
        HomeAdapterAlriNor1 adapter = new HomeAdapterAlriNor1(R.layout.home_item_label, item.getListPlans());
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Stores the pull-to-refresh container given by the caller.
     */
    public void setView(PtrClassicFrameLayout view) {
        this.view = view;
    }

    class HomeAdapterAlriNor1 extends BaseQuickAdapter<ListPlans, BaseViewHolder> {
        public HomeAdapterAlriNor1(int layoutResId, @Nullable List<ListPlans> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final ListPlans item) {
            ImageView iv = holder.getView(R.id.iv1);
            ImageLoader.getInstance().displayImage(item.getImageAppList(), iv, ImageLoaderUtil.getOptions(R.drawable.ic_launcher));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plan's own id is sent under the labelId key, again as a string.
                    mContext.startActivity(new Intent(mContext, LabelDetailActivity.class).putExtra("labelId", "" + item.getId()));

                }
            });
        }
    }
}
