/*
 * Renders micro-course articles as RecyclerView cards with a title, update time, learner count,
 * introduction and background image. Clicks on the card body and on the read-all label go to one
 * caller-supplied listener, which tells rows apart by the position stored as each view's tag. A
 * flag fixed at construction chooses between an experience badge and a read/unread marker. Images
 * are fetched with loadImage and applied by hand, and a per-bind token keeps late results off
 * recycled rows.
 */
package com.alnoria.toefl.module.weicourse.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.weicourse.model.Course;

import java.util.List;

/**
 * @description 微课堂适配器
 */
public class WeiCourseAdapter extends RecyclerView.Adapter {
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private List<Course.Article> data;
    private View.OnClickListener mClickListener;
    /**
     * When true, every row shows the experience badge and hides the read marker.
     */
    private boolean isExperience;

    public WeiCourseAdapter(Context context, List<Course.Article> list, View.OnClickListener clickListener, boolean isExperience) {
        mContext = context;
        data = list;
        mClickListener = clickListener;
        this.isExperience = isExperience;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the one item_course_article layout, so onCreateViewHolder ignores
        // viewType.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_article, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Course.Article article = data.get(position);

        final ItemViewHolder holderInstance = (ItemViewHolder) holder;
        holderInstance.mArticleName.setText(article.getTitle());
        holderInstance.mUpdateTimeStr.setText(article.getUpdateTimeStr());
        // The count is followed by a fixed suffix, so 12 shows as "12人在学".
        holderInstance.learnPersonCount.setText(article.getLearnPersonCount() + "人在学");
        holderInstance.mArticleIntroduction.setText(article.getIntroductionBase());
        // The shared listener receives only the View, so both clickable views carry the adapter
        // position as an Integer tag for it to read back.
        holderInstance.llItem.setTag(position);
        holderInstance.llItem.setOnClickListener(mClickListener);
        holderInstance.mClickToAll.setTag(position);
        holderInstance.mClickToAll.setOnClickListener(mClickListener);

        if (isExperience) {
            holderInstance.mExperienceView.setVisibility(View.VISIBLE);
            holderInstance.mHasRead.setVisibility(View.GONE);
        } else {
            holderInstance.mExperienceView.setVisibility(View.GONE);
            holderInstance.mHasRead.setVisibility(View.VISIBLE);

            // A learn count above zero picks the read icon and a muted title colour. Both branches
            // set the title colour, since a recycled row would otherwise keep its previous one.
            if (article.getUserlearnCount() > 0) {//已学
                holderInstance.mHasRead.setBackgroundDrawable(null);
                holderInstance.mHasRead.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_yidu));
                holderInstance.mArticleName.setTextColor(mContext.getResources().getColor(R.color.memory_chinese_content_text_color));
            } else {//未学
                holderInstance.mHasRead.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_weidu));
                holderInstance.mArticleName.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        // loadImage does not bind its result to a view, so a recycled holder could get a late
        // image for an earlier article. A fresh token is stored on the ImageView at each bind, and
        // the callbacks compare identity with it, dropping the results of any older bind.
        final Object bindToken = new Object();
        holderInstance.mImageDetail.setTag(bindToken);
        ImageLoader.getInstance().loadImage(article.getImageList(), ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A different tag means the holder was rebound meanwhile, so this failure belongs
                // to another article.
                if (holderInstance.mImageDetail.getTag() != bindToken) {
                    return;
                }
                holderInstance.mImageDetail.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_homepage_image_plan_default));

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (holderInstance.mImageDetail.getTag() != bindToken) {
                    return;
                }
                // The bitmap is set as the background, not the image source. Stale results were
                // already dropped above, so the newer bind's own callback draws its image.
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                holderInstance.mImageDetail.setBackgroundDrawable(drawable);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each view of item_course_article once. mView keeps the row's root.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout llItem;
        public final TextView mArticleName;
        public final TextView mUpdateTimeStr;
        public final TextView learnPersonCount;
        public final ImageView mImageDetail;
        public final TextView mArticleIntroduction;
        public final TextView mClickToAll;
        public final TextView mExperienceView;
        public final ImageView mHasRead;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            llItem = (LinearLayout) mView.findViewById(R.id.ll_item);
            mArticleName = (TextView) mView.findViewById(R.id.article_name);
            mUpdateTimeStr = (TextView) mView.findViewById(R.id.updateTimeStr);
            learnPersonCount = (TextView) mView.findViewById(R.id.learnPersonCount);
            mImageDetail = (ImageView) mView.findViewById(R.id.imageDetail);
            mArticleIntroduction = (TextView) mView.findViewById(R.id.article_introduction);
            mClickToAll = (TextView) mView.findViewById(R.id.click_to_all);
            mExperienceView = (TextView) mView.findViewById(R.id.item_plan_video_tips);
            mHasRead = (ImageView) mView.findViewById(R.id.has_read);
        }

    }
}
