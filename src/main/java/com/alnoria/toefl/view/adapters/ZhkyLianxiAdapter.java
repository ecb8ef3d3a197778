/*
 * Feeds a list widget with practice groups: setData swaps in a new list and triggers a redraw, and
 * getView fills a recycled or newly inflated row from the item at that position.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Zhkylianxi;

import java.util.List;

/**
 * Adapter for the integrated speaking practice groups (TPO numbers); finished groups show a
 * finished mark.
 */
public class ZhkyLianxiAdapter extends BaseAdapter {
    private Context context;
    private List<Zhkylianxi> list;

    public ZhkyLianxiAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Zhkylianxi> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setData is first called, counts as empty.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; the looked-up children are
        // cached in the tag so reuse skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_zhky_lianxi, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_finished = (ImageView) convertView.findViewById(R.id.iv_finished);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Zhkylianxi data = list.get(position);
        // Title and visibility are set on every call because recycled rows still hold the previous
        // item's values; group number 5 shows as TPO5, and any is_finished other than 1, including
        // 0, hides the mark with GONE so it takes no space.
        holder.tv_title.setText("TPO" + data.getGroup_sequence_number());
        // is_finished 为 1 表示已经练习过
        holder.iv_finished.setVisibility(data.getIs_finished() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView iv_finished;
    }
}
