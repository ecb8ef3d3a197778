/*
 * Fills a list of live-course rows from broadcast beans, one row per list element, and reuses
 * recycled row views through a holder kept in each view's tag. Each row shows the course and plan
 * names and a date with a start-end time. It also shows a badge chosen by plan type and a button
 * styled by broadcast status. setData only swaps the list reference, so the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.alnoria.toefl.view.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.LiveBroadListInfo;

import java.util.List;

public class HomeLiveAdapter extends BaseAdapter {
    private String TAG = HomeLiveAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Holder of the row bound most recently; every getView call reassigns it, so it means nothing
     * outside that call.
     */
    private ViewHolder viewHolder;
    private List<LiveBroadListInfo.ResultBean.BroadCastsBean> listData;
    private boolean isClick = true;
    private int memberInfo;

    public HomeLiveAdapter(Context context, List<LiveBroadListInfo.ResultBean.BroadCastsBean> list) {
        this.mContext = context;
        this.listData = list;
    }

    public void setData(List<LiveBroadListInfo.ResultBean.BroadCastsBean> list) {
        this.listData = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return listData != null ? listData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they do not stay with an item across setData.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up once; a recycled row gets its
        // holder back from the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the list supplies the row's layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_lives_item, null);
            viewHolder.btn_home_live = (Button) convertView.findViewById(R.id.btn_home_live);
            viewHolder.tv_live_name = (TextView) convertView.findViewById(R.id.tv_live_name);
            viewHolder.tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            viewHolder.purchaseStatus= (TextView)convertView.findViewById(R.id.course_purchase_status);
            viewHolder.planName= (TextView) convertView.findViewById(R.id.tv_plan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_live_name.setText(listData.get(position).getCourseName());
        viewHolder.planName.setText(listData.get(position).getPlanName());
      
        
        // Type 0 uses INVISIBLE, so the badge still takes up its space. Types 1 and 2 set text,
        // colour and background together, because a recycled row may carry the other style. Any
        // other type leaves the badge as the recycled row had it.
        if(listData.get(position).getPlanType()==0){
        	viewHolder.purchaseStatus.setVisibility(View.INVISIBLE);
        }else if(listData.get(position).getPlanType()==1){//试听
        	viewHolder.purchaseStatus.setVisibility(View.VISIBLE);
        	int textColor = mContext.getResources().getColor(R.color.livecast_experience);
        	viewHolder.purchaseStatus.setText(R.string.experience);
        	viewHolder.purchaseStatus.setTextColor(textColor);
        	viewHolder.purchaseStatus.setBackgroundResource(R.drawable.shape_experience_background);
        }else  if(listData.get(position).getPlanType()==2){//已购
        	viewHolder.purchaseStatus.setVisibility(View.VISIBLE);
        	int textColor = mContext.getResources().getColor(R.color.livecast_already_purchase);
        	viewHolder.purchaseStatus.setText(R.string.already_purchase);
        	viewHolder.purchaseStatus.setTextColor(textColor);
        	viewHolder.purchaseStatus.setBackgroundResource(R.drawable.shape_purchase_background);
        }
     
        
        // Joins the date, two spaces, the start time, a hyphen and the end time: date D, start S
        // and end E give "D  S-E".
        viewHolder.tv_live_time.setText(listData.get(position).getDateStr() + "  "+ listData.get(position).getCourseStartTime()+"-"+ listData.get(position).getCourseEndTime());

        int textColor;
        int broadcastStatus = listData.get(position).getBroadcastStatue();
        // Status 1 (playback) hides the button. Unknown values match no case, so the button keeps the
        // background, colour and text of the recycled row.
        viewHolder.btn_home_live.setVisibility(broadcastStatus == BROADCAST_STATUS_PLAYBACK ? View.INVISIBLE : View.VISIBLE);
        // Statuses 3 and 4 share the white background and white text and differ only in the label;
        // status 2 gets its own background and colour.
        switch (broadcastStatus) {
			case BROADCAST_STATUS_PLAYING:
				viewHolder.btn_home_live.setBackgroundResource(R.drawable.shape_bg_button_orange);
				textColor = mContext.getResources().getColor(R.color.C_FF8030);
				viewHolder.btn_home_live.setTextColor(textColor);
				viewHolder.btn_home_live.setText(R.string.living);
				break;
			case BROADCAST_STATUS_NOTYET_TODAY:
				viewHolder.btn_home_live.setBackgroundResource(R.drawable.bg_button_white);
				textColor = Color.WHITE;
				viewHolder.btn_home_live.setTextColor(textColor);
				viewHolder.btn_home_live.setText(R.string.unstart);
				break;
			case BROADCAST_STATUS_NOTYET_FUTURE:
				viewHolder.btn_home_live.setBackgroundResource(R.drawable.bg_button_white);
				textColor = Color.WHITE;
				viewHolder.btn_home_live.setTextColor(textColor);
				viewHolder.btn_home_live.setText(R.string.announced);
				break;
		

		}
        return convertView;
    }

    class ViewHolder {
        Button btn_home_live;
        TextView purchaseStatus;
        TextView tv_live_name;
        TextView tv_live_time;
        TextView planName;
    }

    /**
     * Values compared with getBroadcastStatue in getView: 1 hides the button, and 2 to 4 pick its
     * style.
     */
    private static final int BROADCAST_STATUS_PLAYBACK 		= 1;
	private static final int BROADCAST_STATUS_PLAYING 		= 2;
	private static final int BROADCAST_STATUS_NOTYET_TODAY 	= 3;
	private static final int BROADCAST_STATUS_NOTYET_FUTURE = 4;

}
