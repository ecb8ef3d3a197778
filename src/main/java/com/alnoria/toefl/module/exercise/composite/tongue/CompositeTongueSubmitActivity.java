/*
 * Confirmation screen that titles itself from the OriginName extra and shows the submit_success
 * string. It closes on either the finish button or the title bar's left button.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;

public class CompositeTongueSubmitActivity extends BaseActivity {

    private String OriginName;
    @BindView(R.id.iv_tip_picture)
    ImageView ivTipPicture;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.finish)
    TextView finish;


    @Override
    protected int getLayoutRes() {
        // Reuses the independent speaking submit layout.
        return R.layout.activity_independent_tongue_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTip is written after super.onCreate, so the views must already be bound when that call
        // returns.
        Intent intent = getIntent();
        OriginName = intent.getStringExtra("OriginName");
        setTabTitle(OriginName);
        setLeftButton(true,R.drawable.btn_centrl);
        tvTip.setText(getString(R.string.submit_success));
    }

    @OnClick(R.id.finish)
    public void click(View view) {
        finish();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }
}
