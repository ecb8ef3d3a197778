/*
 * Shows a confirmation screen after a tongue exercise is submitted. onCreate sets the title, the
 * left title button and the success tip text. The finish button and the left title button both
 * close the screen.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;

public class ComputerExerciseTongueSubmitActivity extends BaseActivity {
    @BindView(R.id.finish)
    TextView finish;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_tip_picture)
    ImageView ivTipPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabTitle(getString(R.string.exercise_report));
        setLeftButton(true, R.drawable.btn_centrl);
        // tvTip is used right after super.onCreate, so the base class's onCreate must already have
        // set the layout from getLayoutRes and bound the fields.
        tvTip.setText(getString(R.string.submit_success));
    }

    @OnClick(R.id.finish)
    public void click(View view) {
        finish();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        // The base behavior runs first, then this screen closes.
        super.onTitleLeftButtonClick();
        finish();
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the independent tongue submit layout, which must contain the finish, tv_tip and
        // iv_tip_picture ids.
        return R.layout.activity_independent_tongue_submit;
    }
}
