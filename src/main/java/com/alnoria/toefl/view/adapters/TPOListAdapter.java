/*
 * Shows each TPOInfo's name in a row of the item_retell layout and hides that layout's speed
 * panel, download icon and round progress bar, so only the name is visible. Each row's views are
 * looked up once and cached in a ViewHolder kept in the row's tag.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TPOInfo;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.List;

/**
 * List of TPOs by name, in the row layout of the TPO exercise list. A null list shows no rows.
 */
public class TPOListAdapter extends BaseAdapter {
	private Context context;
	private List<TPOInfo> list;

	public TPOListAdapter(Context context, List<TPOInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Call notifyDataSetChanged after replacing the list.
	 */
	public void setList(List<TPOInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_retell, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.iv_down_zip = (ImageView) convertView.findViewById(R.id.iv_down_zip);
			holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
			holder.ll_showspeed = (LinearLayout) convertView.findViewById(R.id.ll_showspeed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" turns a null name into the text "null" instead of passing null to
		// setText.
		holder.name.setText(list.get(position).getName() + "");
		// Hidden on every bind, so a recycled row never shows them. GONE removes the speed panel's
		// space, while INVISIBLE keeps the space of the icon and the progress bar in the row.
		holder.ll_showspeed.setVisibility(View.GONE);
		holder.iv_down_zip.setVisibility(View.INVISIBLE);
		holder.rb_percent.setVisibility(View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private LinearLayout ll_showspeed;
		private ImageView iv_down_zip;
		private RoundProgressBarText rb_percent;
	}
}
