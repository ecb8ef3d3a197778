/*
 * Binds each share record to one row built from a single row layout, filling in the name, content,
 * like count, comment count, like state and avatar. One click listener from the caller serves
 * three views per row. The like and share icons carry the row position as their plain tag. The row
 * container carries the record itself under a keyed tag, so the listener must read whichever tag
 * fits the view it was given.
 */
package com.alnoria.toefl.module.exercise.independent.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.List;

public class IndependentCompositionShareAdapter extends CommonAdapter<ShareRecordResp.ResultsBean> {

	private View.OnClickListener mOnClickListener;

	public IndependentCompositionShareAdapter(@NonNull Context context, @NonNull List<ShareRecordResp.ResultsBean> datas, View.OnClickListener onClickListener) {
		super(context, datas);
		this.mOnClickListener = onClickListener;
		addDelegate(new AbsAdapterDelegate(R.layout.item_computer_composition_share));
	}

	@Override
	protected void convert(ViewHolder holder, ShareRecordResp.ResultsBean resultsBean, int position) {
		holder.setText(R.id.tv_name, resultsBean.getNickname());
		holder.setText(R.id.tv_content, resultsBean.getContent());
		// Appending an empty string turns the int count into its decimal text, so a count of 12
		// shows as "12".
		holder.setText(R.id.tv_awesome, resultsBean.getPraise_amount() + "");
		holder.setText(R.id.tv_comment, resultsBean.getComment_count() + "");
		ImageView ivAwesome = holder.getView(R.id.iv_awesome);
		// An is_praise value other than 0 or 1 leaves the icon's selected state as it was.
		if (resultsBean.getIs_praise() == 0) {
			ivAwesome.setSelected(false);
		} else if (resultsBean.getIs_praise() == 1) {
			ivAwesome.setSelected(true);
		}
		ivAwesome.setTag(position);
		ivAwesome.setOnClickListener(mOnClickListener);
		CircularImage circularImage = holder.getView(R.id.iv_header);
		// The avatar URL is loaded through the image loader singleton, with options built around
		// the head_160 drawable.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(resultsBean.getAvatar(), circularImage,
				ImageLoaderUtil.getOptions(R.drawable.head_160));
		ImageView ivShare = holder.getView(R.id.iv_share);
		ivShare.setTag(position);
		ivShare.setOnClickListener(mOnClickListener);
		RelativeLayout linearLayout = holder.getView(R.id.rl_share_item);
		// The record is stored under a keyed tag so it does not clash with the plain position tags
		// on the icons.
		linearLayout.setTag(R.id.rl_share_item, resultsBean);
		linearLayout.setOnClickListener(mOnClickListener);
	}
}
