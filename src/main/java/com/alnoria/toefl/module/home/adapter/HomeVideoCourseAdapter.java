/*
 * A plain RecyclerView adapter for a list of video courses. Each row shows the course name, a
 * teacher label and a cover image, and tapping the cover opens VideoCourseActivity. All binding
 * reads from the results list held here, which setData replaces.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.module.video.view.VideoCourseActivity;

import java.util.List;

public class HomeVideoCourseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * This is the single data source for getItemCount, binding and click handling.
     */
    private List<VideoListReq.ResultsBean> results;

    public HomeVideoCourseAdapter(Context context, List<VideoListReq.ResultsBean> datalist) {
        mContext = context;
        results = datalist;
    }

    /**
     * This only replaces the reference; the caller must notify the adapter afterwards, or the
     * RecyclerView keeps the old count and rows.
     */
    public void setData(List<VideoListReq.ResultsBean> results) {
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false);
        // Returns the nested ViewHolder below, which looks up its three views once so that binding
        // does not repeat findViewById.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.videoInfo.setText(results.get(position).getName());

        VideoListReq.ResultsBean.TeacherBean teacher = results.get(position).getTeacher();
        if (teacher != null) {
            String nameCn = teacher.getNameCn();
            // A null teacher and an empty Chinese name both use the same placeholder text.
            if (TextUtils.isEmpty(nameCn)) {
                viewHolder.teacherName.setText(String.format(mContext.getString(R.string.teacher_name), "暂无"));
            } else {
                viewHolder.teacherName.setText(String.format(mContext.getString(R.string.teacher_name), nameCn));
            }
        } else {
            viewHolder.teacherName.setText(String.format(mContext.getString(R.string.teacher_name), "暂无"));
        }
        ImageLoader.getInstance().displayImage(results.get(position).getCoverPhoto(), viewHolder.videoImg,
                ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
        // The listener keeps the bind-time position and reads results when tapped, so it uses
        // whatever list is current at click time.
        viewHolder.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoCourseActivity.class);
                // The purchase flag goes as isJoin and the course id as courseId.
                intent.putExtra("isJoin", results.get(position).getHasBuy());
                intent.putExtra("courseId", results.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // size() is called directly, so the list given to the constructor or to setData must not
        // be null.
        return results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView videoImg;
        public final TextView videoInfo;
        public final TextView teacherName;

        public ViewHolder(View view) {
            super(view);
            videoImg = (ImageView) view.findViewById(R.id.video_img);
            videoInfo = (TextView) view.findViewById(R.id.video_info);
            teacherName = (TextView) view.findViewById(R.id.teacher_name);
        }
    }
}
