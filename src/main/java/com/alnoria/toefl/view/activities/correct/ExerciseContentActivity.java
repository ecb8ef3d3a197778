/*
 * Shows one submitted writing exercise: its topic, answer text, time and word count, all taken
 * from the launching intent's extras. Its views are bound by the generated
 * ExerciseContentActivity_ViewBinding. A try-again button reopens the composition exercise with
 * the same extras. init writes into the bound fields, so onCreate calls it last, after the super
 * call and the title setup.
 */
package com.alnoria.toefl.view.activities.correct;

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
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionActivity;
import com.alnoria.toefl.utils.ArithmeticUtils;

public class ExerciseContentActivity extends BaseActivity {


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
    /**
     * Holds the most recently created instance until it is destroyed; getInstance returns null
     * before the first onCreate has run and after that instance is destroyed.
     */
    private static ExerciseContentActivity instance;

    public static ExerciseContentActivity getInstance() {
        return instance;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.jijing_zuowen_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("作业详情");
        // Set before init, so getInstance already returns this screen while its views are being
        // filled.
        instance=this;
        init();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    @Override
    public void onDestroy() {
        // The field is cleared only when it still points here, so a newer instance created before
        // this one is destroyed stays reachable through getInstance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    protected void init() {
        String content = getIntent().getStringExtra("content");
        // The count comes from the same content string shown below and is put into the
        // vocabulary_num format resource.
        int num = ArithmeticUtils.getWordsNum(content);
        tvTopic.setText(getIntent().getStringExtra("topic"));
        tvContent.setText(content);
        tvTime.setText(getIntent().getStringExtra("TIME"));
        tvVocabularyNum.setText(getString(R.string.vocabulary_num, num));
    }

    @OnClick(R.id.tv_try_again)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again:
                //再次作答
                Intent intent = new Intent(this, ComputerExerciseCompositionActivity.class);
                // All extras are forwarded unchanged, so the composition screen gets the same
                // content, topic, TIME and any other keys this screen was started with.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                break;
        }
    }


}
