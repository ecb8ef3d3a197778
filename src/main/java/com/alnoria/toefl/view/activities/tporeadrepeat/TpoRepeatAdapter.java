/*
 * Shows one grid cell per group entity taken from a TpoRepeatMainBean. Each cell shows the group
 * name and gets one of two backgrounds depending on whether its position is before the bean's
 * current group sequence number. Groups that carry a rate also show an image chosen by a 90
 * threshold and get black text. Recycled cells reuse the ViewHolder stored in their tag, so the
 * views are looked up only once per inflated cell.
 */
package com.alnoria.toefl.view.activities.tporeadrepeat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoRepeatMainBean;
import com.alnoria.toefl.entity.TpoRepeatMainEntity;

import java.util.List;

public class TpoRepeatAdapter extends BaseAdapter {

	private Context context;

	private List<TpoRepeatMainEntity> list ;

	private ViewHolder holder;
	/**
	 * Count of groups treated as reachable; positions are zero-based, so with a value of 3,
	 * positions 0, 1 and 2 get st_dbtn_1 and position 3 onward gets jiesuo_03.
	 */
	private int current_group_sequence_number;

	public TpoRepeatAdapter(Context context, TpoRepeatMainBean bean) {
		this.context = context;
		this.list = bean.getEntities();
		this.current_group_sequence_number = bean.getCurrent_group_sequence_number();
	}

	@Override
	public int getCount() {
		return list.size();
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
		
		// A recycled view already carries its holder in its tag. The shared holder field is
		// overwritten on every call, so it is only valid until getView returns.
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_tpo_repeat_main, null);
			
			holder.rl_task = (RelativeLayout) convertView.findViewById(R.id.rl_task);
			holder.tv_task = (TextView) convertView.findViewById(R.id.tv_task);
			holder.tv_tpo_repeat = (TextView) convertView.findViewById(R.id.tv_tpo_repeat);
			holder.iv_jiangbei = (ImageView) convertView.findViewById(R.id.iv_jiangbei);
			convertView.setTag(holder);
		}
		
		holder.tv_tpo_repeat.setText(list.get(position).getGroup_name());
		if(position < current_group_sequence_number){
			holder.rl_task.setBackgroundResource(R.drawable.st_dbtn_1);
		}else{
			holder.rl_task.setBackgroundResource(R.drawable.jiesuo_03);
		}
		// A rate counts as present only when it is non-empty and not the literal text "null"; the
		// activity uses the same test to choose between exercise and report. For example, "92.5"
		// parses to 92.5, which is at least 90, so it gets jiangbei_1, while "85" gets jiangbei_2.
		if(!TextUtils.isEmpty(list.get(position).getRate()) && !list.get(position).getRate().equals("null")){
			holder.tv_tpo_repeat.setTextColor(context.getResources().getColor(R.color.black));
			holder.iv_jiangbei.setVisibility(View.VISIBLE);
			if(Double.parseDouble(list.get(position).getRate()) >=90){
				holder.iv_jiangbei.setImageResource(R.drawable.jiangbei_1);
			}else{
				holder.iv_jiangbei.setImageResource(R.drawable.jiangbei_2);
			}
		}else{
			holder.tv_tpo_repeat.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			// INVISIBLE rather than GONE keeps the image's space, so cells with and without a rate
			// keep the same layout.
			holder.iv_jiangbei.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout rl_task;
		TextView tv_task;
		TextView tv_tpo_repeat;
		ImageView iv_jiangbei;
	}

}
