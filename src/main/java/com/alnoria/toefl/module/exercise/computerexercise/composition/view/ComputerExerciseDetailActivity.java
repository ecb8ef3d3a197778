/*
 * Shows one past answer: the question, the answer text, its word count, when it was written and
 * how long it took. init reads all of these from Intent extras set by the result screen. The retry
 * button reopens the composition screen for the same question.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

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

public class ComputerExerciseDetailActivity extends BaseActivity {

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
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("作业详情");
        init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_composition_detail;
    }

    @OnClick(R.id.tv_try_again)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again:
                // Unlike the result screen's retry, this passes no title, planId or dayId and sets
                // no CLEAR_TOP flag, so this screen stays under the new one.
                Intent intent = new Intent(this, ComputerExerciseCompositionActivity.class);
                intent.putExtra("questionId",getIntent().getIntExtra("questionId",0));
                intent.putExtra("customId",getIntent().getIntExtra("customId",0));
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    protected void init() {
        String result = getIntent().getStringExtra("result");
        // The default is -1. Only a stored value of 0 leaves spend_time unset; any other value, -1
        // included, is formatted by getConsumeTime into the spend_time string.
        long l = getIntent().getLongExtra("spendTime",-1);
        if(l!=0){
            spendTime.setText(String.format(getString(R.string.spend_time), TimeUtil.getConsumeTime(l)));
        }
        // The count comes from the answer text ("result"), not from the question in "content".
        int wordsNum = ArithmeticUtils.getWordsNum(result);
        tvTopic.setText(getIntent().getStringExtra("content"));
        tvContent.setText(result);
        // time is read as a long with default 0 and shown in the form TimeUtil.getTimeBf produces.
        String timeBf = TimeUtil.getTimeBf(getIntent().getLongExtra("time", 0));
        tvTime.setText(timeBf);
        // wordsNum fills the placeholder of the vocabulary_num string.
        tvVocabularyNum.setText(getString(R.string.vocabulary_num,Integer.valueOf(wordsNum)));

    }
}
