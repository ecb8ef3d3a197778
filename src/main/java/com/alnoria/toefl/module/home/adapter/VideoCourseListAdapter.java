/*
 * Binds video course entries to item_video_list rows. Each row gets a cover image loaded with a
 * default drawable passed to getOptions, the course name, and a teacher line formatted from the
 * teacher_name string resource.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.VideoListReq;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class VideoCourseListAdapter extends CommonAdapter<VideoListReq.ResultsBean> {
    public VideoCourseListAdapter(@NonNull Context context, @NonNull List<VideoListReq.ResultsBean> datas) {
        super(context, datas);
        addDelegate(new AbsAdapterDelegate<VideoListReq.ResultsBean>(R.layout.item_video_list));
    }


    @Override
    protected void convert(ViewHolder holder, VideoListReq.ResultsBean data, int position) {
        String coverPhoto = data.getCoverPhoto();
        ImageView video_img = holder.getView(R.id.video_img);
        ImageLoader.getInstance().displayImage(coverPhoto, video_img, ImageLoaderUtil.
                getOptions(R.drawable.ic_homepage_image_default));

        // Set on every bind, so a recycled row never keeps the previous course's name.
        holder.setText(R.id.video_info, data.getName());
        VideoListReq.ResultsBean.TeacherBean teacher = data.getTeacher();
        // The same fixed fallback text fills the teacher line when there is no teacher object or
        // getNameCn is null or empty. Every path sets the line because rows are reused.
        if (teacher != null) {
            String nameCn = teacher.getNameCn();
            if (TextUtils.isEmpty(nameCn)) {
                holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), "暂无"));
            } else {
                holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), nameCn));
            }
        } else {
            holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), "暂无"));
        }

    }

}
