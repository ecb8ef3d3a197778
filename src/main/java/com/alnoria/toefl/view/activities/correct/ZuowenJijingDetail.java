/*
 * Shows one essay: init copies the topic, content and TIME extras of the launching Intent into
 * text views under a fixed title. tv_try_again starts Composition with every extra this screen
 * received and leaves this screen open beneath it.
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

public class ZuowenJijingDetail extends BaseActivity {
    /**
     * Holds the newest instance set in onCreate; getInstance is null before any is created.
     */
    private static ZuowenJijingDetail instance;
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

    public static ZuowenJijingDetail getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle("作业详情");
        instance = this;
        init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.jijing_zuowen_detail;
    }

    @Override
    protected void onTitleLeftButtonClick() {
        // Runs the base class handling first, then closes this screen.
        super.onTitleLeftButtonClick();
        finish();
    }

    protected void init() {
        // A missing extra gives null, which the TextView shows as empty text.
        tvTopic.setText(getIntent().getStringExtra("topic"));
        tvContent.setText(getIntent().getStringExtra("content"));
        tvTime.setText(getIntent().getStringExtra("TIME"));
    }

    @OnClick(R.id.tv_try_again)
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again:
                Intent intent = new Intent(this, Composition.class);
                // Forwards all extras unchanged, so Composition receives whatever keys the
                // launcher set.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                break;
        }
    }
}
