/*
 * List adapter that builds one plain TextView row per group from TpoRepeatErrorNoEntity data, for
 * the report screen.
 */
package com.alnoria.toefl.view.activities.tporeadrepeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.entity.TpoRepeatErrorNoEntity;

import java.util.List;

/**
 * Report rows: for each group, the sequence numbers of the questions answered wrong.
 */
public class TpoRepeatReportAdapter extends BaseAdapter {

	private Context context;
	private List<TpoRepeatErrorNoEntity> list;

	public TpoRepeatReportAdapter(Context context, List<TpoRepeatErrorNoEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty report instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * For group 3 with wrong questions 2 and 5 the row reads "第3组  错题：2、5"; a group with none
	 * reads "第3组  全部正确".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any convertView that is not a TextView is discarded, and a new TextView is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The padding is 12 dp on every side; at density 3.0 that is 36 px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		TpoRepeatErrorNoEntity entity = list.get(position);
		StringBuilder text = new StringBuilder("第" + entity.getGroup_name() + "组  ");
		List<Integer> numbers = entity.getError_sequence_numbers();
		// A null or empty list of wrong numbers both count as all correct.
		if (numbers == null || numbers.isEmpty()) {
			text.append("全部正确");
		} else {
			text.append("错题：");
			for (int i = 0; i < numbers.size(); i++) {
				// The separator goes before every number except the first, so there is no trailing
				// mark.
				if (i > 0) {
					text.append("、");
				}
				text.append(numbers.get(i));
			}
		}
		textView.setText(text);
		return textView;
	}
}
