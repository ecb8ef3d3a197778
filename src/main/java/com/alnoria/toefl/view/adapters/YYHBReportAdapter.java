/*
 * Renders numbered answer cells, one per question, each colored green or red by the stored answer
 * code. The constructor used fixes the mode for the adapter's lifetime: state 0 reads
 * listening-vocabulary entries, and state 1 reads result detail messages. getCount, getItem and
 * getView all branch on that state to pick which list to read, and the other list stays null.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.entity.YYHBResultDetail;

import java.util.List;

public class YYHBReportAdapter extends BaseAdapter {
    private String TAG="ListenVocalReportAdapter";
    private Context context;
    private ViewHolder holder;
    private List<ListenVocabulEntity> list;
    private List<YYHBResultDetail.ResultMessagesEntity> list_report;
    /**
     * Holds 0 when built from vocabulary entries and 1 when built from result messages; nothing
     * changes it after construction.
     */
    private int state;//标识

    public YYHBReportAdapter(Context context, List<ListenVocabulEntity> list) {
        this.context = context;
        this.list = list;
        state=0;
    }
    /**
     * The int argument only selects this overload, and its value is never read.
     */
    public YYHBReportAdapter(Context context, List<YYHBResultDetail.ResultMessagesEntity> list,int a) {
        this.context = context;
        this.list_report = list;
        state=1;
    }

    @Override
    public int getCount() {
        // Counts only the list that matches the mode, and a null list gives zero cells.
        if(state!=0){
            if(list_report!=null){
                return list_report.size();
            }
        }else{
            if(list!=null){
                return list.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(state!=0){
            return list_report.get(position);
        }else{
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        if (converView == null) {
            holder = new ViewHolder();
            converView = View.inflate(context, R.layout.item_tporead_zuoti, null);
            holder.item_tporead_zuoti = (TextView) converView.findViewById(R.id.item_gd_tporead_zuoti);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        if(state!=0){
            YYHBResultDetail.ResultMessagesEntity rme=list_report.get(position);
            if(rme!=null){
                // Cells are numbered from one, so position 4 shows "5".
                int display=position+1;
                holder.item_tporead_zuoti.setText(""+display);
                // Text is reset to white first. An isCorrect value other than 1 or 2 therefore
                // keeps white text on whatever background the recycled cell already had.
                holder.item_tporead_zuoti.setTextColor(context.getResources().getColor(R.color.white));
                if(rme.getIsCorrect()==1){
                    holder.item_tporead_zuoti.setBackgroundResource(R.drawable.number_btn_1);
                    holder.item_tporead_zuoti.setTextColor(context.getResources().getColor(R.color.tv_green));
                }else if(rme.getIsCorrect()==2){
                    holder.item_tporead_zuoti.setBackgroundResource(R.drawable.number_btn_3);
                    holder.item_tporead_zuoti.setTextColor(context.getResources().getColor(R.color.tv_red));
                }
            }
        }else{
            // In this mode code 0 gives the green cell and code 1 the red one. Report mode gives
            // green for 1 and red for 2, so the same number produces opposite colors across the
            // two modes.
            ListenVocabulEntity lve=list.get(position);
            if(lve!=null){
                holder.item_tporead_zuoti.setText(""+(position+1));
                holder.item_tporead_zuoti.setTextColor(context.getResources().getColor(R.color.white));
                //[int]0所选答案正确 1所选答案错误
                if(lve.getRightorWrong()==0){
                    holder.item_tporead_zuoti.setBackgroundResource(R.drawable.number_btn_1);
                    holder.item_tporead_zuoti.setTextColor(context.getResources().getColor(R.color.tv_green));
                }else if(lve.getRightorWrong()==1){
                    holder.item_tporead_zuoti.setBackgroundResource(R.drawable.number_btn_3);
                    holder.item_tporead_zuoti.setTextColor(context.getResources().getColor(R.color.tv_red));
                }
            }
        }
        return converView;
    }

    class ViewHolder {
        TextView item_tporead_zuoti;
    }

}
