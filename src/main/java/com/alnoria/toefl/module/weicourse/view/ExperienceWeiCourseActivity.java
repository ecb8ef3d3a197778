/*
 * Shows one course's articles in a list and opens an article screen when one is tapped. If that
 * screen returns RESULT_OK, this screen also returns RESULT_OK and closes. A local broadcast
 * receiver, registered in init, listens for media player status and switches the action-bar play
 * view between an animated icon and a still icon. That play view is the only menu item once shown,
 * and it opens the audio player screen. onResume reloads the course from the server using mCourse,
 * so init must already have read the course from the launching Intent.
 */
package com.alnoria.toefl.module.weicourse.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.utils.ServiceUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WeiCourseServiceContract;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.home.Receiver.MediaPlayerStatusReceiver;
import com.alnoria.toefl.module.home.view.MicroCourseAudioActivity;
import com.alnoria.toefl.module.weicourse.adapter.WeiCourseAdapter;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExperienceWeiCourseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the analytics page name passed to MobclickAgent.
     */
    private static final String TAG = "WeiCourseDetailActivity";

    private RecyclerView mArticleRecyclerView;
    private WeiCourseAdapter mAdapter;
    private Course mCourse;
    private int courseId;
    private Context mContext;
    private int goodId = -1;
    private Menu mMenu;
    /**
     * Replaced in onCreateOptionsMenu, so later icon changes apply to the view that sits in the
     * menu.
     */
    private ImageView mPlayView;
    private MediaPlayerStatusReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    private int status;
    private JalrodexProgressDialog pd ;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_experience_weicourse);
    }

    @Override
    protected void findView() {
        mArticleRecyclerView = (RecyclerView) findViewById(R.id.rvToDoList);
        mPlayView = (ImageView) getLayoutInflater().inflate(R.layout.play_action, null);
    }

    //播放音频广播接收器
    private void regReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts sent with exactly this action string reach the receiver.
        filter.addAction("com.alnoria.toefl.module.home.view.MicroCourseAudioActivity");
        receiver = new MediaPlayerStatusReceiver() {
            //广播传回的数据
            @Override
            public void getMediaPlayStatus(Intent intent) {
                // A missing extra reads as -1. Only status 2 starts the animation; for example, -1
                // or 3 falls through to the still icon.
                int playerStatus = intent.getIntExtra("mediaPlayerStatus", -1);
                Log.d(TAG, "status=" + playerStatus);
                if (playerStatus == 2) {
                    showPlayIcon();
                } else {
                    Log.d(TAG, "status=resetPlayerAnim");
                    stopPlayIcon();
                }
            }
        };

        localBroadcastManager.registerReceiver(receiver, filter);
    }

    private void showPlayIcon() {
        // The animated resource is set first so the drawable read back can be started. If the
        // resource is not an AnimationDrawable, the icon is simply shown without animation.
        mPlayView.setImageDrawable(getResources().getDrawable(R.drawable.play_audio_anim3));
        Drawable animationDrawable = mPlayView.getDrawable();
        if (animationDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animationDrawable).start();
        }
        showPlayMenu();
    }

    private void stopPlayIcon() {
        // The running animation is stopped before its drawable is replaced, because after
        // setImageDrawable it can no longer be reached through the view.
        Drawable animationDrawable = mPlayView.getDrawable();
        if (animationDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) animationDrawable).stop();
        }
        mPlayView.setImageDrawable(getResources().getDrawable(R.drawable.ic_micro_course_play_anim1));
        // Like every showPlayMenu call, this needs mMenu, which stays null until
        // onCreateOptionsMenu has run.
        showPlayMenu();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        mPlayView = (ImageView) getLayoutInflater().inflate(R.layout.play_action, null);
        mPlayView.setImageDrawable(getResources().getDrawable(R.drawable.ic_micro_course_play_anim1));
        // The play action is added only when the media service is already running. The service is
        // started again with the getMediaStatus flag so a status broadcast can bring the icon up
        // to date.
        if(ServiceUtils.isServiceRunning(this,MediaService.class.getName())){
            startService();
            showPlayMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }
    private void startService() {
        Intent intent1=new Intent(this,MediaService.class);
        intent1.putExtra("getMediaStatus",true);
        startService(intent1);
    }
    private void showPlayMenu() {
        // Clearing first keeps repeated status broadcasts from stacking several "play" items in
        // the menu.
        mMenu.clear();
        mMenu.add("play").setActionView(mPlayView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExperienceWeiCourseActivity.this, MicroCourseAudioActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void init() {
        // The dialog can be dismissed by a back press or by touching outside it.
        pd = new JalrodexProgressDialog(this,"请稍候");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        // The launching Intent must carry a Serializable Course under "course"; if it is absent,
        // the next line fails on null.
        mCourse = (Course) getIntent().getSerializableExtra("course");
        courseId = mCourse.getCourseId();
        setTitle(mCourse.getTitle());
        mCourse.getUserStatus().getStatus();
        regReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null if init never ran, so unregistering is limited to a receiver that was
        // actually registered.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop, so each visible period is reported under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The course is fetched on every resume, so changes made in the article screen appear on
        // return. On failure, the list built by the last success is kept, or nothing is shown if
        // no fetch has succeeded yet.
        ServiceApi.getInstance().getServiceContract(WeiCourseServiceContract.class)
                .getCourseDetail(mCourse.getCourseId(),0, new Callback<Course>() {
                    @Override
                    public void success(Course course, Response response) {
                        mCourse = course;
                        updateView();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    private void updateView() {
        // A new adapter is built from each fetched course. This activity is passed in as the click
        // listener, so item taps reach onClick.
        mAdapter = new WeiCourseAdapter(this, mCourse.getArticleList(), this,true);
        mArticleRecyclerView.setLayoutManager(new LinearLayoutManager(mArticleRecyclerView.getContext()));
        mArticleRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void setListener() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //申明对应菜单项的id才能执行对应的操作
        if (item.getItemId()==android.R.id.home){
            finish();//结束当前的activity
            return true;
        }
        //点击了声音的菜单功能
        if (item.getItemId()==R.id.sound){
            gotoSound();
        }

        return super.onOptionsItemSelected(item);
    }
    private void gotoSound() {
    }
    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an Integer position into the article list; for example,
        // tag 2 selects the third article.
        if (v.getId() == R.id.ll_item || v.getId() == R.id.click_to_all) {//进入音频和翻译界面
                int position = (int) v.getTag();

                Course.Article article = mCourse.getArticleList().get(position);
                // Only the in-memory course is changed. For example, a learner count of 10 with a
                // user count of 0 becomes 11, and the user count is set to 1 so a second tap does
                // not add again. The article screen receives this modified course.
                if (article.getUserlearnCount() <= 0) {//用户未学习过时学习人数加1
                    int personLearnCount = mCourse.getArticleList().get(position).getLearnPersonCount();
                    mCourse.getArticleList().get(position).setLearnPersonCount(personLearnCount + 1);
                    mCourse.getArticleList().get(position).setUserlearnCount(1);
                    mAdapter.getItemCount();
                }
                Intent intent = new Intent();
                intent.setClass(this, ArticleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("course", mCourse);
                intent.putExtras(bundle);
                intent.putExtra("articleId", article.getId());
                // Request code 1000 is the value onActivityResult checks.
                this.startActivityForResult(intent, 1000);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is passed on to this screen's caller before closing; any other result keeps
        // this screen open.
        if (1000 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void share() {
        // Reads the user id from preferences, or 0 if none is stored, and tags it into the share's
        // campaign parameters.
        int userId = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("campaignContent", "uid" + userId);
        params.add("source", "weixin");
        params.add("campaign", mCourse.getTitle());
        // The link is SHARE_URL plus the course path ending in "?"; for example, course 57 gives
        // "/h5/microcourse/courses/57?". The course title appears in the share text.
        UmShare.share(this, Urls.SHARE_URL + "/h5/microcourse/courses/" + mCourse.getCourseId() + "?",
                params, mCourse.getTitle() + "-VIP YOUNG", "我正在vip-young学习" + mCourse.getTitle() + "，快来跟我一起学习"
                , R.drawable.ic_share);
    }

}
