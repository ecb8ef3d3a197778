/*
 * Shows each topic of a JobDataBean body as one row of layout_job_data_item, writing its name,
 * question count and learning time into three text views. The row layout is registered once as a
 * delegate in the constructor, and the CommonAdapter base then calls convert for every bound row.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.JobDataBean;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class JobDataAdapter extends CommonAdapter<JobDataBean.BodyEntity.TopicsListsEntity> {

    private Context mContext;

    public JobDataAdapter(@NonNull Context context, @NonNull List<JobDataBean.BodyEntity.TopicsListsEntity> cards) {
        super(context, cards);
        mContext = context;
        //这里必须传入具体的条目的layout_id
        addDelegate(new AbsAdapterDelegate<JobDataBean.BodyEntity.TopicsListsEntity>(R.layout.layout_job_data_item));
    }

    @Override
    protected void convert(ViewHolder holder, JobDataBean.BodyEntity.TopicsListsEntity jobDataBean, int position) {
        holder.setText(R.id.tv_1, jobDataBean.getName());
        holder.setText(R.id.tv_2, jobDataBean.getQuestionNum());
        holder.setText(R.id.tv_3, jobDataBean.getLearnTime());

    }


}
