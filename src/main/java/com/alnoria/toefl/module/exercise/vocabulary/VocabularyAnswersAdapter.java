/*
 * Draws each answer option as a card with its letter and text, colored by the option's type, which
 * VocabularyAdapter sets: 1 gives a green card, 2 a red card, both with white text, and any other
 * value a white card with grey text. Taps on the ll_a row go to the item child click listener that
 * VocabularyAdapter registers.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.vocabulary.model.AnswersVocabulary;

import java.util.List;

public class VocabularyAnswersAdapter extends BaseQuickAdapter<AnswersVocabulary, BaseViewHolder> {


    /**
     * The layoutResId argument is ignored; vocabulary_list_item is always used.
     */
    public VocabularyAnswersAdapter(@LayoutRes int layoutResId, @Nullable List<AnswersVocabulary> data) {
        super(R.layout.vocabulary_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswersVocabulary item) {
        helper.setText(R.id.tv_acontent, item.getAnswer());
        helper.setText(R.id.tv_a, item.getAnswerOption());
        // Without this registration the OnItemChildClickListener in VocabularyAdapter would get no
        // taps.
        helper.addOnClickListener(R.id.ll_a);
        CardView cardView = helper.getView(R.id.cv_card);
        //答题正确
        if (item.getType() == 1) {
            cardView.setCardBackgroundColor(Color.parseColor("#9ed85f"));
            helper.setTextColor(R.id.tv_acontent, Color.WHITE);
            helper.setTextColor(R.id.tv_a,Color.WHITE);
            helper.setBackgroundRes(R.id.tv_a,R.drawable.st_unchecked_4);

        } else if (item.getType() == 2) {//答案错误
            cardView.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
            helper.setTextColor(R.id.tv_acontent, Color.WHITE);
            helper.setTextColor(R.id.tv_a, Color.WHITE);
            helper.setBackgroundRes(R.id.tv_a,R.drawable.st_unchecked_3);

        } else {
            cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.tv_acontent, Color.parseColor("#4a4a4a"));
            helper.setTextColor(R.id.tv_a, Color.parseColor("#8b8b8b"));
            helper.setBackgroundRes(R.id.tv_a,R.drawable.st_unchecked_1);

        }
    }
}
