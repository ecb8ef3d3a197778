/*
 * Lists the days of a save-score plan, one row per SaveScorePlanHistoryDetailInfo, showing the day
 * number, module name, unit range and a status-dependent icon, background and finish line. getView
 * inflates or reuses a row and stores its ViewHolder in the shared mViewHolder field. bindData
 * then fills that holder from the item, so it is correct only right after getView has set it.
 * swapData replaces the list contents and refreshes the view.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SaveScorePlanHistoryDetailInfo;
import com.alnoria.toefl.utils.TimeUtil;

import java.util.List;

public class SaveScorePlanDetailListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ViewHolder mViewHolder;

    private int mNormalTextColor;

    private int mLockedTextColor;

    private int mOngoingTextColor;

    private List<SaveScorePlanHistoryDetailInfo> mData;

    /**
     * data must not be null, since getCount, getItem and swapData use it without checks. swapData
     * clears and refills this same list object, so the caller's list changes with it.
     */
    public SaveScorePlanDetailListAdapter(Context context, List<SaveScorePlanHistoryDetailInfo> data){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        // The three colours are read once here instead of on every bind.
        mNormalTextColor = mContext.getResources().getColor(R.color.save_score_normal_status_text_color);
        mOngoingTextColor = mContext.getResources().getColor(R.color.save_score_ongoing_status_text_color);
        mLockedTextColor = mContext.getResources().getColor(R.color.micro_title_color);
    }

    public void swapData(List<SaveScorePlanHistoryDetailInfo> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the plan's userPlanId values, not positions.
        return mData.get(position).userPlanId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_save_score_plan_detail, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // bindData takes only the item; it reaches the views through mViewHolder, which was just
        // set above.
        bindData(mData.get(position));
        return convertView;
    }

    private void bindData(SaveScorePlanHistoryDetailInfo data){
        // This is null only if bindData runs before any getView.
        if(mViewHolder == null){
            return;
        }

        mViewHolder.textViewModuleName.setText(data.moduleName);
        mViewHolder.textViewUnitRange.setText(data.moduleRange);
        // Colours are reset to normal on every bind because a recycled row may still carry the
        // locked or ongoing colour. Only cases -1 and 1 change them below.
        mViewHolder.textViewFinishDate.setTextColor(mNormalTextColor);
        // For example, dateSeq 5 shows "DAY 5".
        mViewHolder.textViewDateSequence.setText("DAY " + data.dateSeq);
        mViewHolder.textViewModuleName.setTextColor(mNormalTextColor);
        mViewHolder.textViewUnitRange.setTextColor(mNormalTextColor);

        switch (data.status){
            //初始并未到来的节点
            case -1:
                mViewHolder.imageViewPlanState.setImageResource(R.drawable.icon_start_3);
                mViewHolder.textViewFinishDate.setVisibility(View.GONE);

                mViewHolder.relativeLayoutSaveScorePlanDetailContainer.setBackgroundResource(R.drawable.bitmap_save_score_topic_3);

                //处于锁定状态
                mViewHolder.textViewModuleName.setTextColor(mLockedTextColor);
                mViewHolder.textViewUnitRange.setTextColor(mLockedTextColor);
                break;
            //当前锁定正在进行的节点
            case 1:
                mViewHolder.imageViewPlanState.setImageResource(R.drawable.icon_start_2);
                mViewHolder.textViewFinishDate.setVisibility(View.VISIBLE);

                mViewHolder.relativeLayoutSaveScorePlanDetailContainer.setBackgroundResource(R.drawable.bitmap_save_score_topic_2);

                mViewHolder.textViewFinishDate.setText("练习进行中");
                mViewHolder.textViewFinishDate.setTextColor(mOngoingTextColor);
                break;
            //已完成节点
            case 3:
                mViewHolder.imageViewPlanState.setImageResource(R.drawable.icon_start_1);
                mViewHolder.textViewFinishDate.setVisibility(View.VISIBLE);

                mViewHolder.relativeLayoutSaveScorePlanDetailContainer.setBackgroundResource(R.drawable.bitmap_save_score_topic_1);

                // finishTime goes through TimeUtil.formatDate with false as its second argument
                // and is followed by " 完成". The date keeps the normal colour set above.
                mViewHolder.textViewFinishDate.setText(TimeUtil.formatDate(data.finishTime, false) + " 完成");
                break;
            // Statuses such as 0 or 2 land here.
            default:
                //其他状态显示为未开始的图标和背景，文字颜色保持正常
                mViewHolder.imageViewPlanState.setImageResource(R.drawable.icon_start_3);
                mViewHolder.textViewFinishDate.setVisibility(View.GONE);

                mViewHolder.relativeLayoutSaveScorePlanDetailContainer.setBackgroundResource(R.drawable.bitmap_save_score_topic_3);
                break;
        }
    }

    private class ViewHolder {
        public RelativeLayout relativeLayoutSaveScorePlanDetailContainer;

        public TextView textViewModuleName;
        public TextView textViewUnitRange;
        public TextView textViewFinishDate;
        public TextView textViewDateSequence;

        public ImageView imageViewPlanState;

        /**
         * Looks up each child view once per inflated row, so later binds of a recycled row skip
         * findViewById.
         */
        public ViewHolder(View view){
            relativeLayoutSaveScorePlanDetailContainer = (RelativeLayout) view.findViewById(R.id.relativeLayoutSaveScorePlanDetailContainer);
            textViewModuleName = (TextView) view.findViewById(R.id.textViewModuleName);
            textViewUnitRange = (TextView) view.findViewById(R.id.textViewUnitRange);
            textViewFinishDate = (TextView) view.findViewById(R.id.textViewFinishDate);
            textViewDateSequence = (TextView) view.findViewById(R.id.textViewDateSequence);
            imageViewPlanState = (ImageView) view.findViewById(R.id.imageViewPlanState);
        }
    }

}
