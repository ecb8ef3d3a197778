/*
 * Feeds a grid with one cell per entry of a GrammarList result's detail list, reusing inflated
 * cells through a ViewHolder kept as the view tag. Each cell shows the unit name, and the entry's
 * point level picks its look: -1 gives the memory_chinese_content_text_color text, the jiesuo_03
 * background and no trophy. Any other level gives black text on st_dbtn_1, with a trophy only when
 * the level is zero or more.
 */
package com.alnoria.toefl.baofen.read.readrepeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.baofen.read.grammar.GrammarList;

import java.util.List;

public class ReadRepeatAdapter extends BaseAdapter {
	private Context context;
	private List<GrammarList.ResultEntity.DetailListEntity> list;
	/**
	 * Shared by every getView call and overwritten on each one, so it only describes the cell
	 * being bound right now.
	 */
	private ViewHolder holder;

	public ReadRepeatAdapter(Context context,	GrammarList.ResultEntity result) {
		this.context = context;
		// The list is read directly from the result, so getCount, getItem and getView all assume
		// the detail list is non-null.
		this.list = result.getDetailList() ;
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already carries the holder set at the end of the else branch; a new cell
		// inflates the layout and caches its child views once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_tpo_repeat_main, null);
			holder.rl_task=(RelativeLayout) convertView.findViewById(R.id.rl_task);
			holder.tv_task=(TextView) convertView.findViewById(R.id.tv_task);
			holder.tv_tpo_repeat=(TextView) convertView.findViewById(R.id.tv_tpo_repeat);
			holder.iv_jiangbei=(ImageView) convertView.findViewById(R.id.iv_jiangbei);
			convertView.setTag(holder);
		}
		// Because cells are recycled, every visible property is set again on each call, so nothing
		// from a previous row leaks through.
		holder.tv_task.setVisibility(View.GONE);
		holder.tv_tpo_repeat.setText(list.get(position).getUnitName());
		if (list.get(position).getPointLevel() != -1) {
			holder.tv_tpo_repeat.setTextColor(context.getResources().getColor(R.color.black));
			holder.rl_task.setBackgroundResource(R.drawable.st_dbtn_1);
			// Example: level 1 shows jiangbei_1, levels 0 or 2 show jiangbei_2, and a level such
			// as -2 keeps the unlocked look but hides the trophy.
			if (list.get(position).getPointLevel()>=0) {
				holder.iv_jiangbei.setVisibility(View.VISIBLE);
				if (list.get(position).getPointLevel()==1) {
					holder.iv_jiangbei.setImageResource(R.drawable.jiangbei_1);
				}else{
					holder.iv_jiangbei.setImageResource(R.drawable.jiangbei_2);
				}
			}else{
				holder.iv_jiangbei.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.tv_tpo_repeat.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			holder.rl_task.setBackgroundResource(R.drawable.jiesuo_03);
			holder.iv_jiangbei.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout rl_task;
		TextView tv_task,tv_tpo_repeat;
		ImageView iv_jiangbei;
	}

}
