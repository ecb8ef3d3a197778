/*
 * Lists notification messages. Each InformData row shows a module label chosen from its content
 * type, an unread marker, a formatted date and the content. setList stores the list without
 * refreshing. Content types 1, 2, 4, 6 and 8 get "口语批改", types 3, 5, 7 and 9 get "写作批改", and types
 * above 100 get "选课". For any other type the label and marker are left as the recycled view had
 * them.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.InformData;
import com.alnoria.toefl.utils.TimeUtil;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
	private List<InformData> infoData;
	private Context context;
	/**
	 * Overwritten on each getView call and used only within that call.
	 */
	private ViewHolder holder;
	public InformationAdapter(Context context){
		this.context = context;
	}

	public void setList(List<InformData> list) {
		// Does not call notifyDataSetChanged; the caller must refresh the list after setting it.
		this.infoData = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list requests no rows until setList supplies one.
		if (infoData != null) {
			return infoData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return infoData.get(position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.messagel_item, null);
			holder = new ViewHolder();
			holder.inform_icon = (ImageView) convertView.findViewById(R.id.inform_icon);
			holder.inform_module = (TextView) convertView.findViewById(R.id.inform_module);
			holder.inform_date = (TextView) convertView.findViewById(R.id.inform_date);
			holder.inform_content = (TextView) convertView.findViewById(R.id.inform_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		infoData.size();
		if(null !=infoData){
			// Each branch sets the marker the same way: hidden when the message has been read,
			// visible when it is unread.
			if(infoData.get(position).getContent_type() ==1){   //Content_type  1：口语批改
				holder.inform_module.setText("口语批改");
				
				if(infoData.get(position).isIs_readed() == true){
					holder.inform_icon.setVisibility(View.GONE);
				}else{
					holder.inform_icon.setVisibility(View.VISIBLE);
				}
			}else if(infoData.get(position).getContent_type() ==2 || infoData.get(position).getContent_type() ==4 || 
					infoData.get(position).getContent_type() ==6  || infoData.get(position).getContent_type() ==8){
				holder.inform_module.setText("口语批改");
				
				if(infoData.get(position).isIs_readed() == true){
					holder.inform_icon.setVisibility(View.GONE);
				}else{
					holder.inform_icon.setVisibility(View.VISIBLE);
				}
				
			}else if(infoData.get(position).getContent_type() ==3 || infoData.get(position).getContent_type() ==5 ||
					infoData.get(position).getContent_type() ==7  || infoData.get(position).getContent_type() ==9){
				holder.inform_module.setText("写作批改");                 
				
				if(infoData.get(position).isIs_readed() == true){
					holder.inform_icon.setVisibility(View.GONE);
				}else{
					holder.inform_icon.setVisibility(View.VISIBLE);
				}
			}else if(infoData.get(position).getContent_type() >100){                     //选课
				holder.inform_module.setText("选课");
				
				if(infoData.get(position).isIs_readed() == true){
					holder.inform_icon.setVisibility(View.GONE);
				}else{
					holder.inform_icon.setVisibility(View.VISIBLE);
				}
			}
			
			// The date and content are set for every type, so these two fields never keep a
			// recycled row's values.
			holder.inform_date.setText(TimeUtil.getMessageTime(infoData.get(position).getDate()));
			holder.inform_content.setText(infoData.get(position).getContent());
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	class ViewHolder {
		TextView inform_module;
		ImageView inform_icon;
		TextView  inform_content;
		TextView inform_date;
	}
}
