/*
 * Binds a list of UnitDataEntity records to list rows, inflating one item_tpo_vocal row per unit
 * and caching its child views in a ViewHolder stored as the row's tag so recycled rows skip the
 * lookups. getView shows each unit's name and switches on its point level. Levels -1 and -2 hide
 * the ll_samble area and choose between two background and text-colour pairs. Every other level
 * shows ll_samble and picks a pair of images from the level. setList only swaps the list
 * reference, so callers must call notifyDataSetChanged to redraw.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.UnitDataEntity;

import java.util.List;

public class BaofenVocabularyMainAdapter extends BaseAdapter {
    private List<UnitDataEntity> list;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private static final String TAG = "BaofenVocabularyMainAdapter";
    private int currentPosition;
    private ViewHolder viewHolder;

    public BaofenVocabularyMainAdapter(Context mContext, List<UnitDataEntity> list) {
        this.mContext = mContext;
        this.list = list;
        layoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<UnitDataEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; getView itself still
        // expects a non-null list for any position it is given.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // First use of a row: inflate the layout and cache its child views in a new holder; a
        // recycled row brings its holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.item_tpo_vocal, null);
            viewHolder.tv_group = (TextView) convertView
                    .findViewById(R.id.tv_tpo_repeat);
            viewHolder.speed1 = (ImageView) convertView.findViewById(R.id.iv_speed1);
            viewHolder.rate = (ImageView) convertView.findViewById(R.id.iv_jiangbei);
            viewHolder.ll_samble = (LinearLayout) convertView.findViewById(R.id.ll_samble);
            viewHolder.tv_todaytask= (TextView) convertView.findViewById(R.id.tv_todaytask);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so no row in this list ever shows tv_todaytask.
        viewHolder.tv_todaytask.setVisibility(View.GONE);

        viewHolder.tv_group.setText(list.get(position).getUnitName());
        int pointLevel = list.get(position).getPointLevel();
        // Every branch sets visibility, text colour and background, because a recycled row
        // otherwise keeps whatever the previous unit set.
        if (pointLevel == -1) {
            viewHolder.ll_samble.setVisibility(View.INVISIBLE);
            viewHolder.tv_group.setTextColor(mContext.getResources().getColor(R.color.memory_chinese_content_text_color));
            viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_2);
        } else if (pointLevel == -2) {
            viewHolder.ll_samble.setVisibility(View.INVISIBLE);
            viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);
            viewHolder.tv_group.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
        } else {
            viewHolder.ll_samble.setVisibility(View.VISIBLE);
            viewHolder.tv_group.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
            viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);

            // The level picks the images. 4, 3, 2 and 1 use jiangbei_1 with speed_qizi_1, _2, _3
            // and _4 in turn. Any other value, for example 0 or 5, falls through to jiangbei_2
            // with speed_qizi_4.
            if (pointLevel == 4) {
                viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                viewHolder.speed1.setImageResource(R.drawable.speed_qizi_1);
            } else if (pointLevel == 3) {
                viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                viewHolder.speed1.setImageResource(R.drawable.speed_qizi_2);
            } else if (pointLevel == 2) {
                viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                viewHolder.speed1.setImageResource(R.drawable.speed_qizi_3);
            } else if (pointLevel == 1) {
                viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                viewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
            } else {
                viewHolder.rate.setImageResource(R.drawable.jiangbei_2);
                viewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
            }
        }


        return convertView;
    }

    /**
     * Holds the row's child views so each bind reuses them instead of searching the view tree
     * again.
     */
    private class ViewHolder {
        private LinearLayout ll_samble;
        private TextView tv_group;
        private TextView tv_todaytask;
        private ImageView rate;
        private ImageView speed1;
    }
}
