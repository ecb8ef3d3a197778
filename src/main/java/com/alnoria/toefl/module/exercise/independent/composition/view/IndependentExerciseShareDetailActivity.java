/*
 * Shows an essay shared by another user, built from intent extras: the question, the essay text
 * with its word count, the author's nickname and avatar. Back closes the screen; try again opens
 * IndependentCompositionActivity for the same question and custom id. The view fields are filled
 * by the matching binding, so init relies on it having run first.
 */
package com.alnoria.toefl.module.exercise.independent.composition.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.widgets.CircularImage;

public class IndependentExerciseShareDetailActivity extends BaseActivity {
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.deiving)
    View deiving;
    @BindView(R.id.iv_header)
    CircularImage ivHeader;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_vocabulary_num)
    TextView tvVocabularyNum;

    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;
    @BindView(R.id.rl_try_again)
    RelativeLayout rlTryAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init writes into bound view fields, which are null until the binding has run, hence the
        // order after super.onCreate.
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("作业详情");
        init();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    /**
     * 初始化内容
     */
    protected void init() {
        // Here the essay text comes from "content", while the topic comes from "question".
        String result = getIntent().getStringExtra("content");
        int totalCount = ArithmeticUtils.getWordsNum(result);
        tvTopic.setText(getIntent().getStringExtra("question"));
        String imgUrl = getIntent().getStringExtra("avatar");
        // The avatar is fetched asynchronously into ivHeader; the options are built from the
        // head_160 drawable resource.
        ImageLoader.getInstance().displayImage(imgUrl, ivHeader, ImageLoaderUtil.getOptions(R.drawable.head_160));

        tvContent.setText(result);
        tvNickName.setText(getIntent().getStringExtra("nickName"));

        // The word count from the essay fills the vocabulary_num format string.
        tvVocabularyNum.setText(getString(R.string.vocabulary_num,totalCount));
    }

    @Override
    protected int getLayoutRes() {
        // Uses a different layout from the owner's detail screen.
        return R.layout.activity_computer_composition_share_detail;
    }

    @OnClick(R.id.tv_try_again)
    protected void onClick(View v) {
        // Only tv_try_again is routed here by the binding, so the default branch does nothing.
        switch (v.getId()) {
            case R.id.tv_try_again:
                Intent intent2 = new Intent(this, IndependentCompositionActivity.class);
                // Missing ids default to 0 and are passed on as they are.
                intent2.putExtra("questionId", getIntent().getIntExtra("questionId", 0));
                intent2.putExtra("customId", getIntent().getIntExtra("customId", 0));
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

}
