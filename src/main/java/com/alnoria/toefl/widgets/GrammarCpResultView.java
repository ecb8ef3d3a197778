/*
 * All three constructors run initialView. It inflates layout_grammar_cp_result_view with this view
 * as parent and looks up the grid once. bindData later puts the result messages into that grid
 * through a GrammarCpResultViewAdapter.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineTestResultMessage;
import com.alnoria.toefl.onlinetest.read.grammar.GrammarCpResultViewAdapter;

import java.util.List;

/**
 * Grid of an online test's per-question results (grammar and dictation), shown inside a
 * CpResultView row.
 */
public class GrammarCpResultView extends LinearLayout {

    private ViewHolder holder;
    private Context mContext;

    public GrammarCpResultView(Context context) {
        super(context);
        initialView(context);
    }

    public GrammarCpResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context);
    }

    public GrammarCpResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView(context);
    }

    private void initialView(Context context) {
        this.mContext = context;
        // Passing this as root attaches the inflated layout to the LinearLayout and returns this
        // view itself, so the lookup below searches the inflated children.
        View view = View.inflate(mContext, R.layout.layout_grammar_cp_result_view, this);
        holder = new ViewHolder(view);
    }

    /**
     * Each call builds a fresh adapter from the result messages and replaces the grid shown before.
     */
    public void bindData(List<OnlineTestResultMessage> resultMessages) {
        GrammarCpResultViewAdapter adapter = new GrammarCpResultViewAdapter(mContext, resultMessages);
        holder.gv_grammer_cp_report.setAdapter(adapter);
    }

    /**
     * This holder is private to the view and separate from com.alnoria.toefl.widget.ViewHolder. It
     * only keeps the grid found at inflation.
     */
    private class ViewHolder {
        NoScrollGridView gv_grammer_cp_report;

        public ViewHolder(View view) {
            gv_grammer_cp_report = (NoScrollGridView) view.findViewById(R.id.gv_grammer_cp_report);
        }
    }
}
