/*
 * Shows a list of integer ids in a grid. Each constructor inflates the layout into this view once
 * and keeps the grid in a holder. bindData then attaches a DictationCpAdapter built from the ids.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.onlinetest.listen.dictation.DictationCpAdapter;

import java.util.List;

public class BrushCpResultView extends LinearLayout {

    private ViewHolder holder;
    private Context mContext;

    public BrushCpResultView(Context context) {
        super(context);
        initialView(context);
    }

    public BrushCpResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context);
    }

    public BrushCpResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView(context);
    }

    private void initialView(Context context) {
        this.mContext = context;
        // With this as the root, the layout is attached as this view's child and the call returns
        // this view, so the holder looks up the grid within it.
        View view = View.inflate(mContext, R.layout.layout_grammar_cp_result_view, this);
        holder = new ViewHolder(view);
    }

    public void bindData(List<Integer> cpIds) {
        // Each call builds a fresh adapter from the given ids and replaces whatever adapter the
        // grid held before.
        DictationCpAdapter adapter = new DictationCpAdapter(mContext, cpIds);
        holder.gv_grammer_cp_report.setAdapter(adapter);
    }

    private class ViewHolder {
        NoScrollGridView gv_grammer_cp_report;

        public ViewHolder(View view) {
            gv_grammer_cp_report = (NoScrollGridView) view.findViewById(R.id.gv_grammer_cp_report);
        }
    }
}
