/*
 * Draws a grid of numbered question cells, one for each position from 0 to length − 1, labelled
 * from 1. getView reads GloableParameters.tpoConAnswerMap on every bind and styles a cell blue
 * with number_btn_4 when its position is a key, otherwise grey. Rows are recycled through a Holder
 * kept in each cell's tag.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Listening;
import com.alnoria.toefl.entity.Reading;
import com.alnoria.toefl.view.global.GloableParameters;

public class TpoLectureGridViewAdapter extends BaseAdapter {
	private static final String TAG = "TpoLectureGridViewAdapter";
	private Context mContext;
	private Holder holder;
	/**
	 * Cell count returned by getCount. Set once in either constructor and never changed, so
	 * redrawing after answers change needs notifyDataSetChanged.
	 */
	private int length;
	private int index;
	private LayoutInflater layoutInflater;
	private Reading reading;
	private Listening listening;

	/**
	 * Only length decides the cell count here.
	 */
	public TpoLectureGridViewAdapter(Context mContext, int length, int i,
			int index) {
		this.mContext = mContext;
		this.length = length;
		this.index = index;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public TpoLectureGridViewAdapter(Context mContext, int length) {
		this.mContext = mContext;
		this.length = length;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, since the cells carry no data of their own.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.tpo_lec_grid_detail_layout, null);
			holder = new Holder();
			holder.iv_answer = (TextView) convertView
					.findViewById(R.id.tv_lec_detail_select);
			holder.tv_answer = (ImageView) convertView
					.findViewById(R.id.iv_lec_detail_select);
			// Captured once, at inflation, before any branch changes the background, so it is the
			// layout's own drawable even when the cell is later reused.
			holder.defaultBackground = holder.iv_answer.getBackground();
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		final TextView iv_answer = holder.iv_answer;
		final ImageView tv_answer = holder.tv_answer;
		// Answered questions are keyed by 0-based position in tpoConAnswerMap. The unanswered branch
		// restores the TextView's original background; the ImageView keeps the image last set on it.
		if (GloableParameters.tpoConAnswerMap.containsKey(position)) {
			// The label is position + 1, so position 0 shows "1" and the last cell shows length.
			iv_answer.setText(position + 1 + "");
			iv_answer.setTextColor(mContext.getResources().getColor(
					R.color.tv_blue));
			iv_answer.setBackgroundResource(R.drawable.number_btn_4);
		} else {
			iv_answer.setText(position + 1 + "");
			iv_answer.setTextColor(mContext.getResources().getColor(
					R.color.tv_gray));
			iv_answer.setBackgroundDrawable(holder.defaultBackground);
			tv_answer.setImageResource(R.drawable.number_btn_2);
		}

		return convertView;
	}

	private class Holder {
		private TextView iv_answer;
		private ImageView tv_answer;
		private Drawable defaultBackground;
	}
}
