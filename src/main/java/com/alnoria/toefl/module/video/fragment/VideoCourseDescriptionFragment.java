/*
 * Displays a video course's description. The layout is inflated, its text views and WebView are
 * looked up once the view exists, and setData then fills them from the results of a
 * VideoCourseDetailResp. It also adds a share item to the options menu and consumes taps on it.
 * setData depends on the view having been created, because it writes to fields that initView
 * assigns.
 */
package com.alnoria.toefl.module.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;

public class VideoCourseDescriptionFragment extends Fragment {
  private TextView mPlanNameTextView;
  private TextView mPlanLearningCount;
  private TextView mPlanDayCount;
  private WebView mContentView;
  private TextView mTeacherName;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_course_description, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
  }

  /**
   * Runs from onViewCreated, so these fields stay null until the view exists, and setData called
   * earlier would fail on them.
   */
  private void initView(View inflate) {
    mPlanNameTextView = (TextView) inflate.findViewById(R.id.plan_name);
    mPlanLearningCount = (TextView) inflate.findViewById(R.id.plan_learning_count);
    mPlanDayCount = (TextView) inflate.findViewById(R.id.plan_day_count);
    mContentView = (WebView) inflate.findViewById(R.id.xm_toefl_tv_content_agree);
    mTeacherName = (TextView) inflate.findViewById(R.id.teacher_name);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_share, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  public void setData(VideoCourseDetailResp videoCourseDetailResp){
    mPlanNameTextView.setText(videoCourseDetailResp.getResults().getName());
    // study_num and day_num are format strings; here they receive the course's total view count
    // and total class count.
    mPlanLearningCount.setText(String.format(getString(R.string.study_num),videoCourseDetailResp.getResults().getTotalView()));
    mPlanDayCount.setText(String.format(getString(R.string.day_num),videoCourseDetailResp.getResults().getTotalClass()));
    // The HTML from getInfoApp is rendered as UTF-8 text/html with no base URL and no history URL.
    mContentView.loadDataWithBaseURL(null,videoCourseDetailResp.getResults().getInfoApp(),"text/html","utf-8",null);

    // The teacher line falls back to the same fixed placeholder name in two cases: when there is
    // no teacher object, and when nameCn is null or empty, since TextUtils.isEmpty covers both.
    VideoCourseDetailResp.ResultsBean.TeacherBean teacher = videoCourseDetailResp.getResults().getTeacher();
    if (teacher!=null){
      String nameCn = teacher.getNameCn();
      if (TextUtils.isEmpty(nameCn)){
        mTeacherName.setText(String.format(getString(R.string.teacher_name),"暂无"));
      }else{
        mTeacherName.setText(String.format(getString(R.string.teacher_name),nameCn));
      }
    }else{
      mTeacherName.setText(String.format(getString(R.string.teacher_name),"暂无"));
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Returning true marks the share item as handled; every other item goes to the superclass.
    if (R.id.share == item.getItemId()) {
      share();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void share() {

  }
}
