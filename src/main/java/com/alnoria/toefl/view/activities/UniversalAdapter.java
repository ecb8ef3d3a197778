/*
 * Binds a list of feedback entries to rows showing each student's avatar, nickname and rating plus
 * the entry's time. setData replaces the whole list and refreshes the view. getView reuses row
 * views through a holder kept in each view's tag. stopLoad is a helper for a pull-to-refresh list:
 * it ends both the refresh and the load-more and stamps the current time.
 */
package com.alnoria.toefl.view.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.FeedbackList;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UniversalAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount treats a null list or a null result as empty.
     */
    private FeedbackList list;
    private static final String TAG = "StudentPingjiaAdapter";

    private Context context;

    public UniversalAdapter(Context context) {
        this.context = context;
    }

    public void setData(FeedbackList list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (list == null || list.getResult() == null) {
            return 0;
        }
        return list.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null check, unlike getCount; it is only safe for positions below getCount, which
        // is 0 when there is no data.
        return list.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A single holder field is reused across calls and only refers to the holder of the row being
     * bound at that moment.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A new row is inflated once and its child views are cached in the tag; recycled rows get
        // their holder back from the tag instead of looking the views up again.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = View.inflate(context, R.layout.layout_student_list_pingjia, null);
            holder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
            holder.tv_stu_name = (TextView) contentView.findViewById(R.id.tv_stu_name);
            holder.ratingbar = (RatingBar) contentView.findViewById(R.id.ratingbar);
            holder.header_image = (RoundImageView) contentView.findViewById(R.id.header_image);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // A recycled view that has no holder tag is returned unchanged rather than bound.
        if (holder == null) {
            return contentView;
        }
        // Text, rating and image are all set on every bind, so a recycled row never keeps the
        // previous entry's values.
        holder.tv_time.setText(TimeUtil.getTime(list.getResult().get(position).getCreatedTime()));
        holder.tv_stu_name.setText(list.getResult().get(position).getStudentNickName());
        holder.ratingbar.setRating(list.getResult().get(position).getScoreFinal());
        ImageLoader.getInstance().displayImage(list.getResult().get(position).getStudentAvatar(), holder.header_image, ImageLoaderUtil.getOptions());

        return contentView;
    }

    class ViewHolder {
        TextView tv_stu_name;
        TextView tv_time;
        RatingBar ratingbar;
        RoundImageView header_image;
    }


    public void stopLoad(PullListView listView) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentDate());
    }

    private String getCurrentDate() {
        // Formats as year-month-day, then 24-hour hours:minutes:seconds in the default locale; a
        // new formatter is built on each call.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new Date());
    }


}
