/*
 * Shows one finished independent writing exercise from values passed in the launching intent: the
 * topic, the written text, its word count, the submission time and, when given, the time spent.
 * The back button closes the screen, and the try-again button opens IndependentCompositionActivity
 * for the same question. Views reach the fields through the matching binding class, so init must
 * run only after that binding has filled them.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.TimeUtil;

/**
 * Independence_Writing详情
 */
public class IndependentExerciseDetailActivity extends BaseActivity {
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.deiving)
    View deiving;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rl_content)
    LinearLayout rlContent;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;
    @BindView(R.id.rl_try_again)
    RelativeLayout rlTryAgain;
    @BindView(R.id.tv_vocabulary_num)
    TextView tvVocabularyNum;
    @BindView(R.id.spend_time)
    TextView spendTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view fields read by init stay null until the binding has run, so init comes after
        // the base class has set up the screen.
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("作业详情");
        init();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        // finish is called after the base handler so the screen closes whatever that handler does
        // first.
        finish();
    }

    /**
     * 初始化内容
     */
    protected void init() {
        // The essay text arrives under the key "result"; its word count feeds the vocabulary line
        // below.
        String result = getIntent().getStringExtra("result");
        int totalCount = ArithmeticUtils.getWordsNum(result);
        tvTopic.setText(getIntent().getStringExtra("content"));
        tvContent.setText(result);
        // A missing "time" extra reads as 0, and that value is still formatted and shown.
        String date = TimeUtil.getTimeBf(getIntent().getLongExtra("time", 0));
        tvTime.setText(date);
        tvVocabularyNum.setText(getString(R.string.vocabulary_num,totalCount));
        // A missing extra reads as -1, which is not 0, so the text is still set and formats -1.
        // Only an explicit 0 leaves spendTime as the layout defines it.
        if (getIntent().getLongExtra("spendTime", -1) != 0) {
            spendTime.setText(String.format(getString(R.string.spend_time), TimeUtil.getConsumeTime(getIntent().getLongExtra("spendTime", -1))));
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_composition_detail;
    }

    @OnClick(R.id.tv_try_again)
    protected void onClick(View v) {
        // The binding routes only tv_try_again taps here, so only that case does any work.
        switch (v.getId()) {
            case R.id.tv_try_again:
                Intent intent2 = new Intent(this, IndependentCompositionActivity.class);
                // Both ids default to 0 when the launching intent did not carry them.
                intent2.putExtra("questionId", getIntent().getIntExtra("questionId", 0));
                intent2.putExtra("customId", getIntent().getIntExtra("customId", 0));
                // This screen is not finished, so going back from the new exercise returns to this
                // detail view.
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

}
