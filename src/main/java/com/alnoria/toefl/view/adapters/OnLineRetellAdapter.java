/*
 * Lists read-after results as numbered rows, each with a pass or fail seal. Each row shows the
 * entry's getEn text in the sentence view and its getCh text in the translation view. Rows are
 * reused through a ViewHolder kept in the view tag. The shared holder field is only meaningful
 * during the getView call that sets it.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineReadafterResultEntity;

import java.util.List;

public class OnLineRetellAdapter extends BaseAdapter {

    private Context context;
    private boolean flag;
    List<OnlineReadafterResultEntity> detailList;
    private ViewHolder holder;

    public OnLineRetellAdapter(Context context, List<OnlineReadafterResultEntity> detailList) {
        this.context = context;
        this.detailList = detailList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing on
        // size().
        if (detailList == null)
            return 0;
        else
            return detailList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.retellnew_unit_item, null);
            holder = new ViewHolder();
            holder.setence = (TextView) convertView
                    .findViewById(R.id.setence);
            holder.translate = (TextView) convertView
                    .findViewById(R.id.translate);
            holder.iv_passicon = (ImageView) convertView
                    .findViewById(R.id.iv_passicon);
            holder.tv_num = (TextView) convertView
                    .findViewById(R.id.tv_num);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering is one-based from the position, e.g. position 0 shows "1.".
        holder.tv_num.setText((position + 1) + ".");
        holder.setence.setText(detailList.get(position).getEn());
        holder.translate.setText(detailList.get(position).getCh());
        // Only a getIsCorrect of exactly 1 gets the passing seal; 0 or any other value gets the
        // other seal. Both branches force the icon visible, so a recycled row always shows one.
        if (detailList.get(position).getIsCorrect() == 1) {
            holder.iv_passicon.setVisibility(View.VISIBLE);
            holder.iv_passicon.setImageResource(R.drawable.seal_through_1);
        } else {
            holder.iv_passicon.setVisibility(View.VISIBLE);
            holder.iv_passicon.setImageResource(R.drawable.seal_nottoo_1);
        }

        return convertView;
    }

    /**
     * Holds the four child views of retellnew_unit_item, found once per inflated row.
     */
    class ViewHolder {
        TextView tv_num;
        TextView setence;
        TextView translate;
        ImageView iv_passicon;
    }
}
