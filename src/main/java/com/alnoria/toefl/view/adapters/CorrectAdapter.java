/*
 * Binds each PiGaiData item to a list_item_corrected_speak row: its 1-based number, content,
 * score, an image picked from that score, and its creation time. setData only stores the list and
 * stopLoad ends the PullListView's loading states, so redrawing after new data is left to a
 * notifyDataSetChanged call.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the corrected writing list (corrected or waiting for the rating). It reads the
 * list given to setData on every getView call.
 */
public class CorrectAdapter extends BaseAdapter{
	private Context context;
	@SuppressWarnings("unused")
	private static final String TAG = "CorrectAdapter";
	/**
	 * Stays null until setData, and getCount reports no rows while it is null.
	 */
	private List<PiGaiData> list;
	/**
	 * A single holder shared by all getView calls; it holds the holder of the row being bound.
	 */
	ViewHolder holder;
	public CorrectAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Swaps the reference without notifying, so the list shows the new rows only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<PiGaiData> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		if(list != null){
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views found once, then kept in the tag; a recycled row
		// takes its holder back from the tag.
		if (convertView ==  null) {
			convertView = View.inflate(context, R.layout.list_item_corrected_speak, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.iv_image = (ImageView)convertView.findViewById(R.id.iv_image);
			holder.iv_zhky = (ImageView) convertView.findViewById(R.id.iv_zhky);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
			// Hidden on every bind, so a recycled row never keeps it shown.
			holder.iv_zhky.setVisibility(View.GONE);
			// Position 0 shows as "1.".
			holder.number.setText(position+1+".");
			holder.tv_content.setText(list.get(position).getContent());
			holder.tv_score.setText(list.get(position).getScore()+"");
			// DrawableUtils.getImageId turns the score into the image resource for this row.
			holder.iv_image.setImageResource(DrawableUtils.getImageId(list.get(position).getScore()));
			holder.tv_time.setText(TimeUtil.getTimeMdhm(list.get(position).getCreated_at() )+"");
		return convertView;
	}
	

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	class ViewHolder{
		TextView tv_content;
		TextView tv_score;
		TextView tv_fen;
		TextView tv_time;
		TextView number;
		ImageView iv_zhky;
		ImageView iv_image;
	}
	
	/**
	 * Ends both pull states and stamps the current time in yyyy-MM-dd HH:mm:ss form.
	 */
	public void stopLoad(PullListView pullListView){
		pullListView.stopRefresh();
		pullListView.stopLoadMore();
		pullListView.setRefreshTime(getCurrentDate());
	}
	
	private String getCurrentDate(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
}
