/*
 * Builds answer-card cells for exercise-type reading practice, using either content mode or
 * resource mode. With a TpoExerciseTypeContent, cells are numbered by position. A question_type of
 * "3" is judged by the per-position gap collections in GloableParameters, and other types by the
 * per-position answers collection. In wrong mode the labels come from mTpo_results instead.
 * Without content, resource 1 colours cells from tpoConAnswerMap, and resource 2 labels gray cells
 * from the chooseNumber integers.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

public class MyAnswerCardExerciseTypeAdapter extends BaseAdapter {

    private TpoExerciseTypeContent mTpoExerciseTypeContent;
    /**
     * Wrong-answer results read in step with positions; wrong mode needs at least count entries
     * here.
     */
    private List<com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult.TpoResultsEntity> mTpo_results;
    private Context mContext;
    private int mCount;
    private int resource;
    private boolean mIsWrong;   //判断是否显示做错的题目

    /**
     * Zero-based question numbers shown +1 in resource mode 2.
     */
    private List<Integer> chooseNumber;

    /**
     * Content mode; the result list is read only when iswrong is true.
     */
    public MyAnswerCardExerciseTypeAdapter(Context context, int count, TpoExerciseTypeContent read, List<com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult.TpoResultsEntity> tpo_result, boolean iswrong) {
        mContext = context;
        mCount = count;
        mTpoExerciseTypeContent = read;
        this.mTpo_results = tpo_result;
        mIsWrong = iswrong;
    }


    /**
     * Leaves the content null, so getView takes the resource switch; only 1 and 2 style a cell.
     */
    public MyAnswerCardExerciseTypeAdapter(Context context, int count, int resource, List<Integer> choseNumber) {
        mContext = context;
        mCount = count;
        this.resource = resource;
        this.chooseNumber = choseNumber;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder mHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            mHolder = (ViewHolder) convertView.getTag();
        } else {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_answer_card, null);
            mHolder.tv_nook = (TextView) convertView.findViewById(R.id.tv_num_nook);

            convertView.setTag(mHolder);
        }
        if (mTpoExerciseTypeContent != null) {
            mHolder.tv_nook.setText("" + (position + 1));
            if (!mIsWrong) {
                // Calling equals on the constant avoids an exception when question_type is null.
                if ("3".equals(mTpoExerciseTypeContent.questions.get(position).question_type)) {
                    int size1 = GloableParameters.mGap1Answers.size();
                    int size2 = GloableParameters.mGap2Answers.size();
                    // Unlike the other answer cards, gap answers are looked up per position, and
                    // gray needs both collections to be empty at that position. Both must hold an
                    // entry for every type-3 position.
                    if (GloableParameters.mGap1Answers.get(position).size() == 0 && GloableParameters.mGap2Answers.get(position).size() == 0) {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    } else {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                    }
                } else {
                    // A null or empty answer collection at this position means unanswered (gray);
                    // one or more entries give blue.
                    if (null == GloableParameters.answers.get(position)) {
                        //没有做  显示灰框状态
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    } else if (GloableParameters.answers.get(position).size() == 0) {
                        //没有做  显示灰框状态
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    } else {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                    }
                }
            } else {
                // Wrong mode relabels from the result list: section_number 3 becomes "4".
                mHolder.tv_nook.setText("" + (mTpo_results.get(position).section_number + 1));
                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_3);
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_red));
            }
        } else {
            switch (resource) {
                case 1:
                    mHolder.tv_nook.setText("" + (position + 1));
                    // tpoConAnswerMap is keyed by zero-based position, matching the position + 1
                    // label.
                    if (GloableParameters.tpoConAnswerMap.containsKey(position)) {
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                    } else {
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                    }
                    break;
                case 2:
                    // The stored number is zero-based, so a value of 6 shows "7"; these cells are
                    // always gray.
                    mHolder.tv_nook.setText("" + (chooseNumber.get(position) + 1));
                    mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                    break;

                // Other resource values leave the inflated or recycled cell unchanged.
                default:
                    break;
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_nook;
    }
}
