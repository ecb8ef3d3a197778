/*
 * Shows recommended plans in a RecyclerView. Each row binds a plan name and loads the plan image
 * through Universal Image Loader with a default homepage drawable. Tapping the image opens
 * NewPlanActivity, passing the plan's id under the "planId" extra. The list is held by reference,
 * and getItemCount follows its size.
 */
package com.alnoria.toefl.module.weicourse.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.weicourse.model.ArticleDetail;

import java.util.List;

/**
 * @description 推荐计划的布局
 */
public class RecommendPlanAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private List<ArticleDetail.RecommendPlan> results;

    public RecommendPlanAdapter(Context context, List<ArticleDetail.RecommendPlan> results) {
        mContext = context;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommed_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.videoInfo.setText(results.get(position).getPlanName());
        // displayImage fills the row's ImageView asynchronously. ImageLoaderUtil.getOptions is
        // given the default homepage drawable for this load.
        ImageLoader.getInstance().displayImage(results.get(position).getImageAppList(), viewHolder.videoImg, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));

        // A new listener is set on each bind, replacing the one left from the row's previous
        // position.
        viewHolder.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewPlanActivity.class);
                // The id is read from the list when the tap happens, using the position captured
                // at bind time. The receiving screen must look up the same "planId" key.
                intent.putExtra("planId", results.get(position).getPlanId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Holds the plan image and caption views, looked up once from item_recommed_plan.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView videoInfo;
        public final ImageView videoImg;

        public ViewHolder(View view) {
            super(view);
            videoImg = (ImageView) view.findViewById(R.id.video_img);
            videoInfo = (TextView) view.findViewById(R.id.video_info);
        }
    }
}
