/*
 * Lists student feedback entries from a FeedbackList, showing each one's time, student name,
 * rating and avatar. setData replaces the data and redraws. stopLoad lets the screen end a
 * PullListView refresh or load-more and stamp the current time.
 */
package com.alnoria.toefl.view.adapters;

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

public class StudentPingjiaAdapter extends BaseAdapter {
    private static final String TAG = "StudentPingjiaAdapter";
    private FeedbackList list;
    private Context context;
    /**
     * Shared field, overwritten on each getView call with the holder of the row being bound.
     */
    private ViewHolder holder;

    public StudentPingjiaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the list, because getCount then returns 0.
     */
    public void setData(FeedbackList list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing wrapper or result list gives 0 rows, not an exception.
        if (list != null && list.getResult() != null) {
            return list.getResult().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount, after setData has been given a non-null list.
        return list.getResult().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder(); // 初始化
            convertView = View.inflate(context, R.layout.layout_student_list_pingjia, null);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_stu_name = (TextView) convertView.findViewById(R.id.tv_stu_name);
            holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.header_image = (RoundImageView) convertView.findViewById(R.id.header_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view with no holder tag is returned unchanged.
        if (holder == null) {
            return convertView;
        }

        // The created time is formatted by TimeUtil.getTime before display.
        holder.tv_time.setText(TimeUtil.getTime(list.getResult().get(position).getCreatedTime()));
        holder.tv_stu_name.setText(list.getResult().get(position).getStudentNickName());
        holder.ratingbar.setRating(list.getResult().get(position).getScoreFinal());
        String studentAvatar = list.getResult().get(position).getStudentAvatar();
        // Universal Image Loader fetches the avatar in the background and sets it on the image
        // view, using the shared display options.
        ImageLoader.getInstance().displayImage(studentAvatar,
                holder.header_image, ImageLoaderUtil.getOptions());


        return convertView;
    }

    /**
     * Ends both refresh and load-more on the given list and sets its refresh time to now,
     * formatted as yyyy-MM-dd HH:mm:ss.
     */
    public void stopLoad(PullListView lv) {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(getCurrentDate());
    }

    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_stu_name;
        RatingBar ratingbar;
        RoundImageView header_image;
    }
}
