/*
 * Binds each entry of a GrammarList.ResultEntity's detail list to a grid cell that shows the unit
 * name. The cell's point level picks its text colour, background and whether and which iv_jiangbei
 * image appears. Cells are recycled through a ViewHolder stored as the view's tag.
 */
package com.alnoria.toefl.baofen.listen.listenrepeat;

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

public class ListenRepeatAdapter extends BaseAdapter {

	private List<GrammarList.ResultEntity.DetailListEntity> list;
	private Context context;

	public ListenRepeatAdapter(Context context, GrammarList.ResultEntity detailList) {
		this.context = context;
		list = detailList.getDetailList();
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
	/**
	 * Shared across calls but reassigned at the start of every getView, so it only ever refers to
	 * the cell currently being bound.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		if(convertView!=null)
			holder = (ViewHolder) convertView.getTag();
		else{
			holder = new ViewHolder();
			
			// Inflated with a null parent; the finished views are cached in the holder and tag so
			// a recycled cell skips the inflate and lookups.
			convertView = View.inflate(context, R.layout.item_tpo_repeat_main, null);
			holder.rl_task = (RelativeLayout) convertView.findViewById(R.id.rl_task);
			holder.tv_task = (TextView) convertView.findViewById(R.id.tv_task);
			holder.tv_tpo_repeat = (TextView) convertView.findViewById(R.id.tv_tpo_repeat);
			holder.iv_jiangbei = (ImageView) convertView.findViewById(R.id.iv_jiangbei);
			
			convertView.setTag(holder);
		}
	    
		// tv_task is hidden for every cell.
		holder.tv_task.setVisibility(View.GONE);
		holder.tv_tpo_repeat.setText(list.get(position).getUnitName());
		
        // A point level of -1 gets the greyed style. Any other value gets black text and
        // st_dbtn_1. For example, 1 shows jiangbei_1, 0 shows jiangbei_2, and -2 keeps the
        // unlocked style with the image hidden.
        if(list.get(position).getPointLevel()!=-1){
        	holder.tv_tpo_repeat.setTextColor(context.getResources().getColor(R.color.black));
        	holder.rl_task.setBackgroundResource(R.drawable.st_dbtn_1);
			
        	if(list.get(position).getPointLevel()>=0){
				holder.iv_jiangbei.setVisibility(View.VISIBLE);
				if(list.get(position).getPointLevel()==1){
					holder.iv_jiangbei.setImageResource(R.drawable.jiangbei_1);
				}else{
				    holder.iv_jiangbei.setImageResource(R.drawable.jiangbei_2);
				}
			}else{
				// Every branch sets the image visibility because a recycled cell still carries
				// whatever the previous position left there.
				holder.iv_jiangbei.setVisibility(View.INVISIBLE);
			}
	
		}else{//未开始状态
			holder.tv_tpo_repeat.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			holder.rl_task.setBackgroundResource(R.drawable.jiesuo_03);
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
