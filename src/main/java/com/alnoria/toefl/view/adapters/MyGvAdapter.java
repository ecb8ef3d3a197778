/*
 * Supplies grid cells labeled "TPO" followed by each string in the list. The cell whose string
 * equals currentItem gets white text and the selected background. currentItem starts as the first
 * entry, or stays null for an empty list, and setSelectorItem changes it.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;

import java.util.List;

public class MyGvAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private String currentItem;

    public MyGvAdapter(List<String> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        if (list.size() > 0) {
            currentItem = list.get(0);
        }
    }

    public void setListTpo(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, so no styling from another position carries
        // over.
        View view = View.inflate(context, R.layout.tpo_grid_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText("TPO" + list.get(position));
        // Matching uses string equality, so duplicate entries are all highlighted together.
        if (list.get(position).equals(currentItem)) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.tpo_btn_topic_2);
        } else {
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundResource(R.drawable.tpo_btn_topic_1);
        }

        return view;

    }

    public void setSelectorItem(String tvName) {
        currentItem = tvName;
    }
}
