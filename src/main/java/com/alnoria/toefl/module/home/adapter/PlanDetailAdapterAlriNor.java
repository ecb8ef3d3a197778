/*
 * Shows ListUnit entries as home_item_label_plan_detail_vip cards with an image, name, title,
 * rank, percentage progress and lock icon. Taps on the cd_card view go to BaseQuickAdapter's
 * child-click handling rather than to an item click.
 */
package com.alnoria.toefl.module.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.ListUnit;

import java.util.List;

public class PlanDetailAdapterAlriNor extends BaseQuickAdapter<ListUnit, BaseViewHolder> {

    public PlanDetailAdapterAlriNor(@Nullable List<ListUnit> data) {
        super(R.layout.home_item_label_plan_detail_vip, data);

    }



    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Returns the base class's holder unchanged.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListUnit item) {

        helper.addOnClickListener(R.id.cd_card);
        View view = helper.getView(R.id.v_left);
        // The left spacer shows only when getParentPosition returns 0 for this item.
        if (getParentPosition(item)==0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        ImageView imageView3 = helper.getView(R.id.iv_lock_vip);
        ImageView imageView2 = helper.getView(R.id.iv1);
        ImageLoader.getInstance()
                .displayImage(item.getImageAppUrl(), imageView2, ImageLoaderUtil.getOptions(R.drawable.ic_launcher));
        helper.setText(R.id.tv_name_item, item.getName());
        helper.setText(R.id.tv_title_item, item.getTitle());
        helper.setText(R.id.tv_current_p, "当前排名：" + item.getRank());
        // Values are appended after fixed labels, so a donePercent of 40 shows as 学习进度：40%.
        helper.setText(R.id.tv_xx_p, "学习进度：" + item.getDonePercent() + "%");
        // A unitLock of 0 shows the lock icon, and any other value hides it.
        if (item.getUnitLock() == 0) {
            imageView3.setVisibility(View.VISIBLE);
        } else {
            imageView3.setVisibility(View.GONE);
        }
    }
}
