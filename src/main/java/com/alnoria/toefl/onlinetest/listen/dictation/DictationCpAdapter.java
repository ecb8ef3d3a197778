/*
 * Shows a list of Integer values as rows, each row being one TextView with the value's decimal
 * text and fixed styling; getView reuses recycled rows through a ViewHolder stored in the row's
 * tag.
 */
package com.alnoria.toefl.onlinetest.listen.dictation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;

import java.util.List;

public class DictationCpAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, and the count, item and text all come from it directly, so it
	 * must not be null.
	 */
	private List<Integer> mResultMessages;

	private Context mContext;
	/**
	 * This is only scratch for the current getView call, and every call reassigns it before using
	 * it.
	 */
	private ViewHolder mHolder;

	public DictationCpAdapter(Context context,
			List<Integer> resultMessages) {
		mContext = context;
		mResultMessages = resultMessages;
	}

	public int getCount() {
		return mResultMessages.size();
	}

	public Object getItem(int position) {
		return mResultMessages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_tporead_zuoti,
					null);
			mHolder.item_gd_tporead_zuoti = (TextView) convertView
					.findViewById(R.id.item_gd_tporead_zuoti);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// String.valueOf turns 7 into "7" and a null element into "null"; the leading "" does not
		// change the result.
		mHolder.item_gd_tporead_zuoti.setText(""
				+ (String.valueOf(mResultMessages.get(position))));
		// Background and text colour are applied on every bind, so a recycled row always gets the
		// same styling.
		mHolder.item_gd_tporead_zuoti.setBackgroundResource(R.drawable.topic_3);
		mHolder.item_gd_tporead_zuoti.setTextColor(0xFFFF3C1F);
		return convertView;

	}

	private class ViewHolder {
		TextView item_gd_tporead_zuoti;
	}
}
