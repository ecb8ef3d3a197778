/*
 * Fills an adapter view with one result cell per OnlineTestResultMessage in the given order, each
 * showing the question's sequence number. A message whose isCorrect is 1 gets the topic_1
 * background and one text color, and any other value gets topic_3 and a second color. A recycled
 * cell keeps its TextView in a ViewHolder stored as the view tag, so findViewById runs only when a
 * cell is first inflated.
 */
package com.alnoria.toefl.onlinetest.read.grammar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineTestResultMessage;

import java.util.List;

/**
 * 语法结果适配器
 */
public class GrammarCpResultViewAdapter extends BaseAdapter {
    /**
     * Shared field overwritten on every getView call, so it only points at the holder of the cell
     * currently being bound.
     */
    private ViewHolder mHolder;
    private Context mContext;
    private List<OnlineTestResultMessage> mResultMessages;

    public GrammarCpResultViewAdapter(Context context, List<OnlineTestResultMessage> resultList) {
        this.mContext = context;
        this.mResultMessages = resultList;
    }

    @Override
    public int getCount() {
        return mResultMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mResultMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_tporead_zuoti, null);
            mHolder.item_gd_tporead_zuoti = (TextView) convertView.findViewById(R.id.item_gd_tporead_zuoti);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.item_gd_tporead_zuoti.setText("" + mResultMessages.get(position).questionSeq);
        if (mResultMessages.get(position).isCorrect == 1) {
            mHolder.item_gd_tporead_zuoti.setBackgroundResource(R.drawable.topic_1);
            mHolder.item_gd_tporead_zuoti.setTextColor(0xff00b551);
        } else {
            mHolder.item_gd_tporead_zuoti.setBackgroundResource(R.drawable.topic_3);
            mHolder.item_gd_tporead_zuoti.setTextColor(0xffff3c1f);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView item_gd_tporead_zuoti;
    }
}
