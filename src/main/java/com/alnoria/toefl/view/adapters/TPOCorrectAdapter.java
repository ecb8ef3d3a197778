/*
 * Shows a fixed list of six task labels and highlights one chosen row. setSelected stores the
 * chosen label in myTask and redraws the list, and getView then paints only the row whose label
 * matches in light grey, all other rows white.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;

public class TPOCorrectAdapter extends BaseAdapter {
	Context context;
	ViewHolder holder;
	/**
	 * Positions 0 to 5 index straight into this array in getCount, getItem, getView and
	 * setSelected.
	 */
	private String[] myTasks = { "Task1", "Task2", "Task3", "Task4",
			"Task5", "Task6" };
	/**
	 * Stays null until setSelected is first called, so at first no row matches and every row is
	 * white.
	 */
	private String myTask;

	public TPOCorrectAdapter(Context context) {
		this.context = context;
	}

	class ViewHolder {
		RelativeLayout item_rl_bg;
		TextView xm_pg_tv_title;
		View diving;
	}

	@Override
	public int getCount() {
		return myTasks.length;
	}

	@Override
	public Object getItem(int position) {
		return myTasks[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.tpo_first_list_item,
					null);
			holder.xm_pg_tv_title = (TextView) convertView
					.findViewById(R.id.xm_pg_tv_title);
			holder.item_rl_bg = (RelativeLayout) convertView
					.findViewById(R.id.item_rl_bg);
			holder.diving = convertView.findViewById(R.id.diving);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Matching is by label text, and equals(null) returns false, so with nothing selected
		// every row takes the white branch.
		if (myTasks[position].equals(myTask)) {
			holder.item_rl_bg.setBackgroundColor(Color.rgb(247, 247, 247));
		} else {
			holder.item_rl_bg.setBackgroundColor(Color.WHITE);
		}
		holder.diving.setVisibility(View.VISIBLE);
		holder.xm_pg_tv_title.setText(myTasks[position]);
		return convertView;
	}

	/**
	 * A position outside 0 to 5 throws ArrayIndexOutOfBoundsException. The refresh repaints every
	 * visible row, so the row highlighted before turns white again.
	 */
	public void setSelected(int position) {
		myTask = myTasks[position];
		notifyDataSetChanged();
	}
}
