/*
 * Builds the exercise page of a completion question: the question's sample blockquote is read from
 * the fragment arguments in initialize and bound into a CompletionView, with true passed as the
 * second bindData argument. The submit button only forwards clicks to the listener given to
 * newInstance. The host grades the answers by calling evaluate, which hands its listener straight
 * to the CompletionView.
 */
package com.alnoria.toefl.view.activities.completion.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.view.fragment.BaseFragment;
import com.alnoria.toefl.widgets.CompletionView;

public class CompletionExerciseFragment extends BaseFragment {

    public static final String ARG_QUESTION_INFO = "arg_question_info";

    private ViewHolder mViewHolder;

    private TpoXmlInfo mQuestionInfo;

    private View.OnClickListener mOnSubmitButtonClickListener;

    public static CompletionExerciseFragment newInstance(TpoXmlInfo tpoXmlInfo,
                                                         View.OnClickListener onSubmitButtonClickListener) {
        CompletionExerciseFragment view = new CompletionExerciseFragment();
        // The submit listener lives only in this field, not in the arguments Bundle, so a copy of
        // the fragment rebuilt from its arguments has no listener.
        view.mOnSubmitButtonClickListener = onSubmitButtonClickListener;
        Bundle args = new Bundle();
        // The question goes into the arguments as a Serializable and is read back in initialize.
        args.putSerializable(ARG_QUESTION_INFO, tpoXmlInfo);
        view.setArguments(args);
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_completion_exercise;
    }

    @Override
    protected void findView(View view) {
        mViewHolder = new ViewHolder(view);
    }

    @Override
    protected void setListener() {
        mViewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, tapping submit does nothing.
                if (mOnSubmitButtonClickListener != null) {
                    mOnSubmitButtonClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void initialize() {
        Bundle arguments = getArguments();
        // Without arguments nothing is bound and mQuestionInfo stays null.
        if (arguments == null) {
            return;
        }
        mQuestionInfo = (TpoXmlInfo) arguments.getSerializable(ARG_QUESTION_INFO);
        loadData();
    }

    private void loadData() {
        // The bind is skipped unless the fragment is attached; it also needs mViewHolder, which
        // findView sets.
        if (!isAdded()) {
            return;
        }

        mViewHolder.completionView.bindData(mQuestionInfo.getBlockquoteSample(), true);
    }

    /**
     * Only works once findView has built mViewHolder; the CompletionView does the grading and
     * reports back through the listener.
     */
    public void evaluate(OnOperationCompletedListener<CompletionView, CompletionView.EvaluateResult> listener) {
        mViewHolder.completionView.evaluate(listener);
    }

    private class ViewHolder {

        public CompletionView completionView;

        public TextView submit;

        public ViewHolder(View parent) {
            completionView = (CompletionView) parent.findViewById(R.id.completionView);
            submit = (TextView) parent.findViewById(R.id.submit);
        }
    }
}
