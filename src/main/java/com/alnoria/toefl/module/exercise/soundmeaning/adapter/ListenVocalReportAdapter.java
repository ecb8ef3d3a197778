/*
 * Renders one numbered card per ListenVocabulEntity and colours it by the item's right or wrong
 * flag. Every card gets the same click listener, and the card's tag holds its position, so the
 * listener can tell which item was tapped. getItemId returns 0 for every row.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenVocabulEntity;

import java.util.List;

public class ListenVocalReportAdapter extends BaseAdapter {
    private List<ListenVocabulEntity> list;
    /**
     * Supplied by the caller and shared by all cards; it should read the card's tag to find the
     * item.
     */
    private View.OnClickListener onClickListener;
    private Context context;
    /**
     * A single holder shared by all rows and replaced on each getView call, so it is valid only
     * within that call.
     */
    private ViewHolder holder;

    public ListenVocalReportAdapter(Context context, List<ListenVocabulEntity> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent; the holder is stored as the view's tag so a recycled view
            // skips the lookups.
            convertView = View.inflate(context, R.layout.item_tporead_zuoti, null);
            holder = new ViewHolder();
            holder.item_tporead_zuoti = (TextView) convertView.findViewById(R.id.item_gd_tporead_zuoti);
            holder.card_item_gd_tporead_zuoti = (CardView) convertView.findViewById(R.id.card_item_gd_tporead_zuoti);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows a one-based number: position 0 displays "1".
        holder.item_tporead_zuoti.setText(position+1+"");
        // The tag holds the zero-based position, one less than the number shown.
        holder.card_item_gd_tporead_zuoti.setTag(position);
        holder.card_item_gd_tporead_zuoti.setOnClickListener(onClickListener);
        // A flag of 0 and a flag of 1 get two different colours; any other value leaves the card's
        // current background as it is.
        if (list.get(position).getRightorWrong()==0){
            holder.card_item_gd_tporead_zuoti.setCardBackgroundColor(Color.parseColor("#9ed85f"));
        }else if (list.get(position).getRightorWrong()==1){
            holder.card_item_gd_tporead_zuoti.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_tporead_zuoti;
        CardView card_item_gd_tporead_zuoti;
    }
}
