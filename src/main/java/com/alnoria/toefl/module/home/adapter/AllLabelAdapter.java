/*
 * Binds learning-plan rows into a list through the shared CommonAdapter, with one layout delegate
 * for the rows. For each row, convert shows a top spacer on the first item only and loads the plan
 * image. It then fills the name, learning percent, star count and progress bar from the plan's
 * statistics, and falls back to zero values when those statistics are absent.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.ListPlans;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class AllLabelAdapter extends CommonAdapter<ListPlans> {

    private Context mContext;

    public AllLabelAdapter(@NonNull Context context, @NonNull List<ListPlans> datalist) {
        super(context, datalist);
        mContext = context;
        // This is the only delegate registered here, so the rows share this one item layout.
        addDelegate(new AbsAdapterDelegate<ListPlans>(R.layout.layout_all_label_item));
    }

    @Override
    protected void convert(ViewHolder holder, ListPlans item, int position) {
        // Holders are recycled, so the spacer is set both ways; a first-row holder reused further
        // down would otherwise keep it visible.
        if (position == 0) {
            holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_top).setVisibility(View.GONE);
        }
        ImageView ivicon = holder.getView(R.id.iv1);
        ImageLoader.getInstance().displayImage(item.getImageAppDetail(), ivicon, ImageLoaderUtil.getOptions(R.drawable.ic_launcher));
        holder.setText(R.id.tv_title_des, item.getName());
        if (item.getCustomPlanStatistics() != null) {
            holder.setText(R.id.tv_jindu, "学习进度：" + item.getCustomPlanStatistics().getLearingPercent() + "%");
            holder.setText(R.id.tv_star, item.getCustomPlanStatistics().getGetStars() + "/" + item.getCustomPlanStatistics().getTotalStars());
        } else {
            holder.setText(R.id.tv_jindu, "学习进度：0%");
            holder.setText(R.id.tv_star, "0/0");
        }
        ProgressBar pb = holder.getView(R.id.pb);
        // The percent string is parsed for the bar. If the statistics are null or the text is not
        // an integer (for example "12.5"), the exception lands in the catch and the bar resets to
        // 0.
        try {
            pb.setProgress(Integer.parseInt(item.getCustomPlanStatistics().getLearingPercent()));
        } catch (Exception e) {
            e.printStackTrace();
            pb.setProgress(0);
        }
    }
}
