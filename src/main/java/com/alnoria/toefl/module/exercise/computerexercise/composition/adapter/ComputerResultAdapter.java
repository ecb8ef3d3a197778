/*
 * Fills one list row per submitted answer from a single layout. Each row shows the creation time
 * and the content, and the content is tagged with its position and wired to a caller-supplied
 * listener. The is_share flag decides the rest of the row. An unshared answer (0) shows a "more"
 * icon that reports to the same listener. A shared answer (1) shows a formatted praise count
 * instead.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

/**
 * Function:易考作文结果
 *
 */

public class ComputerResultAdapter extends CommonAdapter<ComputerExerciseAnswerResp.ResultsBean> {

    /**
     * Needed only to load the thumb_up_number format string.
     */
    private Context mContext;
    /**
     * Receives taps on both the content text and the "more" icon; the position tag says which row
     * was tapped.
     */
    private View.OnClickListener mClickListener;

    public ComputerResultAdapter(@NonNull Context context, @NonNull List<ComputerExerciseAnswerResp.ResultsBean> data, View.OnClickListener listener) {
        super(context, data);
        mContext = context;
        mClickListener = listener;

        addDelegate(new AbsAdapterDelegate<ComputerExerciseAnswerResp.ResultsBean>(R.layout.item_computer_result) {
        });
    }

    @Override
    protected void convert(ViewHolder holder, ComputerExerciseAnswerResp.ResultsBean object, int position) {
        // These three visibilities are set on every bind, so every row shows the line and content
        // and never the title block.
        holder.setViewVisibility(R.id.v_line, View.VISIBLE);
        holder.setViewVisibility(R.id.ll_title, View.GONE);
        holder.setViewVisibility(R.id.rl_content, View.VISIBLE);
        holder.setText(R.id.tv_time, TimeUtil.getTimeBf(object.getCreated_at()));
        holder.setText(R.id.tv_content, object.getContent());
        TextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setTag(position);
        tvContent.setOnClickListener(mClickListener);
        // Values other than 0 and 1 change neither the "more" icon nor the info text, so both keep
        // their earlier visibility.
        if (object.getIs_share() == 0) {
            ImageView ivMore = holder.getView(R.id.iv_more);
            holder.setViewVisibility(R.id.iv_more, View.VISIBLE);
            holder.setViewVisibility(R.id.info, View.GONE);
            ivMore.setTag(position);
            ivMore.setOnClickListener(mClickListener);
        } else if (object.getIs_share() == 1) {
            holder.setViewVisibility(R.id.iv_more, View.GONE);
            holder.setViewVisibility(R.id.info, View.VISIBLE);
            // The praise amount goes into the thumb_up_number format, for example 5 praises fills
            // its placeholder with 5.
            holder.setText(R.id.info, String.format(mContext.getString(R.string.thumb_up_number),object.getPraise_amount()));
        }
    }
}
