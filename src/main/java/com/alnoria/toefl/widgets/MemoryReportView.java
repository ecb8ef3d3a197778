/*
 * Shows the report for one memory-rewrite attempt: a score area and a diff of the target text
 * against the user's answer. showEvaluationResult first clears both texts. It then either fills
 * the score area (background by correct rate, best or current label, rate text, optional average
 * speed and badge) or, when the user only looked at the answer, hides that area and sets a
 * separate background. It ends by filling the diff and answer texts and scrolling to the top, so
 * every call shows a fresh report from its start.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;

/**
 * 记忆改写 报告页面UI.
 */
public class MemoryReportView extends RelativeLayout {

    protected static final String TAG = MemoryReportView.class.getSimpleName();
    /**
     * %s takes the average-speed string as it is, so "12.5" is inserted unchanged before the S/题
     * suffix.
     */
    public static final String AVERAGE_SPEED_TEXT_FORMAT = "平均速度: %sS/题";

    private ViewHolder mViewHolder;

    public MemoryReportView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public MemoryReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public MemoryReportView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        View root = View.inflate(context, R.layout.memory_report_view, this);
        mViewHolder = new ViewHolder(root);
    }

    /**
     * Called after the texts change so a reused view does not keep the scroll position of an
     * earlier report.
     */
    private void scrollAnswerContentToTop() {
        mViewHolder.scrollbar_report_view.scrollTo(0, 0);
    }


    /**
     * 显示评测结果. <p>
     *
     * @param result 评测结果.
     */
    public void showEvaluationResult(MemoryReportInfo result) {
        mViewHolder.memory_tv_target.setText("");
        mViewHolder.memory_tv_manswer.setText("");

        // 评测分数以及原文答案
        mViewHolder.rl_evaluation_result.setVisibility(result.isLookAnswer ? GONE : VISIBLE);
        if (!result.isLookAnswer) {
            // 按正确率选择背景
            if (result.correctRate == 100) {
                mViewHolder.rl_rate.setBackgroundResource(R.drawable.jieguo_1);

            } else if (result.correctRate > 80 && result.correctRate < 100) {
                mViewHolder.rl_rate.setBackgroundResource(R.drawable.jieguo_2);

            } else if (result.correctRate <= 80 && result.correctRate >= 50) {
                mViewHolder.rl_rate.setBackgroundResource(R.drawable.jieguo_3);

            } else {
                mViewHolder.rl_rate.setBackgroundResource(R.drawable.jieguo_4);
            }

            mViewHolder.memory_report_tv_result_label.setText(
                    result.isBestResult ? R.string.report_best_result_label : R.string.report_current_result_label);

            mViewHolder.memory_report_tv_rate_unFull.setText(
                    "正确率: "
                            + MemoryQuestionRepository.formatCorrectRate(result.correctRate) + "%");

            // The speed line shows only for article exercises with a non-empty speed string;
            // otherwise it is hidden so the speed from an earlier report does not linger.
            if (result.isArticleExercise && !TextUtils.isEmpty(result.avgerageSpeed)) {
                mViewHolder.memory_report_tv_elapsed_seconds.setVisibility(VISIBLE);
                mViewHolder.memory_report_tv_elapsed_seconds.setText(String.format(AVERAGE_SPEED_TEXT_FORMAT, result.avgerageSpeed));
            } else {
                mViewHolder.memory_report_tv_elapsed_seconds.setVisibility(GONE);
            }

            // Badge
            if (result.groupLevel >= 0) {
                mViewHolder.badgeView.setVisibility(View.VISIBLE);
                mViewHolder.badgeView.bindData(result.correctRate, result.groupLevel);
            } else {
                mViewHolder.badgeView.setVisibility(View.GONE);
            }
        } else {
            // Looking at the answer skips every score field above and only sets this background.
            mViewHolder.rl_rate.setBackgroundResource(R.drawable.jieguo_6);
        }

        // An empty or null diff clears the target text, so nothing from an earlier report remains.
        if (!TextUtils.isEmpty(result.htmlDiff)) {
            mViewHolder.memory_tv_target.setText(Html.fromHtml(result.htmlDiff));
        } else {
            mViewHolder.memory_tv_target.setText("");
        }
        mViewHolder.memory_tv_manswer.setText(result.answer);
        scrollAnswerContentToTop();
    }

    private class ViewHolder {
        public RelativeLayout rl_evaluation_result;
        public RelativeLayout rl_rate;
        public TextView memory_report_tv_rate_unFull;
        public TextView memory_tv_target;
        public TextView memory_tv_manswer;
        public TextView memory_report_tv_elapsed_seconds;
        public BadgeView badgeView;
        public ScrollView scrollbar_report_view;
        public TextView memory_report_tv_result_label;

        public ViewHolder(View root) {
            rl_evaluation_result = (RelativeLayout) root.findViewById(R.id.rl_evaluation_result);
            rl_rate = (RelativeLayout) root.findViewById(R.id.rl_rate);
            memory_report_tv_rate_unFull = (TextView) root.findViewById(R.id.memory_report_tv_rate_unFull);
            memory_tv_target = (TextView) root.findViewById(R.id.memory_tv_target);
            memory_tv_manswer = (TextView) root.findViewById(R.id.memory_tv_manswer);
            memory_report_tv_elapsed_seconds = (TextView) root.findViewById(R.id.memory_report_tv_elapsed_seconds);
            badgeView = (BadgeView) root.findViewById(R.id.bv_memory_document_badge);
            scrollbar_report_view = (ScrollView) root.findViewById(R.id.scrollbar_report_view);
            memory_report_tv_result_label = (TextView) root.findViewById(R.id.memory_report_tv_result_label);
        }
    }
}
