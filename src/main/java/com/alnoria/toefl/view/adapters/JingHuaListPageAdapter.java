/*
 * Lists speaking questions. Each row shows a "第N题" number, the question content, and a status
 * driven by getCorrectType, a string code from "0" to "5". Until setData supplies a list, getCount
 * returns 4, so four rows are inflated with no data bound. Once a list is set, the count follows
 * its size and each row gets text, status text, a color, and a score image for code "5". stopLoad
 * ends refresh and load-more on the PullListView.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

public class JingHuaListPageAdapter extends BaseAdapter {
	
	private ViewHolder holder;
	private List<SpeakingQuestions> list; 
	private static final String TAG = "JingHuaListPageAdapter";
	private Context context;

	public JingHuaListPageAdapter(Context context){
		this.context= context;
	}
	
	public void setData(List<SpeakingQuestions> questions){
		// Does not refresh; the caller must call notifyDataSetChanged after setting the list.
		this.list = questions;
	}
	
	@Override
	public int getCount() {
		if(list == null){
			// With no list, four blank list_item_pg rows are produced.
			return 4;
		}else{
			Logger.v(TAG, "size = "+list.size());
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object or id; callers reach the data through their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(context, R.layout.list_item_pg, null);
				holder = new ViewHolder();
				holder.question_number =(TextView) convertView.findViewById(R.id.question_number);
				holder.state =(TextView) convertView.findViewById(R.id.state);
				holder.title =(TextView) convertView.findViewById(R.id.title);
				holder.iv_score =(ImageView) convertView.findViewById(R.id.iv_score);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
		// Without a list, binding is skipped and rows show only the layout defaults.
		if(null!=list){
			// Example: sequence number 3 gives "第3题".
			String numberText = "第"+list.get(position).getSequence_number()+"题";
			holder.question_number.setText(numberText);
			holder.title.setText(list.get(position).getContent());
			// A switch on a String compares with equals, so a null correctType throws
			// NullPointerException.
			switch (list.get(position).getCorrectType()) {
			case "0":
				holder.iv_score.setVisibility(View.GONE);
				// The text is cleared but the color is not reset; with empty text, the color has
				// no visible effect.
				holder.state.setText("");
				break;
			case "1":
				holder.iv_score.setVisibility(View.GONE);
				holder.state.setText("已保存");
				holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
				break;
			case "2":
				holder.iv_score.setVisibility(View.GONE);
				holder.state.setText("等待老师抢作业");
				holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
				break;
			case "3":
				holder.iv_score.setVisibility(View.GONE);
				// Example: a grab amount of 2 shows "已有2位老师抢作业".
				holder.state.setText("已有"+list.get(position).getGrap_amount()+"位老师抢作业");
				holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
				break;
			case "4":
				holder.iv_score.setVisibility(View.GONE);
				holder.state.setText("待批改");
				holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
				break;
			case "5":
				holder.iv_score.setVisibility(View.VISIBLE);
				// Only code "5" shows the score image, which DrawableUtils.getImageId picks from
				// the score.
				holder.iv_score.setImageResource(DrawableUtils.getImageId(list.get(position).getScore()));
				holder.state.setText("");
				holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
				break;
			// Any other code changes nothing, so a recycled row keeps the previous row's status
			// and image.
			default:
				break;
			}
		}
		return convertView;
	}
	
	
	class ViewHolder{
		TextView title;	 //题目主题
		TextView state; //题目状态
		TextView question_number;
		ImageView iv_score;
	}
	public void stopLoad(PullListView pullListView) {
		pullListView.stopRefresh();
		pullListView.stopLoadMore();
	}
	
}
