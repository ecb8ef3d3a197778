/*
 * Binds each saved answer to one row of a single layout. Each row always shows the content area,
 * hides the title section and shows the creation time formatted by TimeUtil. The content text and,
 * for unshared answers, a "more" icon carry the row position as their tag and pass clicks to the
 * caller's listener. Shared answers hide that icon and show their like count instead.
 */
package com.alnoria.toefl.module.exercise.independent.composition.adapter;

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

public class IndependentResultAdapter extends CommonAdapter<ComputerExerciseAnswerResp.ResultsBean> {
	/**
	 * Kept so the like-count text can be read from string resources.
	 */
	private Context mContext;
	private View.OnClickListener mClickListener;

	public IndependentResultAdapter(@NonNull Context context, @NonNull List<ComputerExerciseAnswerResp.ResultsBean> datas, View.OnClickListener listener) {
		super(context, datas);
		this.mContext = context;
		this.mClickListener = listener;
		addDelegate(new AbsAdapterDelegate(R.layout.item_computer_result));
	}

	@Override
	protected void convert(ViewHolder holder, ComputerExerciseAnswerResp.ResultsBean resultsBean, int position) {
		holder.setViewVisibility(R.id.v_line, View.VISIBLE);
		holder.setViewVisibility(R.id.ll_title, View.GONE);
		holder.setViewVisibility(R.id.rl_content, View.VISIBLE);
		holder.setText(R.id.tv_time, TimeUtil.getTimeBf(resultsBean.getCreated_at()));
		holder.setText(R.id.tv_content, resultsBean.getContent());
		TextView tvContent = holder.getView(R.id.tv_content);
		tvContent.setTag(position);
		tvContent.setOnClickListener(mClickListener);
		// is_share 0 shows the clickable more icon, and is_share 1 shows the like count. Any other
		// value leaves both views as the recycled row had them.
		if (resultsBean.getIs_share() == 0) {
			ImageView ivMore = holder.getView(R.id.iv_more);
			holder.setViewVisibility(R.id.iv_more, View.VISIBLE);
			holder.setViewVisibility(R.id.info, View.GONE);
			ivMore.setTag(position);
			ivMore.setOnClickListener(mClickListener);
		} else if (resultsBean.getIs_share() == 1) {
			holder.setViewVisibility(R.id.iv_more, View.GONE);
			holder.setViewVisibility(R.id.info, View.VISIBLE);
			// The praise amount is passed as the single format argument of the thumb_up_number
			// string.
			holder.setText(R.id.info, String.format(mContext.getString(R.string.thumb_up_number), resultsBean.getPraise_amount()));
		}
	}
}
