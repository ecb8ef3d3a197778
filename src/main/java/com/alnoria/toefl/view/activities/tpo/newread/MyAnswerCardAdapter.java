/*
 * Builds answer-card cells in one of three modes, chosen by which constructor was used. With a
 * TPOQuestion, each cell is labelled section_number + 1. Complex questions are coloured from the
 * shared gap lists, and other questions from the per-position userAnswer SparseArray; in wrong
 * mode every cell is red. Without a TPOQuestion, resource picks the mode. Case 1 colours numbered
 * cells from tpoConAnswerMap, and case 2 labels gray cells from chooseNumber.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.QuestionResultsBean;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

/**
 * @className: MyAnswerCardAdapter
 * @className描述: 答题卡
 */
public class MyAnswerCardAdapter extends BaseAdapter {
    private List<ListenTypePostEntity.QuestionResults> mTpo_results;
    /**
     * Answers keyed by zero-based position; a missing key means the question is unanswered.
     */
    private SparseArray<ListenTypePostEntity.QuestionResults> userAnswer;
    private Context mContext;
    private int mCount;
    private int resource;
    private TPOQuestion mRead;
    private boolean mIsWrong;   //判断是否显示做错的题目

    /**
     * Per-cell entries whose section numbers become the labels in resource mode 2.
     */
    private List<QuestionResultsBean> chooseNumber;

    /**
     * Question mode with per-position answers; this is the only constructor that sets userAnswer,
     * which normal mode reads for non-complex questions.
     */
    public MyAnswerCardAdapter(Context context, int count, TPOQuestion read, SparseArray<ListenTypePostEntity.QuestionResults> userAnswer, boolean iswrong) {
        mContext = context;
        mCount = count;
        mRead = read;
        this.userAnswer = userAnswer;
        mIsWrong = iswrong;
    }

    /**
     * Question mode with a result list; userAnswer stays unset, and getView reads it only outside
     * wrong mode for non-complex questions.
     */
    public MyAnswerCardAdapter(Context context, int count, TPOQuestion read, List<ListenTypePostEntity.QuestionResults> tpo_result, boolean iswrong) {
        mContext = context;
        mCount = count;
        mRead = read;
        this.mTpo_results = tpo_result;
        mIsWrong = iswrong;
    }


    /**
     * Leaves mRead null, so getView takes the resource switch; only 1 and 2 give a cell text and
     * colours.
     */
    public MyAnswerCardAdapter(Context context, int count, int resource, List<QuestionResultsBean> choseNumber) {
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

        if (mRead != null) {
            // Label comes from the question's section, not the position: section_number 0 shows
            // "1".
            mHolder.tv_nook.setText("" + (mRead.getTpo_question().get(position).getSection_number() + 1));

            if (!mIsWrong) {
                if (mRead.getTpo_question().get(position).getCardinality().equals("complex")) {

                    // The gap lists are shared rather than per position, so any gap entry turns
                    // every complex cell blue.
                    if (GloableParameters.gap1Answers.size() == 0 && GloableParameters.gap2Answers.size() == 0) {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    } else {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                    }
                } else {
                    // Only a non-empty answer string counts as answered. A missing entry, a null
                    // answer or "" all give gray, while an answer such as "B" gives blue.
                    ListenTypePostEntity.QuestionResults questionResults = userAnswer.get(position);
                    if (questionResults == null) {
                        //没有做  显示灰框状态
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    } else {
                        String answer = questionResults.getAnswer();
                        if (answer != null) {
                            if (answer.length() == 0) {
                                //没有做  显示灰框状态
                                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                            } else {
                                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                            }
                        } else {
                            //其他情况一律按没有做来处理   显示灰框状态
                            mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                            mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                        }
                    }

                }
            } else {
                // Wrong mode labels the cell section_number + 1 too, so section 0 shows "1".
                mHolder.tv_nook.setText("" + (mRead.getTpo_question().get(position).getSection_number() + 1));
                // Wrong mode always uses the red background and red text, whatever was answered.
                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_3);
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_red));
            }
        } else {
            // resource 1 tracks progress by position, and resource 2 lists chosen questions as
            // plain gray cells.
            switch (resource) {
                case 1:
                    mHolder.tv_nook.setText("" + (position + 1));
                    // tpoConAnswerMap is keyed by zero-based position: key 0 turns cell "1" blue.
                    if (GloableParameters.tpoConAnswerMap.containsKey(position)) {
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                    } else {
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                    }
                    break;
                case 2:
                    // chooseNumber supplies the label, so section_number 2 shows "3"; these cells
                    // are always gray.
                    mHolder.tv_nook.setText("" + (chooseNumber.get(position).getSection_number() + 1));
                    mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                    break;

                // Any other resource value leaves the text and colours from the fresh or recycled
                // layout.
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
