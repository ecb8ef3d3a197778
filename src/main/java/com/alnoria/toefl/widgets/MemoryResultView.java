/*
 * Shows an HTML diff between an original question text and a user's answer. bindData flips a
 * ViewFlipper to its busy child and computes the diff with AnswerEvaluator on a background thread
 * through AsyncTask. Back on the UI thread it flips to the data child and renders the HTML. Child
 * 0 must be the data view and child 1 the busy view for the two switch methods to show the right
 * one.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.memory.AnswerEvaluator;

public class MemoryResultView extends LinearLayout {

    private ViewHolder mViewHolder;

    public MemoryResultView(Context context) {
        super(context);
        initialize(context);
    }

    public MemoryResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MemoryResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    // 初始化控件
    protected void initialize(Context context) {
        View root = View.inflate(context, R.layout.view_memory_html_diff, this);
        mViewHolder = new ViewHolder(root);
    }

    public void bindData(final String originalQuestionContent, final String answer) {
        // With no original text nothing happens: the flipper keeps its current child and no task
        // starts.
        if (TextUtils.isEmpty(originalQuestionContent) || mViewHolder == null) {
            return;
        }

        // A null answer is compared as an empty string, so the evaluator always receives a
        // non-null answer.
        final String finalAnswerContent = answer == null ? "" : answer; // Null Object.
        AsyncTask<Void, Void, String> innerTask =
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        // Runs off the UI thread, with a new evaluator for each call, so tasks
                        // share no evaluator state.
                        return new AnswerEvaluator().evaluateHtmlDiff(originalQuestionContent, finalAnswerContent);
                    }

                    @Override
                    public void onPostExecute(String htmlDiff) {

                        // Flips back before the context check, so the busy view is dismissed even
                        // when the result is then dropped.
                        switchToDataView();

                        if (getContext() == null)
                            return;

                        // Empty or null HTML clears the text instead of leaving an earlier diff in
                        // place.
                        if (!TextUtils.isEmpty(htmlDiff)) {
                            mViewHolder.textViewHtmlDiff.setText(Html.fromHtml(htmlDiff));
                        } else {
                            mViewHolder.textViewHtmlDiff.setText("");
                        }
                    }
                };

        // The busy child is shown before execute, so it is up for the whole time the diff is
        // computed.
        switchToBusyView();
        innerTask.execute();
    }

    private void switchToBusyView() {
        if (mViewHolder == null) {
            return;
        }
        mViewHolder.viewFlipperHtmlDiffContainer.setDisplayedChild(1);
    }

    private void switchToDataView() {
        if (mViewHolder == null) {
            return;
        }
        mViewHolder.viewFlipperHtmlDiffContainer.setDisplayedChild(0);
    }

    private class ViewHolder {

        public TextView textViewHtmlDiff;
        public ViewFlipper viewFlipperHtmlDiffContainer;

        public ViewHolder(View root) {
            textViewHtmlDiff = (TextView) root.findViewById(R.id.textViewHtmlDiff);
            viewFlipperHtmlDiffContainer = (ViewFlipper) root.findViewById(R.id.viewFlipperHtmlDiffContainer);
        }
    }
}
