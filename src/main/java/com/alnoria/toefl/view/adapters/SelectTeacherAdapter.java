/*
 * Lists teachers from a MyGrapTeacherList, showing each one's avatar, name, type, phone,
 * corrections count, rating and description. A tap on a row's select view passes that row's
 * position to the listener set through setListener. The data can be given in the constructor or
 * later through setData, which redraws the list. stopLoad lets the screen end a PullListView
 * refresh or load-more and stamp the current time.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MyGrapTeacherList;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.widgets.CustomImageView;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectTeacherAdapter  extends BaseAdapter {
    private static final String TAG = "SelectTeacherAdapter";
    private MyGrapTeacherList list;
    private Context context;
    private Intent intent;
    /**
     * Shared field, overwritten on each getView call with the holder of the row being bound.
     */
    private ViewHolder holder;
    /**
     * Stays null until setListener is called; clicks are ignored while it is null.
     */
    private CallBackInterfaceZdy callBackInterfaceZdy;

    public SelectTeacherAdapter(Context context, MyGrapTeacherList list) {
        this.context = context;
        this.list = list;
    }

    /**
     * With this constructor, list stays null and getCount returns 0 until setData is called.
     */
    public SelectTeacherAdapter(Context context) {
        this.context = context;
    }

    public void setData(MyGrapTeacherList list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Checks both the wrapper and its result list, so a missing list gives an empty adapter.
        if (list != null && list.getResult() != null) {
            return list.getResult().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes the list is set; only positions below getCount are valid.
        return list.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListener(CallBackInterfaceZdy callBackInterfaceZdy) {
        this.callBackInterfaceZdy = callBackInterfaceZdy;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_selcet_teacher, null);
            holder = new ViewHolder();
            holder.tv_pg_num = (TextView) convertView.findViewById(R.id.tv_pg_num);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_telnumber = (TextView) convertView.findViewById(R.id.tv_telnumber);
            holder.select = (TextView) convertView.findViewById(R.id.select);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.iv_header = (CustomImageView) convertView.findViewById(R.id.iv_header);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The stroke colour and visibility are set again on each bind, since the image view may
        // come from a recycled row.
        holder.iv_header.setColor(context.getResources().getColor(R.color.vertical_moulding));
        holder.iv_header.setShowStroke(true);
        ImageLoader.getInstance().displayImage(list.getResult().get(position).getAvatar(), holder.iv_header, ImageLoaderUtil.getOptions());
        // The placeholder applies when the comment is null or empty, because TextUtils.isEmpty
        // treats both as empty.
        String des = "未填写";
        if (!TextUtils.isEmpty(list.getResult().get(position).getComment()))
            des = list.getResult().get(position).getComment();
        holder.tv_name.setText(list.getResult().get(position).getNickName());
        // type 1: speaking, type 2: writing
        switch (list.getResult().get(position).getType()) {
            case 1:
                holder.tv_type.setText("口语");
                break;
            case 2:
                holder.tv_type.setText("写作");
                break;
        }
        holder.tv_telnumber.setText("电话：" + list.getResult().get(position).getPhone());
        holder.tv_pg_num.setText("批改数量：" + list.getResult().get(position).getCorrectTotal());
        holder.ratingbar.setRating(list.getResult().get(position).getScoreFinal());
        // The label and the description get different font colours through HTML. The description
        // is placed inside the markup as it is.
        holder.tv_des.setText(Html.fromHtml("<font  color='#232323'>简介：</font><font color='#767676'>" + des + "</font>"));
        // A new listener is set on each bind, so the captured position always matches the row now
        // shown.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackInterfaceZdy != null)
                    callBackInterfaceZdy.callBack(position);
            }
        });
        return convertView;
    }

    /**
     * Ends both refresh and load-more on the given list, whichever is running, and sets its
     * refresh time to now.
     */
    public void stopLoad(PullListView lv) {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(getCurrentDate());
    }

    private String getCurrentDate() {
        // Gives local time such as 2000-01-02 03:04:05, using 24-hour hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    class ViewHolder {
        TextView tv_pg_num;
        TextView tv_name;
        TextView tv_type;
        TextView tv_telnumber;
        TextView select;
        TextView tv_des;
        CustomImageView iv_header;
        RatingBar ratingbar;
    }
}
