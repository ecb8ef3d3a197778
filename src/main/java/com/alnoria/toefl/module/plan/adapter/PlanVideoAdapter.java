/*
 * Lists the videos of a plan. Each row shows the name, a subline with the duration or a cached
 * label, and a watched or unwatched icon. The canSee flag sets the text colors and whether the
 * tips label shows. Every row is tappable with its adapter position as tag, so the click listener
 * has to decide what to do for rows with canSee "0".
 */
package com.alnoria.toefl.module.plan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.database.VideoCacheDao;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.viewmodel.VideosVO;

import java.util.List;

public class PlanVideoAdapter extends RecyclerView.Adapter{
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private List<VideosVO> data;
    private View.OnClickListener mClickListener;
    /**
     * Queried on each bind of a type-2 video to check whether it is already cached.
     */
    private VideoCacheDao mVideoCacheDao;

    public PlanVideoAdapter(Context context, List<VideosVO> data, View.OnClickListener listener, VideoCacheDao videoCacheDao) {
        mContext=context;
        this.data = data;
        mClickListener=listener;
        mVideoCacheDao = videoCacheDao;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_video, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        VideosVO videosVO=data.get(position);
        ItemViewHolder viewHolder= (ItemViewHolder) holder;
        if(videosVO.getType() == 2) {

            // 已缓存,显示文字
            if (mVideoCacheDao.findIsCache(String.valueOf(ToolsPreferences.getPreferences("id", -1)),videosVO.getCcVideoId())) {
                viewHolder.mSubContent.setText("已缓存");
            } else {
                viewHolder.mSubContent.setText(videosVO.getDuration());
            }
        } else if (videosVO.getType() == 1) {
            viewHolder.mSubContent.setText(videosVO.getDuration());
        }
        viewHolder.mTextView.setText(videosVO.getName());
        String status = videosVO.getCanSee();
        // "1".equals tolerates a null hasSee; any value other than "1" shows the unwatched icon.
        if ("1".equals(videosVO.getHasSee())) {
            viewHolder.mItemProgress.setImageResource(R.drawable.icon_complete);
        } else {
            viewHolder.mItemProgress.setImageResource(R.drawable.icon_not_1);
        }
        // canSee "0" grays and disables both texts but still sets the tag and listener, so taps on
        // these rows still reach mClickListener.
        if ("0".equals(status)) {
            viewHolder.mSubContent.setTextColor(mContext.getResources().getColor(R.color.default_gray_color));
            viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.default_gray_color));
            viewHolder.mSubContent.setEnabled(false);
            viewHolder.mTextView.setEnabled(false);
            viewHolder.mView.setTag(position);
            viewHolder.mView.setOnClickListener(mClickListener);
            viewHolder.mTipsView.setVisibility(View.GONE);
        } else if ("1".equals(status)) {
            viewHolder.mView.setTag(position);
            viewHolder.mView.setOnClickListener(mClickListener);
            viewHolder.mTipsView.setVisibility(View.GONE);
            viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
            viewHolder.mSubContent.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
            viewHolder.mSubContent.setEnabled(true);
            viewHolder.mTextView.setEnabled(true);
        } else {
            viewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
            viewHolder.mSubContent.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
            viewHolder.mTipsView.setVisibility(View.VISIBLE);
            viewHolder.mView.setTag(position);
            viewHolder.mView.setOnClickListener(mClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type, so every holder comes from item_plan_video.
        return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        public final TextView mTextView;
        public final TextView mSubContent;
        public final TextView mTipsView;
        public final ImageView mItemProgress;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mView=itemView;
            mTextView= (TextView) mView.findViewById(R.id.item_plan_content);
            mSubContent= (TextView) mView.findViewById(R.id.item_plan_sub_content);
            mTipsView= (TextView) mView.findViewById(R.id.item_plan_video_tips);
            mItemProgress = (ImageView) mView.findViewById(R.id.item_progress_image);
        }
    }
}
