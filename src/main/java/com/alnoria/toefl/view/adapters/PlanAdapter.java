/*
 * Binds a RecyclerView plan list that mixes task rows and category headers. Each ModuleItem's
 * getItemType chooses both the layout and the binding branch. Task rows show name, origin name, a
 * completion icon, a must-do label and download state. That state is a download icon when the
 * resource is absent, a progress ring while below 100, and a clickable row once ready. All clicks
 * go to one listener passed in; each clickable view carries its adapter position as its tag, so
 * the listener can find the item.
 */
package com.alnoria.toefl.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter {
    /**
     * Must match the values ModuleItem.getItemType returns, since both view creation and binding
     * compare against them.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_CATOGORY = 1;
    private final String TAG = getClass().getSimpleName();
    private List<ModuleItem> data;
    private View.OnClickListener mClickListener;

    public PlanAdapter(List<ModuleItem> data, View.OnClickListener listener) {
        this.data = data;
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 builds a task row; any other type, not just 1, inflates the category header.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_plan, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_plan_category, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item's own type picks the branch below, and getItemViewType returned that same type
        // earlier, so the holder casts line up.
        final ModuleItem moduleItem = data.get(position);

        switch (moduleItem.getItemType()) {
            case VIEW_TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.mSubContent.setText(moduleItem.getOriginName());
                itemViewHolder.mTextView.setText(moduleItem.getName());

                int standard = moduleItem.getReachTheStandard();
                int isMustDo = moduleItem.getIsMustDo();

                // A reach-the-standard value of 0 shows the not-done icon; any other value shows
                // the complete icon.
                if (standard == 0) {
                    itemViewHolder.mItemProgress.setImageResource(R.drawable.icon_not_1);//默认显示未完成
                } else {
                    itemViewHolder.mItemProgress.setImageResource(R.drawable.icon_complete);
                }

                // The must-do label shows only for 1; GONE frees its space otherwise.
                if (isMustDo == 1){
                    itemViewHolder.mIsMastDo.setVisibility(View.VISIBLE);
                }else {
                    itemViewHolder.mIsMastDo.setVisibility(View.GONE);
                }

                // Resetting the download icon and progress ring first clears state left by a
                // recycled holder; the branches below then set only what they need.
                itemViewHolder.mImageView.setVisibility(View.GONE);
                itemViewHolder.mprogressBarText.setVisibility(View.GONE);
                itemViewHolder.mprogressBarText.setProgress(0);

                // Without a resource URL, nothing needs downloading, so the whole content area
                // becomes clickable with its position as tag.
                if (TextUtils.isEmpty(moduleItem.getResourceUrl())) {
                    itemViewHolder.mImageView.setVisibility(View.GONE);
                    itemViewHolder.mContentLayout.setTag(position);
                    itemViewHolder.mContentLayout.setOnClickListener(mClickListener);
                } else {
                    // When the resource is not yet present, only the download icon is clickable,
                    // tagged with the position, and the content area ignores clicks.
                    if (!moduleItem.isExist()) { //不存在
                        itemViewHolder.mImageView.setVisibility(View.VISIBLE);
                        itemViewHolder.mprogressBarText.setVisibility(View.GONE);
                        itemViewHolder.mImageView.setTag(position);
                        itemViewHolder.mImageView.setOnClickListener(mClickListener);
                        itemViewHolder.mContentLayout.setOnClickListener(null);
                    } else {

                        int progress = moduleItem.getDownloadPercentage();
                        // 101 and 100 are handled the same way: both icons hidden, download-icon
                        // click removed, and the content area clickable with its position as tag.
                        if (progress == 101) {
                            itemViewHolder.mImageView.setVisibility(View.GONE);
                            itemViewHolder.mImageView.setOnClickListener(null);
                            itemViewHolder.mprogressBarText.setVisibility(View.GONE);
                            itemViewHolder.mContentLayout.setTag(position);
                            itemViewHolder.mContentLayout.setOnClickListener(mClickListener);
                            itemViewHolder.mImageView.setOnClickListener(null);
                        } else if (progress == 100) {
                            itemViewHolder.mImageView.setVisibility(View.GONE);
                            itemViewHolder.mImageView.setOnClickListener(null);
                            itemViewHolder.mprogressBarText.setVisibility(View.GONE);
                            itemViewHolder.mContentLayout.setTag(position);
                            itemViewHolder.mContentLayout.setOnClickListener(mClickListener);
                            itemViewHolder.mImageView.setOnClickListener(null);
                        } else if (progress < 100) {
                            itemViewHolder.mImageView.setVisibility(View.GONE);
                            itemViewHolder.mprogressBarText.setVisibility(View.VISIBLE);
                            itemViewHolder.mprogressBarText.setProgress(progress);
                            itemViewHolder.mContentLayout.setOnClickListener(null);
                        }
                    }
                }
                break;
            case VIEW_TYPE_CATOGORY:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.mTextView.setText(moduleItem.getName());

                moduleItem.getType();
                categoryViewHolder.item_plan_originNameTextView.setText(moduleItem.getOriginName());
                // Category headers always get the same icon, whatever the item's data.
                categoryViewHolder.mImageView.setImageResource(R.drawable.icon_yuedu_99);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the item's own type, so onCreateViewHolder builds the holder that onBindViewHolder
     * later casts to.
     */
    @Override
    public int getItemViewType(int position) {

        return data.get(position).getItemType();
    }

    /**
     * Holds the views of item_today_plan, looked up once when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTextView;
        public final ImageView mImageView;
        public final ImageView mWaitImageView;
        public final ImageView mItemProgress;
        public final RoundProgressBarText mprogressBarText;
        public final TextView mSubContent;
        public final LinearLayout mContentLayout;
        public final TextView mIsMastDo;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTextView = (TextView) mView.findViewById(R.id.item_plan_content);
            mImageView = (ImageView) mView.findViewById(R.id.iv_download);
            mprogressBarText = (RoundProgressBarText) mView.findViewById(R.id.rb_percent);
            mWaitImageView = (ImageView) mView.findViewById(R.id.iv_downwait);
            mItemProgress = (ImageView) mView.findViewById(R.id.item_progress_image);
            mSubContent = (TextView) mView.findViewById(R.id.item_plan_sub_content);
            mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
            mIsMastDo = (TextView) mView.findViewById(R.id.is_mast_do);
        }
    }


    /**
     * Holds the views of item_today_plan_category, looked up once when the holder is created.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;
        public final TextView item_plan_originNameTextView;
        public final ImageView mImageView;

        public CategoryViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.item_plan_category);
            mImageView = (ImageView) view.findViewById(R.id.category_image);
            item_plan_originNameTextView = (TextView) view.findViewById(R.id.item_plan_originName);
        }
    }
}
