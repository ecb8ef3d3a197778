/*
 * Displays a list of WordsInfo results. The constructor inflates a report layout into this view
 * and finds its list, and bindData later fills that list through an OnlineVocabularyWrongAdapter.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.view.adapters.OnlineVocabularyWrongAdapter;

import java.util.List;

public class VocabularyResultView extends LinearLayout
{
    private OnlineVocabularyWrongAdapter vocaAdapter;
    private NoScrollListView lv;
    private Context context;
    private List<WordsInfo> list;

    public VocabularyResultView(Context context)
    {
        super(context);
        initialView(context);
    }

    public VocabularyResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialView(context);
    }

    private void initialView(Context context)
    {
        this.context = context;
        // With this view as the root, the layout is attached and inflate returns this view itself,
        // so the next line sets this view's own layout params to fill its parent.
        View view = View.inflate(context, R.layout.fragment_online_vocabulary_report, this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        findViewById(view);
    }

    /**
     * Relies on lv, which both constructors resolve; each call builds a new adapter that replaces
     * the previously shown list.
     */
    public void bindData(List<WordsInfo> list)
    {
        vocaAdapter = new OnlineVocabularyWrongAdapter(context, list);
        lv.setAdapter(vocaAdapter);
    }

    private void findViewById(View view)
    {
        lv = (NoScrollListView) view.findViewById(R.id.lv);
    }
}
