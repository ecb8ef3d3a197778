/*
 * Shows job topics as rows of layout_job_item, each with an icon chosen by row position, a title,
 * and either a star rating for finished jobs or a completed/total count with a percentage bar. The
 * constructor registers the row layout as the only delegate, and the CommonAdapter base calls
 * convert for each row it binds.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.JobListsBean;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class JobListAdapter extends CommonAdapter<JobListsBean.BodyBean.TopicsListsBean> {

    private Context mContext;

    public JobListAdapter(@NonNull Context context, @NonNull List<JobListsBean.BodyBean.TopicsListsBean> cards) {
        super(context, cards);
        mContext = context;
        //这里必须传入具体的条目的layout_id
        addDelegate(new AbsAdapterDelegate<JobListsBean.BodyBean.TopicsListsBean>(R.layout.layout_job_item));
    }

    @Override
    protected void convert(ViewHolder holder, JobListsBean.BodyBean.TopicsListsBean jobListsBean, int position) {
        // Only the first row shows the top spacer view and every other row hides it; both branches
        // set visibility because rows are recycled.
        if (position == 0) {
            holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_top).setVisibility(View.GONE);
        }
        ((ImageView) holder.getView(R.id.iv1)).setImageResource(Utils.getIconByIndex(position));
        holder.setText(R.id.tv_title_des, jobListsBean.getName());
        // A jobIsDone of 1 swaps the progress block for the rating bar, and any other value shows
        // the progress block instead; the rating is still set in both cases.
        if (jobListsBean.getJobIsDone() == 1) {
            holder.getView(R.id.ratingbar1).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_progress).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ratingbar1).setVisibility(View.GONE);
            holder.getView(R.id.ll_progress).setVisibility(View.VISIBLE);
        }
        ((RatingBar)holder.getView(R.id.ratingbar1)).setRating(jobListsBean.getStarNuml());
        holder.setText(R.id.tv_progress, jobListsBean.getCompleteNum() + "/" + jobListsBean.getQuestionNum());
        ProgressBar pb= (ProgressBar) holder.getView(R.id.pb);
        try{
            // Multiplying by 100.0 makes the division run in double, so 3 of 12 questions gives
            // 25.0 and then 25. Any exception thrown here leaves the bar at 0.
            pb.setProgress((int) (jobListsBean.getCompleteNum()*100.0/jobListsBean.getQuestionNum()));
        }catch (Exception e){
           e.printStackTrace();
            pb.setProgress(0);
        }
    }


}
