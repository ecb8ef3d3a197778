/*
 * Binds each graded grammar result to a numbered card in the report, showing the 1-based question
 * number and tinting the card green for correct or red for wrong according to the item's
 * is_correct value.
 */
package com.alnoria.toefl.module.exercise.grammar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.grammar.model.WrongResultBean;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class GrammarReportAdapter extends CommonAdapter<WrongResultBean> {
    public GrammarReportAdapter(@NonNull Context context, @NonNull List<WrongResultBean> data) {
        super(context, data);
        addDelegate(new AbsAdapterDelegate<>(R.layout.item_tporead_zuoti));
    }

    @Override
    protected void convert(ViewHolder holder, WrongResultBean item, int position) {
        TextView numberView = (TextView) holder.getView(R.id.item_gd_tporead_zuoti);
        CardView cardView = (CardView) holder.getView(R.id.card_item_gd_tporead_zuoti);
        // Numbers are position plus one, so the first item reads "1".
        numberView.setText((position + 1) + "");
        // Code 1 means correct and 2 means wrong; any other value leaves the card and text colors
        // as the layout or an earlier bind set them.
        if (item.getIs_correct() == 1) {
            numberView.setTextColor(0xFFFFFFFF);
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.text_color_green));
        } else if (item.getIs_correct() == 2) {
            cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.text_color_red));
            numberView.setTextColor(0xFFFFFFFF);
        }
    }
}
