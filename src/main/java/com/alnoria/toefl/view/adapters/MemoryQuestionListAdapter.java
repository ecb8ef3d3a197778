/*
 * Feeds a list view of memory questions, one row per question, with a ViewHolder cached in each
 * row's tag. getView finds or builds the holder and stores it in mViewHolder. bind and then
 * updateLockState read that field, so they must run right after getView sets it. Lock state comes
 * from MemoryQuestionRepository.isUnlocked, given the item and mCurrentLockedQuestionId. Locked
 * rows get a muted title color and a different background. Unlocked rows get trophy and flag icons
 * chosen by group_level.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MemoryQuestionInfo;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;

import java.util.List;

public class MemoryQuestionListAdapter extends BaseAdapter {
    public static final String TAG = "MemoryQuestionListAdapter";
    /**
     * bind fills this with the question's sequence_number; for sequence_number 3, the %s becomes
     * 3.
     */
    private static final String QUESTION_TITLE_FORMAT = "第%s题";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MemoryQuestionInfo> mList;
    /**
     * Holder of the row being bound right now; each getView overwrites it, so it is only
     * meaningful during that call.
     */
    private ViewHolder mViewHolder;
    /**
     * Passed with each item to MemoryQuestionRepository.isUnlocked to decide that row's lock
     * state.
     */
    private int mCurrentLockedQuestionId;
    private final int mLockedTextColor;
    private final int mUnlockedTextColor;

    public MemoryQuestionListAdapter(Context context, List<MemoryQuestionInfo> list, int currentLockedQuestionId) {
        mContext = context;
        mList = list;
        mCurrentLockedQuestionId = currentLockedQuestionId;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both colors are resolved once here, so each bind only sets an int.
        mLockedTextColor = context.getResources().getColor(R.color.micro_title_color);
        mUnlockedTextColor = context.getResources().getColor(R.color.black);
    }

    /**
     * Replaces the list and the lock reference together, so rows bound afterwards are judged
     * against the matching id.
     */
    public void setQuestionList(List<MemoryQuestionInfo> list, int currentLockedQuestionId) {
        mList = list;
        mCurrentLockedQuestionId = currentLockedQuestionId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row take layout params from the
            // parent without being attached here.
            convertView = mLayoutInflater.inflate(R.layout.item_memory_question, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        MemoryQuestionInfo memoryQuestionInfo = mList.get(position);
        bind(memoryQuestionInfo);

        return convertView;
    }

    private void bind(MemoryQuestionInfo memoryQuestionInfo) {
        String text = String.format(QUESTION_TITLE_FORMAT, memoryQuestionInfo.sequence_number);
        mViewHolder.tv_text.setText(text);
        updateLockState(memoryQuestionInfo);
    }

    private void updateLockState(MemoryQuestionInfo memoryQuestionInfo) {
        // GONE removes the today-task label's space entirely, unlike the INVISIBLE used for the
        // score block below.
        mViewHolder.tv_todaytask.setVisibility(memoryQuestionInfo.is_today_task ? View.VISIBLE : View.GONE);
        boolean unlocked = MemoryQuestionRepository.isUnlocked(memoryQuestionInfo, mCurrentLockedQuestionId);

        // The score block shows only when top_score is non-empty and the question is unlocked;
        // INVISIBLE keeps the row height the same either way.
        if(TextUtils.isEmpty(memoryQuestionInfo.top_score)){
            mViewHolder.ll_samble.setVisibility(View.INVISIBLE);
        }else {
            mViewHolder.ll_samble.setVisibility(unlocked ? View.VISIBLE : View.INVISIBLE);
        }

        // Both branches set the title color and the background, so a recycled row never keeps the
        // previous question's styling for these.
        if (!unlocked) {
            mViewHolder.rl_top.setBackgroundResource(R.drawable.st_dbtn_2);
            mViewHolder.tv_text.setTextColor(mLockedTextColor);

        } else {
            mViewHolder.tv_text.setTextColor(mUnlockedTextColor);
            mViewHolder.rl_top.setBackgroundResource(R.drawable.st_dbtn_1);
            // Levels 1 to 4 share the first trophy and map to flags in reverse order, e.g. level 2
            // gives speed_qizi_3. Any other level, including 0, gets the second trophy with
            // speed_qizi_4.
            switch (memoryQuestionInfo.group_level) {
                case 1:
                    mViewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    mViewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
                    break;
                case 2:
                    mViewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    mViewHolder.speed1.setImageResource(R.drawable.speed_qizi_3);
                    break;
                case 3:
                    mViewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    mViewHolder.speed1.setImageResource(R.drawable.speed_qizi_2);
                    break;
                case 4:
                    mViewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    mViewHolder.speed1.setImageResource(R.drawable.speed_qizi_1);
                    break;
                default:
                    mViewHolder.rate.setImageResource(R.drawable.jiangbei_2);
                    mViewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
                    break;

            }
        }
    }

    /**
     * Caches the six child views of item_memory_question so that binding avoids repeated lookups.
     */
    private class ViewHolder {
        public RelativeLayout rl_top;
        public TextView tv_text;
        public ImageView rate;
        public ImageView speed1;
        public TextView tv_todaytask;
        public LinearLayout ll_samble;

        public ViewHolder(View view) {
            rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
            tv_text = (TextView) view.findViewById(R.id.tv_tpo_repeat);
            speed1 = (ImageView) view.findViewById(R.id.iv_speed1);
            rate = (ImageView) view.findViewById(R.id.iv_jiangbei);
            ll_samble = (LinearLayout)view.findViewById(R.id.ll_samble);
            tv_todaytask = (TextView) view.findViewById(R.id.tv_todaytask);
        }
    }
}
