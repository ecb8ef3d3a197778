/*
 * Shows an answer that someone shared: their avatar and nickname, the question, the answer text
 * and its word count. All of it is read in init from Intent extras, and none of it is fetched. The
 * extra keys differ from the detail screen's: here "content" is the answer and "question" the
 * question text. Retry opens the composition screen for the Intent's questionId and customId.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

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

public class ComputerExerciseShareDetailActivity extends BaseActivity {
    @BindView(R.id.iv_header)
    CircularImage ivHeader;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.deiving)
    View deiving;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;
    @BindView(R.id.rl_try_again)
    RelativeLayout rlTryAgain;
    @BindView(R.id.tv_vocabulary_num)
    TextView tvVocabularyNum;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("作业详情");
        init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_composition_share_detail;
    }

    @OnClick(R.id.tv_try_again)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again:
                // No CLEAR_TOP flag is set, so this screen stays on the back stack beneath the
                // composition screen.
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
        // The answer text is read from "content"; both the word count and tvContent use it.
        String result = getIntent().getStringExtra("content");
        int wordsNum = ArithmeticUtils.getWordsNum(result);
        tvTopic.setText(getIntent().getStringExtra("question"));
        String avatar = getIntent().getStringExtra("avatar");
        // Universal Image Loader loads the avatar URL into the circular view, with display options
        // built by ImageLoaderUtil from the head_160 drawable.
        ImageLoader.getInstance().displayImage(avatar,ivHeader, ImageLoaderUtil.getOptions(R.drawable.head_160));
        tvContent.setText(result);
        tvNickName.setText(getIntent().getStringExtra("nickName"));
        // wordsNum fills the placeholder of the vocabulary_num string.
        tvVocabularyNum.setText(getString(R.string.vocabulary_num,Integer.valueOf(wordsNum)));

    }
}
