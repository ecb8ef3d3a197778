/*
 * Shows a teacher's sample answer. onCreate reads the content, teacherAvatar and teacherNickname
 * extras from the launching intent and puts them into the bound name and answer text views and the
 * circular header image.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.widgets.CircularImage;

public class ComputerSampleActivity extends BaseActivity {
    @BindView(R.id.iv_header)
    CircularImage ivHeader;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    @BindView(R.id.sample_answer)
    TextView sampleAnswer;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_computer_sample;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabTitle(getString(R.string.answer_sample));
        setLeftViewAsBackButton();

        // Each extra is read by key; if one is missing, getStringExtra returns null and the
        // matching view shows no text.
        String content = getIntent().getStringExtra("content");
        String teacherAvatar = getIntent().getStringExtra("teacherAvatar");
        String teacherNickname = getIntent().getStringExtra("teacherNickname");
        teacherName.setText(teacherNickname);
        sampleAnswer.setText(content);
        // The avatar loads asynchronously through the shared ImageLoader singleton, using the
        // head-image display options.
        ImageLoader.getInstance().displayImage(teacherAvatar, ivHeader, ImageLoaderUtil.getHeadOption());
    }
}
