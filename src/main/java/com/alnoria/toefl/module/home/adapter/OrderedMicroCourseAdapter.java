/*
 * Lists VideoListReq results as item_micro_course rows. Binding attaches only a click handler,
 * which shows a toast with the tapped position. The row count follows the list given to the
 * constructor or to setData.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.utils.ToastUtil;

import java.util.List;

public class OrderedMicroCourseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's own list reference, not a copy.
     */
    private List<VideoListReq.ResultsBean> results;

    public OrderedMicroCourseAdapter(Context context, List<VideoListReq.ResultsBean> datas) {
        this.mContext = context;
        this.results = datas;
    }

    /**
     * Only replaces the reference, so the caller must notify the adapter before the RecyclerView
     * shows the new list.
     */
    public void setData(List<VideoListReq.ResultsBean> data) {
        this.results = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false keeps the row's XML layout
        // params without adding the view to the parent, since the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_micro_course, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;

        myViewHolder.microListBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast text shows the position captured when this row was last bound.
                ToastUtil.show(mContext, "点击item位置=" + position);

            }
        });


    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Looks up each row view once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView microCourseImg;
        public final ImageView goToCourseDetail;
        public final TextView microCourseTitle;
        public final TextView microCoursePrice;
        public final TextView microCourseIntro;
        public final TextView microCourseUpdateTime;
        public final RelativeLayout microListBody;

        public ViewHolder(View view) {
            super(view);
            microCourseImg = (ImageView) view.findViewById(R.id.micro_course_img);
            goToCourseDetail = (ImageView) view.findViewById(R.id.go_to_course_detail);
            microCourseTitle = (TextView) view.findViewById(R.id.micro_course_title);
            microCoursePrice = (TextView) view.findViewById(R.id.micro_course_price);
            microCourseIntro = (TextView) view.findViewById(R.id.micro_course_intro);
            microCourseUpdateTime = (TextView) view.findViewById(R.id.micro_course_update_time);
            microListBody = (RelativeLayout) view.findViewById(R.id.micro_list_body);
        }
    }


}
