/*
 * Binds a list of ResultMessages sentences into rows that show the English text, a translation
 * line and pass/fail icons. The marks come from one of two sources. When status is 1, each item's
 * own isCorrect value decides the icons. Otherwise the map given to setPassOrNot decides them,
 * keyed by 1-based row number. setModuleType both changes how the translation is built and removes
 * correct items from the list, so it takes effect only on rows bound after it runs.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ResultMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReadAfterListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the holder of the row currently being bound. getView overwrites it on every call.
	 */
	private ViewHolder holder;
	/**
	 * Keys are the row position plus one. A value of 1 shows the pass icons, 2 shows the fail
	 * icons, and any other value hides them.
	 */
	private HashMap<Integer,Integer> passOrNot;
	/**
	 * getView only checks for 1. Every other value, including the constructor's usual 0 and the 2
	 * set by setStatus, uses the passOrNot map instead.
	 */
	private int status = 0;
	private boolean flag;
	private List<ResultMessages> reportList;
	private int moduleType;
	public ReadAfterListAdapter(Context context,List<ResultMessages> reportList, int status){
		this.context = context;
		this.status = status;
		this.reportList = reportList;
	}
	@Override
	public int getCount() {
		return reportList == null ? 0 : reportList.size();
	}
	
	/**
	 * Replaces the map reference and redraws at once. A null map leaves every row unmarked.
	 */
	public void setPassOrNot(HashMap<Integer,Integer> passOrNot){
		this.passOrNot = passOrNot;
		notifyDataSetChanged();
	}
	
	/**
	 * This does not call notifyDataSetChanged, so visible rows keep their old icons until the
	 * adapter is next refreshed.
	 */
	public void setStatus(){
		this.status = 2;
	}

	@Override
	public Object getItem(int position) {
		return reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.retellnew_unit_item, null);
			holder = new ViewHolder();
			holder.rl_content= (RelativeLayout) convertView.findViewById(R.id.rl_content);
			holder.setence = (TextView)convertView.findViewById(R.id.setence);
			holder.translate = (TextView)convertView.findViewById(R.id.translate);
			holder.iv_passicon = (ImageView)convertView.findViewById(R.id.iv_passicon);
			holder.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch below sets text, visibility and background again, because a recycled row
		// still carries the state of the item it showed before.
		holder.tv_num.setText("");
		holder.setence.setText(reportList.get(position).getEn());
		if(moduleType == 38){
			// For moduleType 38 the translation is the Chinese word, then the symbol in brackets
			// on the next line: "word" and "x" give "word\n[x]". An empty part is dropped, so a
			// missing word gives just "[x]".
			String ch = TextUtils.isEmpty(reportList.get(position).getChWord())?"":reportList.get(position).getChWord()+"\n";
			String sysnol = TextUtils.isEmpty(reportList.get(position).getSysbol())?"":"["+reportList.get(position).getSysbol()+"]";
			holder.translate.setText(ch+sysnol);
		}else {
			holder.translate.setText(reportList.get(position).getCh());
		}
		final Drawable draw1;
		final Drawable draw2;
		final Drawable draw3;
		// With status 1 every row is marked and gets the grey background. Under moduleType 38 the
		// icons are set and then hidden again.
		if(status==1){
			if(reportList.get(position).getIsCorrect() ==1){
				holder.iv_passicon.setVisibility(View.VISIBLE);
				holder.iv_passicon.setImageResource(R.drawable.seal_through_1);
				draw1 = context.getResources().getDrawable(R.drawable.tongguo_vip);
				draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
				holder.tv_num.setCompoundDrawables(draw1, null, null, null);// 设置到TextView中
			}else{
				holder.iv_passicon.setVisibility(View.VISIBLE);
				holder.iv_passicon.setImageResource(R.drawable.seal_nottoo_1);
				draw2 = context.getResources().getDrawable(R.drawable.not_tongguo);
				draw2.setBounds(0, 0, draw2.getMinimumWidth(), draw2.getMinimumHeight());
				holder.tv_num.setCompoundDrawables(draw2, null, null, null);// 设置到TextView中
			}
			holder.rl_content.setBackgroundColor(Color.parseColor("#f9f9f9"));
			if(moduleType == 38){
				holder.tv_num.setVisibility(View.INVISIBLE);
				holder.iv_passicon.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.iv_passicon.setVisibility(View.VISIBLE);
			}

		}else{
			// Row 0 looks up key 1. A null map or a missing key leaves the row unmarked on a white
			// background.
			if (passOrNot != null&&passOrNot.containsKey(position+1)) {
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.rl_content.setBackgroundColor(Color.parseColor("#f9f9f9"));
				if (passOrNot.get(position+1) == 1) {
					holder.iv_passicon.setVisibility(View.VISIBLE);
					holder.iv_passicon.setImageResource(R.drawable.seal_through_1);
					draw3 = context.getResources().getDrawable(R.drawable.tongguo_vip);
					draw3.setBounds(0, 0, draw3.getMinimumWidth(), draw3.getMinimumHeight());
					holder.tv_num.setCompoundDrawables(draw3, null, null, null);// 设置到TextView中
				} else if (passOrNot.get(position+1) == 2) {
					holder.iv_passicon.setVisibility(View.VISIBLE);
					holder.iv_passicon.setImageResource(R.drawable.seal_nottoo_1);
					draw2 = context.getResources().getDrawable(R.drawable.not_tongguo);
					draw2.setBounds(0, 0, draw2.getMinimumWidth(), draw2.getMinimumHeight());
					holder.tv_num.setCompoundDrawables(draw2, null, null, null);// 设置到TextView中
				}else{
					// A stored value other than 1 or 2 is drawn exactly like a row with no entry.
					holder.rl_content.setBackgroundColor(Color.parseColor("#ffffff"));
					draw3 = context.getResources().getDrawable(R.drawable.tongguo_vip);
					draw3.setBounds(0, 0, draw3.getMinimumWidth(), draw3.getMinimumHeight());
					holder.tv_num.setCompoundDrawables(draw3, null, null, null);// 设置到TextView中
					holder.tv_num.setVisibility(View.INVISIBLE);
					holder.iv_passicon.setVisibility(View.INVISIBLE);
				}

			} else {
				holder.rl_content.setBackgroundColor(Color.parseColor("#ffffff"));
				draw3 = context.getResources().getDrawable(R.drawable.tongguo_vip);
				draw3.setBounds(0, 0, draw3.getMinimumWidth(), draw3.getMinimumHeight());
				holder.tv_num.setCompoundDrawables(draw3, null, null, null);// 设置到TextView中
				holder.tv_num.setVisibility(View.INVISIBLE);
				holder.iv_passicon.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}


	/**
	 * Removes every item whose isCorrect is 1, in place, from the list passed to the constructor,
	 * whatever moduleType is given. Iterator.remove avoids a ConcurrentModificationException. It
	 * does not notify the view, and later rows move up, so passOrNot keys then refer to positions
	 * in the shortened list.
	 */
	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
		if(reportList !=null){
			Iterator<ResultMessages> it =  reportList.iterator();
			while(it.hasNext()){
				if(it.next().getIsCorrect() == 1){
					it.remove();
				}
			}
		}
	}

	class ViewHolder {
		TextView setence, tv_num, translate;
		ImageView iv_passicon;
		RelativeLayout rl_content;
	}

}
