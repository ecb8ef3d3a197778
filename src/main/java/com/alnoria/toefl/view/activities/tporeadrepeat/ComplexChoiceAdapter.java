package com.alnoria.toefl.view.activities.tporeadrepeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;

/**
 * Options A to G of a complex (table) choice question, one cell each. Position i is the letter
 * 'A' + i, the order the exercise screens use to read and mark the cells.
 */
public class ComplexChoiceAdapter extends BaseAdapter {
	private static final String[] CHOICES = {"A", "B", "C", "D", "E", "F", "G"};
	private Context context;

	public ComplexChoiceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return CHOICES.length;
	}

	@Override
	public Object getItem(int position) {
		return CHOICES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_complex_choice, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_complex_choice_item);
		textView.setText(CHOICES[position]);
		return convertView;
	}
}
