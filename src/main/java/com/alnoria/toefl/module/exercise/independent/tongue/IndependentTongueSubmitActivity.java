/*
 * Shows a fixed "submitted" confirmation screen with the report title and a success tip; the
 * finish button and the title's left button both close it.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;

public class IndependentTongueSubmitActivity extends BaseActivity {

    @BindView(R.id.iv_tip_picture)
    ImageView ivTipPicture;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.finish)
    TextView finish;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_independent_tongue_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left title button uses the btn_centrl icon and is handled in onTitleLeftButtonClick.
        setTabTitle(getString(R.string.exercise_report));
        setLeftButton(true, R.drawable.btn_centrl);
        tvTip.setText(getString(R.string.submit_success));
    }

    @OnClick(R.id.finish)
    public void click(View view) {
        finish();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        // The parent handler runs first, then the screen closes either way.
        super.onTitleLeftButtonClick();
        finish();
    }
}
