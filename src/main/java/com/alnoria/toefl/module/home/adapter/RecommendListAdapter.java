/*
 * Binds recommended practice entries to item_homepage_practice rows. convert picks the title text
 * and the icon from the module id (8, 14, 17 or 18) and fills the description and the count of
 * people who practiced. It then rebuilds the row of avatars, each created by getCircularImageView
 * with the options from getHeadOption. mContext comes from CommonAdapter and is not declared here.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.RecommendResp;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.List;

public class RecommendListAdapter extends CommonAdapter<RecommendResp.ResultBean> {
    public RecommendListAdapter(@NonNull Context context, @NonNull List<RecommendResp.ResultBean> datas) {
        super(context, datas);
        addDelegate(new AbsAdapterDelegate<RecommendResp.ResultBean>(R.layout.item_homepage_practice));
    }


    @Override
    protected void convert(ViewHolder holder, RecommendResp.ResultBean data, int position) {
        TextView tv_pracitce = holder.getView(R.id.tv_pracitce);
        if (data == null)
            return;
        tv_pracitce.setText(data.getModuleName());
        // Example: module 8 with group "A" and sequence 3 shows "A-3". Modules 17 and 18 also add
        // the small- or large-area string for category 1 or 2. Other modules and categories do not
        // set this text here.
        if (data.getModuleId() == 8 || data.getModuleId() == 14) {
            holder.setText(R.id.tv_parcite_name, data.getGroupName() + "-" + data.getSequenceNumber());
        } else if (data.getModuleId() == 17 || data.getModuleId() == 18) {
            if (data.getCategory() == 1) {
                holder.setText(R.id.tv_parcite_name, data.getGroupName() + "  " + mContext.getString(R.string.small_area) + "-" + data.getSequenceNumber());
            } else if (data.getCategory() == 2) {
                holder.setText(R.id.tv_parcite_name, data.getGroupName() + "  " + mContext.getString(R.string.large_area) + "-" + data.getSequenceNumber());
            }
        }
        // Icons pair differently from titles: 8 and 17 share one drawable, and 14 and 18 share the
        // other.
        if (data.getModuleId() == 8 || data.getModuleId() == 17) {
            ViewUtils.setTextDrawable(mContext, tv_pracitce, R.drawable.icon_dlky);
        } else if (data.getModuleId() == 14 || data.getModuleId() == 18) {
            ViewUtils.setTextDrawable(mContext, tv_pracitce, R.drawable.icon_dlxz);
        }
        holder.setText(R.id.tv_pracitce_content, data.getContent());
        holder.setText(R.id.tv_parctice_num, String.format(mContext.getString(R.string.parctice_num), data.getPracticedPeople()));
        LinearLayout layout_head = holder.getView(R.id.layout_head);
        // The row view is recycled, so old avatars must be removed first or they would pile up.
        layout_head.removeAllViews();

        // show at most four user avatars
        List<RecommendResp.ResultBean.UserVOBean> userVO = data.getUserVO();
        if (userVO != null && userVO.size() > 0) {
            for (int i = 0; i < userVO.size(); i++) {
                // The loop walks the whole list but adds views only for indices 0 to 3, so six
                // users give four avatars.
                if (i < 4) {
                    layout_head.addView(getCircularImageView(userVO.get(i).getHeadPicture()));
                }
            }
        }

    }

    public static DisplayImageOptions getHeadOption() {
        // Builds a new options object per call. It shows a placeholder while loading and for an
        // empty URI, caches on disk but not in memory, and ignores EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_160)
                .showImageForEmptyUri(R.drawable.head_160)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();
        return options;
    }

    private CircularImage getCircularImageView(String url) {
        CircularImage imageView = new CircularImage(mContext);
        // LayoutParams sizes and margins are raw pixels, not dp, so the 54-pixel avatar's size on
        // screen depends on density. The bottom margin is 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(54, 54);
        params.setMargins(10, 10, 10, 0);
        imageView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(url, imageView, getHeadOption());

        return imageView;
    }
}
