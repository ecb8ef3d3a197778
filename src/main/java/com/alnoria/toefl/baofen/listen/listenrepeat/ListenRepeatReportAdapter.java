/*
 * Shows a listening-repeat report as one row per result group: each row reads "TPO" plus the group
 * number, above a grid of that group's error sequence numbers drawn as red numbered cells. The
 * outer adapter reuses row views by keeping a ViewHolder in each row's tag. Each time a row is
 * bound, it builds a fresh inner grid adapter from the group's parsed number list.
 */
package com.alnoria.toefl.baofen.listen.listenrepeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.NoScrollGridView;

import java.util.List;

public class ListenRepeatReportAdapter extends BaseAdapter {
	private List<ListenRepeatResult.ResultEntity.ResultMessagesEntity> mResultMessages;
	private Context mContext;
	/**
	 * Overwritten on every getView call, so it only holds the current row's views during that
	 * call.
	 */
	private ViewHolder holder;

	public ListenRepeatReportAdapter(Context context,
			List<ListenRepeatResult.ResultEntity.ResultMessagesEntity> mResultMessages) {
		super();
		this.mContext = context;
		this.mResultMessages = mResultMessages;
	}

	@Override
	public int getCount() {
		return mResultMessages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the result entity, so callers of getItem get an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows already carry the ViewHolder stored in their tag when first inflated; new
		// rows inflate the layout and cache their views once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_tpo_repeat_report, null);
			holder.tv_tpo_name = (TextView) convertView
					.findViewById(R.id.tv_tpo_name);
			holder.gv_report_content = (NoScrollGridView) convertView
					.findViewById(R.id.gv_report_content);
			convertView.setTag(holder);
		}
		holder.tv_tpo_name.setText("TPO" + mResultMessages.get(position).getGroupNumber());
		// getErrorSequenceNumbers parses the group's string on each call, so a value of "3,7"
		// yields [3, 7] and a grid of two cells.
		MyGridAdapter myGridAdapter = new MyGridAdapter(mResultMessages.get(position).getErrorSequenceNumbers());
		holder.gv_report_content.setAdapter(myGridAdapter);
		return convertView;
	}

	class ViewHolder {
		TextView tv_tpo_name;
		NoScrollGridView gv_report_content;
	}

	class MyGridAdapter extends BaseAdapter {
		private List<Integer> list;

		public MyGridAdapter(List<Integer> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused here; every cell inflates a new view and is restyled from
			// scratch.
			convertView = View.inflate(mContext,
					R.layout.item_tporead_zuoti, null);
			TextView tv_number = (TextView) convertView
					.findViewById(R.id.item_gd_tporead_zuoti);
			tv_number.setTextSize(14);
			// The empty-string prefix is concatenated with String.valueOf, so the cell simply
			// shows the integer's decimal text.
			tv_number.setText("" + String.valueOf(list.get(position)));
			tv_number.setTextColor(mContext.getResources().getColor(R.color.tv_red));
			tv_number.setBackgroundResource(R.drawable.number_btn_3);
			return convertView;
		}
	}

}
