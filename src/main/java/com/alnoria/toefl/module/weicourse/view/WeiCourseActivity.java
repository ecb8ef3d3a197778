/*
 * Presents a micro course's picture, title and introduction, and opens the experience screen from
 * a button. Setup is split over the base class hooks loadViewLayout, findView, setListener and
 * init. init writes into the views that findView assigns, so findView has to run first. The course
 * read from the intent is forwarded as is to ExperienceWeiCourseActivity.
 */
package com.alnoria.toefl.module.weicourse.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.view.activities.BaseActivity;

/**
 * 未订阅（或已过期）微课的介绍页：课程图片、标题和简介，“免费体验”进入 ExperienceWeiCourseActivity。
 * Extra "course"（Course，Serializable）。体验页以 RESULT_OK 结束时本页也一起关闭。
 */
public class WeiCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tags the experience request so onActivityResult can tell its reply apart from others.
     */
    private static final int REQUEST_EXPERIENCE = 1000;

    private Course mCourse;
    private ImageView mCourseImage;
    private TextView mTitleView;
    private TextView mIntroductionView;
    private View mExperienceButton;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_weicourse);
    }

    @Override
    protected void findView() {
        mCourseImage = (ImageView) findViewById(R.id.iv_course_image);
        mTitleView = (TextView) findViewById(R.id.tv_course_title);
        mIntroductionView = (TextView) findViewById(R.id.tv_course_introduction);
        mExperienceButton = findViewById(R.id.btn_experience);
    }

    @Override
    protected void setListener() {
        mExperienceButton.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The "course" extra is required, because the next line dereferences it at once.
        mCourse = (Course) getIntent().getSerializableExtra("course");
        setTitle(mCourse.getTitle());
        mTitleView.setText(mCourse.getTitle());
        mIntroductionView.setText(mCourse.getIntroductionBase());
        ImageLoader.getInstance().displayImage(mCourse.getImageDetail(), mCourseImage,
                ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_experience) {
            Intent intent = new Intent(this, ExperienceWeiCourseActivity.class);
            Bundle bundle = new Bundle();
            // Uses the same key this screen reads, so the experience screen can read the course
            // the same way.
            bundle.putSerializable("course", mCourse);
            intent.putExtras(bundle);
            // Started for a result so that onActivityResult receives how the experience screen
            // ended.
            startActivityForResult(intent, REQUEST_EXPERIENCE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes without calling setResult. A caller waiting on this screen
        // therefore gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXPERIENCE && resultCode == Activity.RESULT_OK) {
            // Passes RESULT_OK on to whoever opened this screen before closing. Any other result,
            // or another request code, leaves this page open.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
