/*
 * Shows a grid of question results, one cell per entry, with the question number and a green or
 * red look depending on whether the answer was correct. The list constructor fixes status 2, where
 * getCount is the list size; the other constructor keeps a count and a status. getView takes each
 * cell's data from the result list and draws it according to status.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.Listening;
import com.alnoria.toefl.entity.Reading;

import java.util.List;

public class TpoLectureWrongGridViewAdapter extends BaseAdapter {
	private static final String TAG = "TpoLectureGridViewAdapter";
	private Context mContext;
	private Holder holder;
	private LayoutInflater layoutInflater;
	private Listening listening;
	private Reading reading;
	private int index;
	private int length;
	private int status;
	/**
	 * Results shown one per cell, in list order.
	 */
	private List<ListenTypePostEntity.QuestionResults> list;

	/**
	 * Count-based setup: getCount returns num unless status is 2.
	 */
	public TpoLectureWrongGridViewAdapter(Context context, int num, int status) {
		this.mContext = context;
		this.length = num;
		this.status = status;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * List setup always uses status 2, so the cell count follows the list.
	 */
	public TpoLectureWrongGridViewAdapter(Context context, List<ListenTypePostEntity.QuestionResults> questionResultsList){
		this.mContext = context;
		this.list = questionResultsList;
		this.status = 2;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		if(status == 2){
			return list.size();
		}
		return length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListenTypePostEntity.QuestionResults questionResults = list.get(position);
		// Inflates once per recycled cell and keeps its text and image views in a Holder on the
		// tag.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.tpo_lec_grid_detail_layout, null);
			holder = new Holder();
			holder.iv_answer = (TextView) convertView.findViewById(R.id.tv_lec_detail_select);
			holder.tv_answer = (ImageView) convertView.findViewById(R.id.iv_lec_detail_select);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		TextView iv_answer = holder.iv_answer;
		ImageView tv_answer = holder.tv_answer;
		// Status 0: a correct result gets the number_btn_1 background behind green text, while any
		// other result gets red text and the number_btn_3 image.
		if(status == 0){
			if(questionResults.getIs_correct() == 1){
				iv_answer.setText(questionResults.getSection_number());
				iv_answer.setBackgroundResource(R.drawable.number_btn_1);
				iv_answer.setTextColor(mContext.getResources().getColor(R.color.tv_green));
			}else{
				iv_answer.setText(questionResults.getSection_number());
				tv_answer.setImageResource(R.drawable.number_btn_3);
				iv_answer.setTextColor(mContext.getResources().getColor(R.color.tv_red));
			}
		}else if(status == 2){
			// Shows the section number plus one; the addition runs before the string join, so a
			// section number of 4 shows "5".
			iv_answer.setText(list.get(position).getSection_number() + 1 + "");
			// An is_correct of 1 counts as correct; any other value is drawn with red text and
			// number_btn_3.
			if(list.get(position).getIs_correct() == 1){
				tv_answer.setImageResource(R.drawable.number_btn_1);
				iv_answer.setTextColor(mContext.getResources().getColor(R.color.tv_green));
			}else{
				iv_answer.setTextColor(mContext.getResources().getColor(R.color.tv_red));
				tv_answer.setImageResource(R.drawable.number_btn_3);
			}
		}
		return convertView;
	}
	
	/**
	 * Cached views of one cell: tv_answer is the image view, iv_answer the text view.
	 */
	private class Holder{
		private ImageView tv_answer;
		private TextView iv_answer;
	}

}
