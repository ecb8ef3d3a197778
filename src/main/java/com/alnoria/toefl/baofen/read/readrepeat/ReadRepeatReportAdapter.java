/*
 * Shows one report row per result message: "TPO" plus the group number, above a grid of that
 * group's error sequence numbers. getView reuses a recycled row through the ViewHolder kept as its
 * tag. On every bind it builds a new inner grid adapter, which inflates one red cell per number.
 * Both adapters read the list passed to the constructor directly, so later changes to that list
 * appear on the next bind.
 */
package com.alnoria.toefl.baofen.read.readrepeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.widgets.NoScrollGridView;

import java.util.List;

public class ReadRepeatReportAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReadRepeatResult.ResultEntity.ResultMessagesEntity> mResultMessages;
    /**
     * Overwritten on every getView call, so it only points at the views of the row bound last.
     */
    private ViewHolder holder;

    public ReadRepeatReportAdapter(Context context, List<ReadRepeatResult.ResultEntity.ResultMessagesEntity>  list) {
        mContext = context;
        mResultMessages = list;
    }

    @Override
    public int getCount() {
        // The row count is the number of result messages, so an empty list shows no rows.
        return mResultMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row already carries the ViewHolder set as its tag below, so the child
            // views are not looked up again.
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_tpo_repeat_report, null);
            holder.tv_tpo_name = (TextView) convertView.findViewById(R.id.tv_tpo_name);
            holder.gv_report_content = (NoScrollGridView) convertView.findViewById(R.id.gv_report_content);
            convertView.setTag(holder);
        }
        holder.tv_tpo_name.setText("TPO"+mResultMessages.get(position).getGroupNumber());
        // getErrorSequenceNumbers parses the stored string again on each call. A new adapter per
        // bind makes the grid show this position's numbers, not the numbers left from the recycled
        // row. For example, "3,7" gives two cells, 3 and 7.
        MyGridAdapter adapter = new MyGridAdapter(mResultMessages.get(position).getErrorSequenceNumbers());
        holder.gv_report_content.setAdapter(adapter);
        return convertView;
    }


    class ViewHolder {
        TextView tv_tpo_name;
        NoScrollGridView gv_report_content;
    }
    class MyGridAdapter extends BaseAdapter{

        private List<Integer> list;

        public MyGridAdapter(List<Integer> list) {
            this.list =list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is inflated fresh, with no convertView reuse, and styled here at 14 size,
            // red text and the numbered background.
            View view = View.inflate(mContext, R.layout.item_tporead_zuoti, null);
            TextView textView = (TextView) view.findViewById(R.id.item_gd_tporead_zuoti);
            textView.setTextSize(14);
            // Concatenating with "" makes the number a string, because setText(int) would treat it
            // as a resource id.
            textView.setText(""+list.get(position));
            textView.setTextColor(mContext.getResources().getColor(R.color.tv_red));
            textView.setBackgroundResource(R.drawable.number_btn_3);
            return view;
        }
    }
}
