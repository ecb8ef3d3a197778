/*
 * Shows one saved answer to a comprehensive-writing question: the title, the answer text, the
 * formatted creation time and, when a nonzero time was recorded, the time taken together with the
 * answer's word count. All values come from Intent extras that ComprehensiveWritingResultActivity
 * puts when a list row is tapped.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.TimeUtil;

/**
 * 功能：综合写作-----》答题结果--》答题详情
 */
public class ComprehensiveWritingDetailActivity extends BaseActivity {


    @BindView(R.id.composition_title)
    TextView mCompositionTitle;
    @BindView(R.id.spend_time)
    TextView mSpendTime;
    @BindView(R.id.created_time)
    TextView mCreatedTime;
    @BindView(R.id.answer)
    TextView mAnswer;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comprehensive_composition_result_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();

        setTabTitle(R.string.exercise_result_detail);

        String title = getIntent().getStringExtra("title");
        String answer = getIntent().getStringExtra("answer");
        // A missing extra also yields 0, which the check below treats as no recorded time.
        int spendTime = getIntent().getIntExtra("spendTime", 0); //用时
        String createdTime = getIntent().getStringExtra("createdTime");

        int num = ArithmeticUtils.getWordsNum(answer); //获取字数

        mCreatedTime.setText(TimeUtil.getTimeMdhm2(createdTime));
        mAnswer.setText(answer);
        if(spendTime!=0){
            // The format string receives the formatted duration first and the word count second;
            // when spendTime is 0, neither value is shown.
            mSpendTime.setText(String.format(getString(R.string.spend_time_vocabulary_amount),TimeUtil.getConsumeTime(spendTime),num));
        }
        mCompositionTitle.setText(title);
    }
}
