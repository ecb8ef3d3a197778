/*
 * Shows each WrongResultsBean as a numbered card whose background color is picked from the item's
 * is_correct code.
 */
package com.alnoria.toefl.module.exercise.dictation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class DictationReportAdapter extends CommonAdapter<WrongResultsBean> {

    private Context mContext;

    public DictationReportAdapter(@NonNull Context context, @NonNull List<WrongResultsBean> datas) {
        super(context, datas);
        // A single delegate supplies the item layout, so every row inflates the same view, and
        // convert fills it in.
        addDelegate(new AbsAdapterDelegate<WrongResultsBean>(R.layout.item_tporead_zuoti));
        mContext=context;
    }

    @Override
    protected void convert(ViewHolder holder, WrongResultsBean item, int position) {
        TextView tv=(TextView)holder.getView(R.id.item_gd_tporead_zuoti);
        CardView cardView=(CardView)holder.getView(R.id.card_item_gd_tporead_zuoti);
        // The position is zero-based, so the first item reads "1". Adding "" makes a String, so
        // setText takes it as text and not as a resource id.
        tv.setText((position+1)+"");
        // Only codes 1, 2 and 3 set a color; any other value leaves the card's background as it
        // was.
        if (item.getIs_correct() == 1) {
            cardView.setCardBackgroundColor(Color.parseColor("#9ed85f"));
        }else if (item.getIs_correct() == 2) {
            cardView.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
        }else if (item.getIs_correct() == 3) {
            cardView.setCardBackgroundColor(Color.parseColor("#FAA90C"));
        }
    }
}
