/*
 * Builds answer-card cells numbered 1 to count and colours each one by whether its question counts
 * as answered in the shared GloableParameters state. The constructor fixes the cell count, and
 * getItem returns null, so callers work with positions only. In normal mode a "complex" question
 * is blue when either shared gap list is non-empty, and any other question is blue when answers
 * holds its position. In wrong mode every cell turns red and is relabelled with its section
 * number.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {

    private List<ListenTypePostEntity.QuestionResults> mTpo_results;
    private Context mContext;
    private int mCount;
    private int resource;
    private TPOQuestion mRead;
    /**
     * When true, every cell is drawn red and labelled by section number rather than by position.
     */
    private boolean mIsWrong;   //判断是否显示做错的题目

    /**
     * mRead may be null; getView then returns the cell without setting its text or colours.
     */
    public AnswerCardAdapter(Context context, int count, TPOQuestion read,boolean iswrong){
        mContext=context;
        mCount=count;
        mRead=read;
        mIsWrong=iswrong;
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

    /**
     * One holder field serves all getView calls and is only meaningful within the current call.
     */
    private ViewHolder mHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view reuses the holder stored in its tag; a new view is inflated and tagged
        // once so later recycling can find the holder.
        if (convertView!=null){
            mHolder=(ViewHolder) convertView.getTag();
        }else {
            mHolder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_answer_card,null);
            mHolder.tv_nook=(TextView) convertView.findViewById(R.id.tv_num_nook);

            convertView.setTag(mHolder);
        }
        if(mRead!=null){
            mHolder.tv_nook.setText(""+(position+1));
            if(!mIsWrong){
                // A question whose cardinality is "complex" is judged by the shared gap lists; any
                // other cardinality is judged by the answers map.
                if (mRead.getTpo_question().get(position).getCardinality().equals("complex")){

                    // The gap lists are not indexed by position, so one gap entry marks every
                    // complex cell blue, and gray needs both lists to be empty.
                    if (GloableParameters.gap1Answers.size()==0&&GloableParameters.gap2Answers.size()==0){
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    }else {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                    }
                }else {
                    // answers is keyed by zero-based position: an answer stored under key 2 turns
                    // the cell labelled "3" blue.
                    if (!GloableParameters.answers.containsKey(position)){
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    }else {
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));

                    }
                }

            }else{
                //错题
                mHolder.tv_nook.setText(""+(mRead.getTpo_question().get(position).getSection_number()+1));
                // Red marks the cell as a wrong answer; for example section_number 4 is labelled
                // "5", overwriting the position label set above.
                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_3);
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_red));
            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView tv_nook;
    }
}
