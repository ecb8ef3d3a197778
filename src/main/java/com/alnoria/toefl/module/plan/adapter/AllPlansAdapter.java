/*
 * Lists plan modules. Each row shows the module name and its done percentage above a nested
 * four-column grid of sub-items. The grid is driven by the inner AllPlansAdapter1, which styles
 * each cell by its download state and completion. The inner class is not static, so it reads the
 * outer mClickListener, and every click it wires carries the ModuleItem as the clicked view's tag.
 */
package com.alnoria.toefl.module.plan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnoria.toefl.R;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.List;

public class AllPlansAdapter extends CommonAdapter<ModuleItem> {

    private Context mContext;
    /**
     * Shared by every nested grid. It is set either on the cell (rl_content) or on the download
     * icon, and in both cases the ModuleItem is in the view's tag.
     */
    private View.OnClickListener mClickListener;

    public AllPlansAdapter(@NonNull Context context, @NonNull List<ModuleItem> data, View.OnClickListener listener) {
        super(context, data);
        mContext = context;
        addDelegate(new AbsAdapterDelegate<>(R.layout.layout_all_plans_item));
        mClickListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, ModuleItem item, int position) {
        // Only the row at position 0 shows view_top. Both branches are needed because reused rows
        // may arrive with either visibility.
        if (position == 0) {
            holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_top).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_title_des, item.getName());
        // The label is the fixed prefix followed by getDonePercent and a percent sign, e.g. 40
        // gives "进度：40%".
        holder.setText(R.id.tv_jindu, "进度：" + item.getDonePercent() + "%");

        // Every bind builds a new GridLayoutManager and a new inner adapter for the row's
        // sub-items. Nested scrolling is off so the grid does not scroll on its own inside the
        // outer list.
        RecyclerView recyclerView = holder.getView(R.id.h_lv);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        recyclerView.setAdapter(new AllPlansAdapter1(R.layout.plan_label_item, item.getMyData()));
    }

    class AllPlansAdapter1 extends BaseQuickAdapter<ModuleItem, BaseViewHolder> {


        public AllPlansAdapter1(int layoutResId, @Nullable List<ModuleItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ModuleItem item) {

            RelativeLayout contentPanel = helper.getView(R.id.rl_content);
            RoundProgressBarText roundPercent = helper.getView(R.id.rb_percent);
            ImageView completeFlag = helper.getView(R.id.iv_complete);
            ImageView iv_download = helper.getView(R.id.iv_download);
            TextView tv_des = helper.getView(R.id.tv_des);
            RelativeLayout contentPanel_bg = helper.getView(R.id.rl_content);

            // Cells are numbered from 1 by adapter position minus header count: with no headers,
            // layout position 2 gives "Group3".
            helper.setText(R.id.tv_des, "Group" + (helper.getLayoutPosition() - getHeaderLayoutCount() + 1));//填充字
            // Both download indicators are reset before a state is chosen, because a reused cell
            // may still show the previous item's icon or progress.
            iv_download.setVisibility(View.GONE);//下载按钮
            roundPercent.setVisibility(View.GONE);//圆形下载进度条
            roundPercent.setProgress(0);
            // With no resource URL there is nothing to download, so the whole cell is tappable and
            // carries the item.
            if (TextUtils.isEmpty(item.getResourceUrl())) {
                iv_download.setVisibility(View.GONE);
                contentPanel.setTag(item);
                contentPanel.setOnClickListener(mClickListener);
            } else {
                // Not yet on disk: only the download icon takes taps, with the item as tag, and
                // the cell's listener is cleared.
                if (!item.isExist()) {//未下载
                    iv_download.setVisibility(View.VISIBLE);
                    roundPercent.setVisibility(View.GONE);
                    iv_download.setTag(item);
                    iv_download.setOnClickListener(mClickListener);
                    contentPanel.setOnClickListener(null);
                } else {//已下载
                    // For an item that exists, downloadPercentage picks the state. Below 100 shows
                    // the progress ring and disables the cell. Both 100 and 101 hide the
                    // indicators and make the cell tappable.
                    int downloadPercentage = item.getDownloadPercentage();
                    if (downloadPercentage < 100) {//下载中
                        iv_download.setVisibility(View.GONE);
                        roundPercent.setVisibility(View.VISIBLE);
                        roundPercent.setProgress(downloadPercentage);
                        contentPanel.setOnClickListener(null);
                    } else if (downloadPercentage == 100) {//下载完成
                        iv_download.setVisibility(View.GONE);
                        iv_download.setOnClickListener(null);
                        roundPercent.setVisibility(View.GONE);
                        contentPanel.setTag(item);
                        contentPanel.setOnClickListener(mClickListener);
                        iv_download.setOnClickListener(null);
                    } else if (downloadPercentage == 101) {
                        iv_download.setVisibility(View.GONE);
                        iv_download.setOnClickListener(null);
                        roundPercent.setVisibility(View.GONE);
                        contentPanel.setTag(item);
                        contentPanel.setOnClickListener(mClickListener);
                        iv_download.setOnClickListener(null);
                    }
                }
            }
            //设置完成或未完成


            int reachTheStandard = item.getReachTheStandard();//0表示未完成，1表示完成
            item.getIsMustDo();

            // The completed look needs reachTheStandard == 1 and neither download indicator
            // visible. An item that reached the standard but still shows the download icon or
            // progress ring is therefore drawn as unfinished.
            if (1 == reachTheStandard && iv_download.getVisibility() != View.VISIBLE && roundPercent.getVisibility() != View.VISIBLE) {
                tv_des.setTextColor(Color.parseColor("#ffffff"));
                contentPanel_bg.setBackgroundResource(R.drawable.radius_group_vip_bg);
                completeFlag.setVisibility(View.VISIBLE);
            } else {
                tv_des.setTextColor(Color.parseColor("#366db9"));
                contentPanel_bg.setBackgroundResource(R.drawable.radius_group_vip_bg_1);
                completeFlag.setVisibility(View.GONE);
            }

        }
    }
}
