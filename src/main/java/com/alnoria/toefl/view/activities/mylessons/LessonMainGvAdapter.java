/*
 * Supplies the six fixed cells of the lessons menu grid. Each position pairs the icon in ims with
 * the label at the same index in contents. Cells are inflated from gride_list_item once and reused
 * through a ViewHolder kept in the view tag.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;

public class LessonMainGvAdapter extends BaseAdapter {
    private int[] ims = { R.drawable.btn_myclass, R.drawable.btn_payment, R.drawable.btn_course, R.drawable.btn_class, R.drawable.btn_ok, R.drawable.btn_again_x};
    /**
     * Must stay the same length as ims, because getCount uses ims.length and getView indexes both
     * arrays by position.
     */
    private String[] contents = { "全部", "待付款", "待选课", "待上课", "已完成", "重选" };
    private Context context;
    public LessonMainGvAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return ims.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers identify a cell by its position or id, never
        // by its item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private ViewHolder holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder =  new ViewHolder();
            convertView  = View.inflate(context, R.layout.gride_list_item, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_icon.setImageResource(ims[position]);
        holder.tv_content.setText(contents[position]);
        return convertView;
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_content;
    }
}
