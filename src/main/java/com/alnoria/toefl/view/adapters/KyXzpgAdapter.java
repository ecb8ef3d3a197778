package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MyCorrectList;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for my correction orders (speaking or writing) in one status tab.
 * Statuses: 2 and 4 are being corrected, 5 is corrected.
 */
public class KyXzpgAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "KyXzpgAdapter";
	/** 已经批改 */
	private static final int STATUS_CORRECTED = 5;
	private Context context;
	private List<MyCorrectList.ResultEntity> list;

	public KyXzpgAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Shows the rows of this page of orders and redraws the list.
	 */
	public void setData(MyCorrectList data) {
		this.list = data == null ? null : data.getResult();
		notifyDataSetChanged();
	}

	/**
	 * Removes the order at this list position (for example after it has been rated).
	 */
	public void removeData(int position) {
		if (list != null && position >= 0 && position < list.size()) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Marks the order at this list position as corrected and rated.
	 */
	public void setAllData(int position) {
		if (list != null && position >= 0 && position < list.size()) {
			list.get(position).setStatus(STATUS_CORRECTED);
			notifyDataSetChanged();
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_corrected_speak, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
			holder.iv_zhky = (ImageView) convertView.findViewById(R.id.iv_zhky);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCorrectList.ResultEntity item = list.get(position);
		holder.number.setText(position + 1 + ".");
		holder.tv_content.setText("第" + item.getSequenceNumber() + "题");
		holder.tv_score.setText(getStatusText(item.getStatus()));
		holder.tv_fen.setVisibility(View.GONE);
		holder.iv_zhky.setVisibility(View.GONE);
		return convertView;
	}

	private String getStatusText(int status) {
		switch (status) {
			case 2:
			case 4:
				return "批改中";
			case STATUS_CORRECTED:
				return "已批改";
			default:
				return "待批改";
		}
	}

	class ViewHolder {
		TextView number;
		TextView tv_content;
		TextView tv_score;
		TextView tv_fen;
		ImageView iv_zhky;
	}

	/**
	 * Ends both the refresh and load-more states and stamps the refresh time.
	 */
	public void stopLoad(PullListView pullListView) {
		pullListView.stopRefresh();
		pullListView.stopLoadMore();
		pullListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
