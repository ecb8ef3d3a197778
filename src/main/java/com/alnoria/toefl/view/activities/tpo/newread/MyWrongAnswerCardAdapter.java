/*
 * Shows one numbered cell per question, colouring each cell to show its state. The second
 * constructor supplies a results list; with it, getView either marks cells answered (blue) or
 * unanswered (gray) from the shared answer collections in GloableParameters, or, in wrong mode,
 * shows each wrong question's number in red. The first constructor leaves the list null, so
 * getView instead switches on resource: type 1 reads GloableParameters.tpoConAnswerMap, and type 2
 * shows the numbers held in chooseNumber. Cell states are read at bind time, so the shared
 * collections must be filled before the view is drawn or refreshed.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

public class MyWrongAnswerCardAdapter extends BaseAdapter {

    private Context mContext;
    private int mCount;
    /**
     * Reassigned on every getView call and only meaningful within that call.
     */
    private ViewHolder mHolder;
    /**
     * Set only by the second constructor; being non-null is what puts getView into results mode.
     */
    private List<TpoReadExerciseTypeWrongResult.TpoResultsEntity> mTpo_results;
    //是否是wrong类型
    private boolean mIsWrong;
    private int resource;//卡片类型：1 或 2
    /**
     * Used only when resource is 2; holds zero-based question numbers that are shown plus one.
     */
    private List<Integer> chooseNumber;

    public MyWrongAnswerCardAdapter(Context context, int count, int resource,
                                    List<Integer> chooseNumber){
        mContext = context;
        mCount = count;
        this.resource = resource;
        this.chooseNumber = chooseNumber;
    }
    /**
     * tpo_results must not be null, because its size becomes the cell count.
     */
    public MyWrongAnswerCardAdapter(Context context,List<TpoReadExerciseTypeWrongResult.TpoResultsEntity> tpo_results,boolean isWrong){
        mContext = context;
        mCount = tpo_results.size();
        mTpo_results = tpo_results;
        mIsWrong = isWrong;
    }
    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must not use getItem to reach a result entry.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already carries its holder as a tag; only a new cell is inflated.
        if (convertView != null){
            mHolder = (ViewHolder) convertView.getTag();
        }else{
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_answer_card,null);
            mHolder.tv_nook = (TextView) convertView.findViewById(R.id.tv_num_nook);
            convertView.setTag(mHolder);
        }
        if (mTpo_results != null){
            mHolder.tv_nook.setText((position +1) + "");

            if (!mIsWrong){
                // Type "3" cells ignore position: each of them turns blue once either gap1Answers
                // or gap2Answers has an entry, and stays gray only while both are empty.
                if ("3".equals(mTpo_results.get(position).content.question_type)){
                    if (GloableParameters.gap1Answers.size()==0&&GloableParameters.gap2Answers.size()==0){
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    }else{
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                    }
                }else{
                    // A null entry and an empty entry both count as unanswered; any selection
                    // turns the cell blue.
                    if (GloableParameters.answers.get(position)==null){
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    }else if (GloableParameters.answers.get(position).size()==0){
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    }else{
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                    }
                }
            }else{
                //若为wrong类型，则显示对应题号
                mHolder.tv_nook.setText((mTpo_results.get(position).question_number + 1) + "");
                // In wrong mode every cell is red whatever was answered; the text set above is the
                // question's own number plus one, not the cell position.
                mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_3);
                mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_red));
            }
        }else{
            // No results list, so resource chooses the mode; any other value leaves the cell as
            // inflated or as it was last bound.
            switch (resource){
                case 1:

                    mHolder.tv_nook.setText("" + (position + 1));
                    // Only the presence of the zero-based position as a key counts, not the stored
                    // value.
                    if (GloableParameters.tpoConAnswerMap.containsKey(position)){
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_blue));
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_4);
                    }else{
                        mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                        mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                    }
                    break;
                case 2:
                    // For example, chooseNumber [4, 7] gives cells "5" and "8", always gray.
                    mHolder.tv_nook.setText((1+chooseNumber.get(position)) + "");//显示所选题目的真实题号
                    mHolder.tv_nook.setTextColor(mContext.getResources().getColor(R.color.tv_gray));
                    mHolder.tv_nook.setBackgroundResource(R.drawable.number_btn_2);
                    break;
                default:

                    break;
            }
        }

        return convertView;
    }
    class ViewHolder{
        TextView tv_nook;
    }

}
