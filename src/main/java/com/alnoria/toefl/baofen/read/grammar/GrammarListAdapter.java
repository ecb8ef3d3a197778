/*
 * Binds a list of unit entries to rows of a list view, showing each unit's name and, based on its
 * point level, a background and two icons. Rows are inflated once and then reused through a
 * ViewHolder kept as the view's tag. The adapter reads its list directly on every call, so changes
 * to that list show up the next time rows are drawn.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;

import java.util.List;

/**
 * 语法诊断适配器
 */

public class GrammarListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount sizes it directly, so it must be non-null before the
     * adapter is attached.
     */
    private List<GrammarList.ResultEntity.DetailListEntity> mDetailList;
    private Context mContext;

    public GrammarListAdapter(Context context,List<GrammarList.ResultEntity.DetailListEntity> detailList) {
        mContext = context;
        mDetailList = detailList;
    }

    @Override
    public int getCount() {
        return mDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated only when there is no view to recycle. The child views are
        // looked up once and cached in the tag, so a recycled row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_grammerex_topic, null);
            holder.item = convertView;
            holder.unitNum = (TextView) convertView.findViewById(R.id.unitNum);
            holder.jiangbei = (ImageView) convertView.findViewById(R.id.jiangbei);
            holder.qizi = (ImageView) convertView.findViewById(R.id.qizi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is written on each call because a recycled row still carries the
        // previous item's text, background, images and visibility.
        holder.unitNum.setText(mDetailList.get(position).getUnitName());
        // Levels 0 to 4 show both icons with differing images; for example level 2 gets
        // grammar_jiangbei_1 and grammar_qizi_3. Levels -1 and -2 hide both icons.
        switch (mDetailList.get(position).getPointLevel()) {
            case 0:
                holder.unitNum.setBackgroundResource(R.drawable.grammar_topic_selector);
                holder.jiangbei.setVisibility(View.VISIBLE);
                holder.qizi.setVisibility(View.VISIBLE);
                holder.jiangbei.setImageResource(R.drawable.grammer_jiangbei_2);
                holder.qizi.setImageResource(R.drawable.grammer_qizi_4);
                break;
            case 1:
                holder.unitNum.setBackgroundResource(R.drawable.grammar_topic_selector);
                holder.jiangbei.setVisibility(View.VISIBLE);
                holder.qizi.setVisibility(View.VISIBLE);
                holder.jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                holder.qizi.setImageResource(R.drawable.grammer_qizi_4);
                break;
            case 2:
                holder.unitNum.setBackgroundResource(R.drawable.grammar_topic_selector);
                holder.jiangbei.setVisibility(View.VISIBLE);
                holder.qizi.setVisibility(View.VISIBLE);
                holder.jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                holder.qizi.setImageResource(R.drawable.grammar_qizi_3);
                break;
            case 3:
                holder.unitNum.setBackgroundResource(R.drawable.grammar_topic_selector);
                holder.jiangbei.setVisibility(View.VISIBLE);
                holder.qizi.setVisibility(View.VISIBLE);
                holder.jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                holder.qizi.setImageResource(R.drawable.grammar_qizi_2);
                break;
            case 4:
                holder.unitNum.setBackgroundResource(R.drawable.grammar_topic_selector);
                holder.jiangbei.setVisibility(View.VISIBLE);
                holder.qizi.setVisibility(View.VISIBLE);
                holder.jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
                holder.qizi.setImageResource(R.drawable.grammar_qizi_1);
                break;
            // Only -1 swaps the background to grammer_lest_2. INVISIBLE rather than GONE keeps the
            // icons' space, so the row layout does not shift.
            case -1:
                holder.unitNum.setBackgroundResource(R.drawable.grammer_lest_2);
                holder.jiangbei.setVisibility(View.INVISIBLE);
                holder.qizi.setVisibility(View.INVISIBLE);
                break;
            case -2:
                holder.unitNum.setBackgroundResource(R.drawable.grammar_topic_selector);
                holder.jiangbei.setVisibility(View.INVISIBLE);
                holder.qizi.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views so getView can rebind a recycled row without searching the
     * hierarchy.
     */
    class ViewHolder {
        View item;
        TextView unitNum;
        ImageView jiangbei;
        ImageView qizi;
    }
}
