/*
 * Plays a recorded webcast and lists the course's plan items under it. onCreate reads a
 * PlayBackDetailResp from the intent, fills the course header, and asks VodSite for a vod id;
 * onVodObject stores that id so the play button can start VODPlayer into the video and document
 * views. Player callbacks are handed to mHandler, which moves the seek bar, time text and play
 * icon, while mPlaystatus is the play state shared by the play button, onPause/onResume and the
 * stop message. Controls fade out after a timer and return on a tap, and the layout is resized for
 * portrait or landscape. A RecyclerView of ModuleItem rows is filled through the PlanView
 * callbacks, and EventBus download events update those rows or open exercise screens.
 */
package com.alnoria.toefl.module.playback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.test.base.utils.ImageLoaderUtil;
import com.example.test.base.widget.ReverseFrameLayout;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;
import com.alnoria.toefl.view.adapters.PlanAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

/**
 * 回播播放界面
 */

public class PlayBackActivity extends BaseActivity implements VodSite.OnVodListener,
        VODPlayer.OnVodPlayListener,
        GSDocView.OnDocViewEventListener,
        SeekBar.OnSeekBarChangeListener,
        PlanView, View
                .OnClickListener, View.OnTouchListener {
    private static final String TAG = "PlayBackActivity";
    /**
     * Length in milliseconds of the alpha fade that hides the controls in playerControlAnimation.
     */
    private static final int ANIMATION_TIME = 1000;
    /**
     * Delay in milliseconds between a timerTask call and the start of the fade.
     */
    private static final int PLAYER_CONTROL_SHOW = 3000;
    /**
     * Bundle key under which onInit passes the duration to the MSG_ON_INIT handler case.
     */
    private static final String DURATION = "DURATION";
    /**
     * Video surface handed to the player in startPlay; it is also a drag target in onTouch and the
     * click target that brings the controls back.
     */
    @BindView(R.id.live_cast)
    GSVideoView mLiveCast;
    /**
     * Document surface handed to the player in startPlay; loadImg gives it a default image or
     * background, and its single tap also brings the controls back.
     */
    @BindView(R.id.docView)
    GSDocView mDocView;
    @BindView(R.id.player_status)
    ImageView mPlayerStatus;
    @BindView(R.id.player_progress)
    SeekBar mPlayerProgress;
    /**
     * Created in initParam; resolves the vod id asynchronously and reports through onVodObject,
     * onVodErr and onVodDetail.
     */
    private VodSite mVodSite;

    /**
     * Holds the player object that the play button, the seek bar and the lifecycle methods call
     * on.
     */
    private VODPlayer mVodPlayer;
    /**
     * Stays null until onVodObject runs, and the play button checks for that before starting.
     */
    private String mVodId;
    /**
     * Takes one of the four state constants below; it starts idle, and the play button, onPause,
     * onResume and MSG_ON_STOP move it.
     */
    private int mPlaystatus = 0;
    /**
     * Total length in milliseconds set in onInit; the handler divides by it to get a percentage
     * and onStopTrackingTouch multiplies by it to seek.
     */
    private int duration;
    /**
     * Position in milliseconds that MSG_ON_INIT seeks to; onInit sets it back to 0 when it lies
     * within the last second of the video.
     */
    private int lastPostion = 0;
    @BindView(R.id.player_control)
    LinearLayout mPlayerControl;
    @BindView(R.id.switch_screen_orientation)
    ImageView mSwitchScreenOrientation;
    //播放状态
    private final static int IDLE_STATE = 0;
    /**
     * The first three states are driven by the play button, and the click handler treats
     * STOP_STATE as doing nothing.
     */
    private final static int PLAYING_STATE = 1;
    private final static int PAUSE_STATE = 2;
    private final static int STOP_STATE = 3;
    private Context mContext;
    /**
     * Read from the configuration in onCreate, then overwritten by showPortraitView and
     * showLandscapeView; onTouch uses it for drag bounds and the tap handlers use it to decide
     * whether the landscape title is shown.
     */
    private int mCurrentOrientation;
    private OrientationEventListener mOrientationListener;

    @BindView(R.id.landscape_title)
    RelativeLayout landscapeTitle;
    @BindView(R.id.landscape_share)
    ImageView landscapeShare;
    @BindView(R.id.landscape_back)
    ImageView landscapeBack;
    @BindView(R.id.landscape_video_name)
    TextView landscapeVideoName;
    @BindView(R.id.progressbar)
    LinearLayout progressbar;

    @BindView(R.id.switch_video)
    ImageView switchVideo;
    @BindView(R.id.video_framelayout)
    ReverseFrameLayout videoFramelayout;
    @BindView(R.id.hide_video)
    ImageView hideVideo;


    /**
     * mIsLand is the orientation the sensor listener believes is in use; mClick marks a pending
     * press of the orientation button, and mClickLand and mClickPort record which side that press
     * last settled on.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    /**
     * Raw screen coordinates of the previous touch event, so each MOVE works out only the change
     * since the last event.
     */
    private int lastY = 0;
    private int lastX = 0;
    /**
     * Toggled with the hide button; the swap button only reverses the two views while the small
     * window is shown.
     */
    private boolean isShowSmallWindow = true;
    /**
     * Time of the last tap on the video surface, in milliseconds since the epoch.
     */
    private long mFirstClick = 0;
    @BindView(R.id.more_video)
    TextView moreVideo;

    @BindView(R.id.live_cast_video)
    FrameLayout liveCastVideo;
    @BindView(R.id.course_name)
    TextView courseName;
    @BindView(R.id.course_teacher)
    TextView courseTeacher;
    @BindView(R.id.course_time_detail)
    TextView courseTimeDetail;
    @BindView(R.id.course_detail)
    LinearLayout courseDetail;
    @BindView(R.id.teacher_status)
    TextView teacherStatus;

    /**
     * Read from the intent with 0 when the extra is missing.
     */
    private int courseId;
    @BindView(R.id.course_time)
    ImageView courseTime;
    @BindView(R.id.viewstub_ll)
    LinearLayout viewstubLl;
    @BindView(R.id.video_time)
    TextView videoTime;
    @BindView(R.id.list_title)
    LinearLayout listTitle;
    @BindView(R.id.exercise_before_class)
    RecyclerView exerciseBeforeClass;
    //分享
    protected PlayBackDetailResp playBackDetailResp;

    /**
     * The same handler serves both bars: the orientation switch, play/pause, hiding and swapping
     * the small window, and back and share on the landscape title.
     */
    @OnClick({R.id.switch_screen_orientation, R.id.player_status, R.id.hide_video, R.id
            .landscape_share, R.id
            .landscape_back, R.id.switch_video})
    public void click
            (View view) {
        switch (view.getId()) {
            case R.id.switch_screen_orientation:
                // Only raises the flag; the sensor listener reads it on its next callback to
                // decide whether to rotate or just record the new orientation.
                mClick = true;
                break;
            case R.id.player_status:
                // Play button state machine: idle starts a new play session, playing pauses,
                // paused resumes, stopped does nothing, and any other value throws.
                if (mPlaystatus == IDLE_STATE) {
                    // mVodId is only set in onVodObject, so a tap before that callback does
                    // nothing.
                    if (mVodId == null) break;
                    // play is asynchronous, so the icon and state change now, before the player
                    // reports onInit.
                    startPlay(mVodId);
                    mPlayerStatus.setImageResource(R.drawable.ic_pause);
                    mPlaystatus = PLAYING_STATE;
                } else if (mPlaystatus == PLAYING_STATE) {
                    mVodPlayer.pause();
                    mPlayerStatus.setImageResource(R.drawable.ic_play);
                    mPlaystatus = PAUSE_STATE;
                } else if (mPlaystatus == PAUSE_STATE) {
                    mVodPlayer.resume();
                    mPlayerStatus.setImageResource(R.drawable.ic_pause);
                    mPlaystatus = PLAYING_STATE;
                } else if (mPlaystatus == STOP_STATE) {

                } else {
                    throw new RuntimeException("play status is out of control");
                }
                break;
            case R.id.hide_video:
                // hideOrShowForeView shows or hides the front child of the ReverseFrameLayout, and
                // this flag tracks which it did.
                isShowSmallWindow = !isShowSmallWindow;
                videoFramelayout.hideOrShowForeView();
                break;
            case R.id.switch_video:
                // reverseHierarchy swaps which child is in front, so the small window and the main
                // view trade places.
                if (isShowSmallWindow)
                    videoFramelayout.reverseHierarchy();
                break;
            case R.id.landscape_back:
                onBackPressed();
                break;
            case R.id.landscape_share:
                share(playBackDetailResp);
                break;
        }
    }

    /**
     * Builds tracking parameters with the stored user id (0 when none is stored) and shares a link
     * to this lesson, with the lesson name placed into the share text.
     */
    private void share(final PlayBackDetailResp playBackDetailResp) {
        int id = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("status", "1");
        params.add("campaignContent", "uid" + id);
        params.add("source", "weixin");
        params.add("campaign", getString(R.string.playback_share_title));

        // For a detail id of 42 the link becomes Urls.SHARE_URL followed by
        // "/h5/livelession/42.html?".
        UmShare.share(this, Urls.SHARE_URL + "/h5/livelession/" + playBackDetailResp.getId() +
                        ".html?",
                params, getString(R.string.playback_share_title),
                getString(R.string.playback_share_content, playBackDetailResp.getName()), R
                        .drawable.ic_share);
    }


    /**
     * Order matters: initParam starts the async vod lookup, initView and initData fill the views,
     * and only then are the adapter and presenter built. refreshView therefore checks the adapter
     * for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Registration lets onEvent receive DownloadFileOnProgressEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        //获取当前屏幕状态
        Resources mResource = getResources();
        // Seeds mCurrentOrientation from the real configuration, but initView then switches the
        // layout to landscape and overwrites it.
        Configuration mConfiguration = mResource.getConfiguration();
        mCurrentOrientation = mConfiguration.orientation;
        setLeftViewAsBackButton();
        // The title-bar share button is always shown, whatever isShare holds.
        setRightButton(true, R.drawable.ic_share_9527);
        // Created before any click or lifecycle callback can reach the play button, pause or
        // resume.
        mVodPlayer = new VODPlayer();
        /*
         * 初始化mVodSite对象
         */
        VodSite.init(this, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int ret, String msg) {
                Log.d(TAG, "onTaskRet=" + msg);
            }
        });

        courseId = getIntent().getIntExtra("courseId", 0);
        isShare = getIntent().getBooleanExtra("isShare", false);
        // Only the share icon on the landscape title is hidden when the intent does not ask for
        // sharing.
        if (!isShare)
            landscapeShare.setVisibility(View.GONE);
        // Every later step dereferences this object, so the intent must carry the "playBackDetail"
        // extra.
        playBackDetailResp = getIntent().getParcelableExtra("playBackDetail");
        initParam(playBackDetailResp);
        initView();
        initData(playBackDetailResp);
        // The adapter wraps the data list itself; bindData and refreshData change that list in
        // place, so the same adapter sees the new rows.
        mPlanAdapter = new PlanAdapter(data, this);
        exerciseBeforeClass.setLayoutManager(new LinearLayoutManager(exerciseBeforeClass
                .getContext()));
        exerciseBeforeClass.setAdapter(mPlanAdapter);
        //下载
        mDownloadManager = DownloadManager.getInstance(this);
        mPlanPresenter = new PlanPresenterImpl(this, mDownloadManager);
        // getModuleFrom is set before attachView, so the presenter has it when it first talks to
        // this view.
        mPlanPresenter.setModuleFrom(getModuleFrom());
        mPlanPresenter.attachView(this);

    }

    /**
     * The title-bar button shares the same content as the landscape share icon.
     */
    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        share(playBackDetailResp);
    }

    /**
     * Taken from the intent: it picks the plan name or the lesson name for the landscape title and
     * decides whether the landscape share icon is visible.
     */
    private boolean isShare;

    /**
     * Turns a count of minutes into an hours/minutes label. For example 135 gives 2 hours 15
     * minutes, 120 gives 2 hours and 45 gives 45 minutes, while 0 or any negative value gives the
     * zero-minutes text, since neither part is positive.
     */
    private String formate(int time) {
        int h;
        int m;
        long fen = time;
        h = (int) (fen / 60);
        m = (int) (fen % 60);
        long hour = h;
        long minute = m;
        if (hour > 0 && minute > 0) {
            return hour + "小时" + minute + "分钟";
        } else if (hour > 0) {
            return hour + "小时";
        } else if (minute > 0) {
            return minute + "分钟";
        } else {
            return "0分钟";
        }
    }

    /**
     * Fills the header from the detail: tab title, landscape title, teacher, product name, length
     * label, colored type badge and the cover image.
     */
    private void initData(PlayBackDetailResp playBackDetailResp) {
        setTabTitle(playBackDetailResp.getName());
        if (isShare) {
            landscapeVideoName.setText(playBackDetailResp.getPlanName());
        } else
            landscapeVideoName.setText(playBackDetailResp.getName());

        courseTeacher.setText(String.format(getString(R.string.teacher), playBackDetailResp
                .getTeacherName()));
        courseName.setText(playBackDetailResp.getProductName());

        // 用毫秒数算差值,然后换算成分钟
        long temp = playBackDetailResp.getEndTime() - playBackDetailResp.getStartTime();
        // The cast applies to the millisecond difference before dividing. For example 5,400,000 ms
        // becomes 5,400 s, then 90 minutes, which formate shows as 1 hour 30 minutes.
        courseTimeDetail.setText(formate((int) temp / 1000 / 60));
        // The server value is used as hex digits after "#", such as "FF6600"; Color.parseColor
        // throws IllegalArgumentException for a string it cannot read.
        int color = Color.parseColor("#" + playBackDetailResp.getProductTypeNameColor());
        teacherStatus.setTextColor(color);
        teacherStatus.setText(playBackDetailResp.getProductTypeName());
        // The badge background must be a GradientDrawable for this cast; it gets a 1 px outline in
        // the same color as the text.
        GradientDrawable blank = ((GradientDrawable) teacherStatus.getBackground());
        blank.setStroke(1, color);
        loadImg(playBackDetailResp.getImgUrl());
    }

    /**
     * Starts in the landscape layout. Both the video and document views get this as their touch
     * listener so either can be dragged, but only the video view gets the click listener.
     */
    private void initView() {
        showLandscapeView();
        mPlayerStatus.setVisibility(View.VISIBLE);
        mPlayerProgress.setVisibility(View.VISIBLE);
        mPlayerProgress.setOnSeekBarChangeListener(this);
        mLiveCast.setBackgroundColor(Color.BLACK);
        mLiveCast.setOnClickListener(this);
        mLiveCast.setOnTouchListener(this);
        mDocView.setOnDocViewClickedListener(this);
        mDocView.showAdaptViewWidth();
        mDocView.setBackgroundColor(Color.BLACK);
        mDocView.setOnTouchListener(this);
        courseTime.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_livecast_time));
    }

    /**
     * Each call makes its own one-shot Timer that starts the fade after three seconds; calls made
     * within that window each schedule their own fade.
     */
    public void timerTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the animation is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerControlAnimation();
                    }
                });
            }
        };
        Timer timer = new Timer();
        /*给定时器赋任务，并设置延时启动，只执行一次*/
        timer.schedule(task, PLAYER_CONTROL_SHOW);
    }


    /**
     * The fade uses fillAfter, which keeps a view transparent after it ends; clearing the
     * animation removes that, so later setVisibility calls show the controls fully opaque.
     */
    public void clearAnimation() {
        if (null != mPlayerControl) {
            mPlayerControl.clearAnimation();
        }
        if (null != landscapeTitle) {
            landscapeTitle.clearAnimation();
        }
        if (null != switchVideo) {
            switchVideo.clearAnimation();
        }
        if (null != hideVideo) {
            hideVideo.clearAnimation();
        }
    }

    /**
     * Drags the touched view within the video container. The bottom bound is the container height
     * in landscape, and the container height plus the title bar in portrait; for any other
     * orientation value it stays 0.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();
        int displayWidth = layoutParams.width;
        int displayHeight = 0;
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayHeight = layoutParams.height;
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            displayHeight = SystemUtils.getTitleBarHeight((Activity) mContext) + layoutParams
                    .height;
        }
        Log.d(TAG, "displayWidth=" + displayWidth);
        Log.d(TAG, "displayHeight=" + displayHeight);
        // Only the video and document views are moved; other views pass through untouched.
        if (v.getId() == R.id.live_cast || v.getId() == R.id.docView) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The drag works in raw screen coordinates, so it does not change as the view
                    // itself moves under the finger.
                    lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The change since the previous event is added to all four edges, so the view
                    // keeps its size while it moves.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int l = v.getLeft() + dx;
                    int b = v.getBottom() + dy;
                    int r = v.getRight() + dx;
                    int t = v.getTop() + dy;
                    // Each overflowing edge is pinned and the opposite edge follows at the view's
                    // width or height. For example, with a 1080 px bound and a 300 px wide view
                    // whose right edge would reach 1200, right becomes 1080 and left 780.
                    if (l < 0) {
                        l = 0;
                        r = 0 + v.getWidth();
                    }
                    if (r > displayWidth) {
                        r = displayWidth;
                        l = r - v.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = 0 + v.getHeight();
                    }
                    if (b > displayHeight) {
                        b = displayHeight;
                        t = b - v.getHeight();
                    }
                    v.layout(l, t, r, b);
                    // Saving the new position makes the next MOVE add only its own increment.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                default:

                    break;

            }
        }


        // Returning false lets the view's own touch handling go on, so a tap on the video surface
        // still reaches onClick.
        return false;
    }

    /**
     * One AlphaAnimation from 1 to 0 over ANIMATION_TIME is shared by all controls; when it ends,
     * each control is cleared and set INVISIBLE. The landscape title is only faded while in
     * landscape.
     */
    public void playerControlAnimation() {
        Log.d(TAG, "playerControlAnimation");
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIMATION_TIME);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "onAnimationEnd");
                // Clearing before hiding drops the held transparent state, so the next show starts
                // from full opacity.
                clearAnimation();
                if (null != mPlayerControl) {
                    mPlayerControl.setVisibility(View.INVISIBLE);
                }
                if (null != landscapeTitle) {
                    landscapeTitle.setVisibility(View.INVISIBLE);
                }
                if (null != switchVideo) {
                    switchVideo.setVisibility(View.INVISIBLE);
                }
                if (null != hideVideo) {
                    hideVideo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (null != mPlayerControl) {
            mPlayerControl.startAnimation(alphaAnimation);
        }
        // In portrait the landscape title is not faded.
        if (null != landscapeTitle && mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTitle.startAnimation(alphaAnimation);
        }
        if (null != switchVideo) {
            switchVideo.startAnimation(alphaAnimation);
        }
        if (null != hideVideo) {
            hideVideo.startAnimation(alphaAnimation);
        }
    }

    /**
     * Maps sensor angles to bands: 0 to 30 and 330 and up count as portrait, 230 to 310 as
     * landscape, and anything else, including the -1 reported when the angle is unknown, changes
     * nothing. Without a pending button press the listener forces the requested orientation; with
     * one it only updates the flags.
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                // 0~30/330~360 视为竖屏, 230~310 视为横屏
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // After a button press, a portrait reading is ignored if the button last chose
                    // landscape; otherwise the flags settle on portrait and the press is consumed.
                    if (mClick) {
                        if (mIsLand && !mClickLand) {
                            return;
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        if (mIsLand) {
                            //切换成竖屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            // The flags change only when the band differs from mIsLand, so
                            // repeated readings in the same band do not request the orientation
                            // again.
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if (((rotation >= 230) && (rotation <= 310))) {
                    // After a button press, a landscape reading settles on landscape if the state
                    // was already landscape or the last press chose portrait; otherwise it is
                    // ignored and the press stays pending.
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        } else {
                            return;
                        }
                    } else {
                        if (!mIsLand) {
                            //切换成横屏
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            // Records the forced landscape, so further readings in this band
                            // change nothing.
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
        // Sensor callbacks only arrive after enable is called.
        mOrientationListener.enable();
    }

    /**
     * Balances the registration in onCreate, so no download events are delivered after this point.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Resumes automatically whenever the state is PAUSE_STATE and sets the pause icon to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onPause sets PAUSE_STATE once playback has started and not stopped, so on return playback
        // resumes even if it was paused with the button beforehand.
        if (mPlaystatus == PAUSE_STATE) {
            //on Pause 与 on Resume 配对使用
            mVodPlayer.resume();
            mPlaystatus = PLAYING_STATE;
            mPlayerStatus.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Idle and stopped states have no active session to pause, so they are left as they are.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlaystatus == IDLE_STATE || mPlaystatus == STOP_STATE) return;
        //on Pause 与 on Resume 配对使用
        mVodPlayer.pause();
        mPlaystatus = PAUSE_STATE;
        mPlayerStatus.setImageResource(R.drawable.ic_play);
    }

    /**
     * Any orientation other than landscape, including undefined, gets the portrait layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showPortraitView();
        } else {
            showLandscapeView();
        }
    }

    /**
     * Handed to the presenter and to the exercise screens as the "from" extra; it is protected so
     * a subclass can return another value.
     */
    protected int getModuleFrom() {
        return 2;
    }

    /**
     * Sizes the portrait layout: the video takes the screen width and 14/25 of that as height, and
     * the small window takes the width divided by 3.48 with a 4:3 shape. For example a 1080 px
     * width gives a 604 px high video and a 310 by 232 px small window.
     */
    private void showPortraitView() {
        timerTask();
        SystemUtils.statusBarControl(false, this);
        viewstubLl.setVisibility(View.VISIBLE);
        mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        //获取屏幕尺寸信息
        int[] displayMetrics = SystemUtils.getDisplayMetrics((Activity) mContext);
        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();
        layoutParams.width = displayMetrics[0];

        layoutParams.height = displayMetrics[0] * 14 / 25;
        liveCastVideo.setLayoutParams(layoutParams);
        // The last child of the ReverseFrameLayout is the one drawn in front, so it is the one
        // sized as the small window.
        View view = videoFramelayout.getChildAt(videoFramelayout.getChildCount() - 1);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (layoutParams.width / 3.48);
        params.height = params.width * 3 / 4;
        view.setLayoutParams(params);
    }

    /**
     * 横向视频播放的时候,全屏视频
     */
    private void showLandscapeView() {
        // Makes the video fill the screen and hides the course details and the orientation button.
        // The small window is a quarter of the width with a 4:3 shape, so 1920 px gives 480 by 360
        // px.
        timerTask();
        SystemUtils.statusBarControl(true, this);
        viewstubLl.setVisibility(View.GONE);
        videoTime.setVisibility(View.VISIBLE);
        mSwitchScreenOrientation.setVisibility(View.GONE);
        mCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;
        //获取屏幕尺寸信息

        int[] displayMetrics = SystemUtils.getDisplayMetrics((Activity) mContext);
        SystemUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();
        layoutParams.width = displayMetrics[0];
        layoutParams.height = displayMetrics[1];
        liveCastVideo.setLayoutParams(layoutParams);
        View view = videoFramelayout.getChildAt(videoFramelayout.getChildCount() - 1);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = layoutParams.width / 4;
        params.height = params.width * 3 / 4;
        view.setLayoutParams(params);
    }

    /**
     * Replaces the rows in place instead of swapping the list, because the adapter holds a
     * reference to this same list.
     */
    @Override
    public void bindData(PlanData data) {
        this.data.clear();
        this.data.addAll(data.getModuleItemList());
        refreshView(data);
    }

    /**
     * Same in-place replacement as bindData.
     */
    @Override
    public void refreshData(PlanData data) {
        this.data.clear();
        this.data.addAll(data.getModuleItemList());
        refreshView(data);
    }

    /**
     * The adapter is null until onCreate builds it, and the presenter could call back before that.
     */
    protected void refreshView(PlanData data) {
        if (null != mPlanAdapter)
            mPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void isFailure(int requestCode, int statusCode, BaseInfo data) {

    }

    @Override
    public void bindPlanDescription(PlanDescription data) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_playback;
    }

    /**
     * Fills the SDK's InitParam from the lesson detail as a webcast with domain, live id and
     * optional viewing password; the lookup answers later through onVodObject or onVodErr.
     */
    private void initParam(PlayBackDetailResp playBackDetail) {
        InitParam initParam = new InitParam();
        /*
         * 设置站点域，会议web地址中获取
         */
        initParam.setDomain(playBackDetail.getHost());

        /*
         * 站点登录id或点播编号，站点上用户管理的该条回放的编号
         */
        initParam.setLiveId(playBackDetail.getBroadcastId());
        initParam.setVodPwd(playBackDetail.getPassword());// 请填写在管理平台设置的观看密码【可空】
        initParam.setServiceType(ServiceType.WEBCAST);
        mVodSite = new VodSite(this);
        mVodSite.setVodListener(this);
        mVodSite.getVodObject(initParam);// 异步调用getVodObject,获取点播编号
    }


    /**
     * Called only from release, which the back button triggers.
     */
    private void stopPlay() {
        if (null != mVodPlayer) {
            mVodPlayer.stop();
        }
    }

    /**
     * Stops before releasing, so the player ends its session before giving up its resources.
     */
    private void release() {
        stopPlay();
        if (null != mVodPlayer) {
            mVodPlayer.release();
        }
    }

    /**
     * 设置默认图片
     */
    protected void loadImg(String url) {
        // Loads the lesson cover: on success it becomes the document view's default image, and on
        // failure a bundled placeholder becomes its background.
        ImageLoader.getInstance().loadImage(url, ImageLoaderUtil.getOptions(), new
                ImageLoadingListener() {


                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Drawable drawable = getResources().getDrawable(R.drawable
                                .ic_homepage_image_plan_default);
                        mDocView.setBackgroundDrawable(drawable);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Drawable drawable = new BitmapDrawable(loadedImage);
                        if (mDocView != null) {
                            mDocView.setDefImg(loadedImage, true);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * Releases the player before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> arg1, int next, boolean first) {
        Log.d(TAG, "onChatHistory vodId = " + vodId + " " + arg1);
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> arg1, int next, boolean first) {
        Log.d(TAG, "onQaHistory vodId = " + vodId + " " + arg1);
    }

    /**
     * The code is copied into a final local for the Runnable, and the toast is posted to the UI
     * thread; getErrMsg gives an empty text for codes it does not know.
     */
    @Override
    public void onVodErr(int reason) {
        final int errCode = reason;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(mContext, getErrMsg(errCode));
            }
        });

    }

    /**
     * Fetches page 1 of chat and Q&A history (only logged), stores the id that unlocks the play
     * button, and then asks for the vod detail.
     */
    @Override
    public void onVodObject(String vodId) {
        mVodSite.getChatHistory(vodId, 1);
        mVodSite.getQaHistory(vodId, 1);
        mVodId = vodId;
        mVodSite.getVodDetail(mVodId);
    }

    /**
     * Shows the loading bar and binds both surfaces before play; the bar stays until onSeek, which
     * follows the seek made in MSG_ON_INIT.
     */
    private void startPlay(String vodId) {
        progressbar.setVisibility(View.VISIBLE);
        mVodPlayer.setGSVideoView(mLiveCast);// 设置视频显示控件
        mVodPlayer.setGSDocView(mDocView);// 设置文档显示控件
        mVodPlayer.play(vodId, this, "");// 异步调用play 开始播放录制回放
    }

    /**
     * The detail's duration, times and storage are only logged; the playback duration comes from
     * onInit instead.
     */
    @Override
    public void onVodDetail(VodObject vodDetail) {
        if (null != vodDetail) {
            long duration = vodDetail.getDuration();
            Log.d(TAG, "duration=" + duration);
            long endTime = vodDetail.getEndTime();
            long startTime = vodDetail.getStartTime();
            //视频文档大小
            long storage = vodDetail.getStorage();
            Log.d(TAG, "storage=" + storage);

        }
    }


    /**
     * These are message codes for mHandler.
     */
    interface MSG {
        /**
         * The player callbacks tag each posted message with one of these codes, and handleMessage
         * dispatches on them.
         */
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
    }

    /**
     * Bound to the main looper because it is created while the activity is constructed. The player
     * callbacks below post here so that every view update runs on the main thread.
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so the seek bar, icon and time text are changed only here.
        @Override
        public void handleMessage(Message msg) {

            final int pos;
            switch (msg.what) {
                case MSG.MSG_ON_INIT:
                    // The duration is read from the bundle, while the page list in msg.obj is not
                    // read.
                    int duration = msg.getData().getInt(DURATION);
                    Log.i(TAG, "MSG_ON_INIT duration = " + duration);
                    // Seeking right after init jumps to the saved position, and the resulting
                    // onSeek callback hides the loading bar.
                    mVodPlayer.seekTo(lastPostion); // 播放初始化以后，可直接seek一下
                    break;
                case MSG.MSG_ON_STOP:
                    // 结束
                    mPlayerStatus.setImageResource(R.drawable.ic_play);
                    // Returning to idle means the next tap on the play button calls startPlay
                    // again.
                    mPlaystatus = IDLE_STATE;
                    break;
                case MSG.MSG_ON_POSITION:
                // Position updates and seeks share this path. Progress is a whole-number
                // percentage of duration; for example 90,000 ms of 3,600,000 ms gives 2.
                case MSG.MSG_ON_SEEK:
                    pos = (Integer) msg.obj;
                    int pro = pos * 100 / PlayBackActivity.this.duration;
                    Log.d(TAG, "MSG.MSG_ON_SEEK=" + pro);
                    mPlayerProgress.setProgress(pro);
                    videoTime.setText(TimeUtil.millsecondsToStr(pos) + " / " + TimeUtil
                            .millsecondsToStr(PlayBackActivity.this.duration));
                    break;
                case MSG.MSG_ON_PAGE:
                    // The page value is read but nothing is done with it.
                    pos = (Integer) msg.obj;
                    break;
                case MSG.MSG_ON_ERROR:
                    // Codes 1 to 5 each map to a failure toast for play, pause, resume, stop or
                    // seek; other codes show nothing.
                    int errCode = (Integer) msg.obj;
                    switch (errCode) {
                        case 1:
                            ToastUtil.show(mContext, "播放失败");
                            break;

                        case 2:
                            ToastUtil.show(mContext, "暂停失败");
                            break;
                        case 3:
                            ToastUtil.show(mContext, "恢复失败");
                            break;
                        case 4:
                            ToastUtil.show(mContext, "停止失败");
                            break;
                        case 5:
                            ToastUtil.show(mContext, "进度变化失败");
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Passes the message to the base Handler after the switch for every code.
            super.handleMessage(msg);
        }
    };


    /**
     * Sets lastPostion back to 0 when it lies within the last second, and stores the duration
     * before posting, so later percentage math has its divisor.
     */
    @Override
    public void onInit(int code, boolean success, int duration, List<DocInfo> pageSizeList) {
        Log.d(TAG, "onInit");
        if (lastPostion >= duration - 1000) {
            lastPostion = 0;
        }
        this.duration = duration;
        Message msg = new Message();
        msg.what = MSG.MSG_ON_INIT;
        msg.obj = pageSizeList;
        Bundle b = new Bundle();
        b.putInt(DURATION, duration);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPlayStop() {
        Log.d(TAG, "onPlayStop");
        // obtainMessage boxes the 0 into msg.obj, and the stop case does not read it.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPlayPause() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
        Log.d(TAG, "onPlayPause");
    }

    @Override
    public void onPlayResume() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
        Log.d(TAG, "onPlayResume");
    }

    /**
     * Posted as MSG_ON_SEEK, so regular position updates and seeks both update the progress bar
     * and time text.
     */
    @Override
    public void onPosition(int pos) {
        Log.d(TAG, "onPosition==" + pos);
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_SEEK, pos));
    }

    @Override
    public void onVideoSize(int width, int height, int len) {

    }

    @Override
    public void onPageSize(int width, int height, int len) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_PAGE, width));
    }

    /**
     * A finished seek hides the loading bar that startPlay or onStopTrackingTouch showed.
     */
    @Override
    public void onSeek(int pos) {
        Log.d(TAG, "onSeek==" + pos);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAudioLevel(int pos) {
        Log.d(TAG, "onAudioLevel==" + pos);
    }

    @Override
    public void onCaching(boolean pos) {
        Log.d(TAG, "onCaching==" + pos);
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG, "onVideoStart==");
    }

    /**
     * The SDK error code travels as msg.obj and is turned into a toast in the handler.
     */
    @Override
    public void onError(int pos) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_ERROR, pos));
    }

    /**
     * Shows the controls and restarts the fade timer, as a tap on the video does; returning true
     * tells the document view the tap was handled.
     */
    @Override
    public boolean onSingleClicked(GSDocView docView) {
        clearAnimation();
        mPlayerControl.setVisibility(View.VISIBLE);
        switchVideo.setVisibility(View.VISIBLE);
        hideVideo.setVisibility(View.VISIBLE);
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTitle.setVisibility(View.VISIBLE);
        }
        timerTask();
        return true;
    }

    @Override
    public boolean onDoubleClicked(GSDocView docView) {
        return true;
    }

    @Override
    public boolean onEndHDirection(GSDocView docView, int page, int rect) {
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d(TAG, "onProgressChanged=" + progress + "fromUser=" + fromUser);

    }

    /**
     * Turns the seek bar percentage back into milliseconds, so progress 25 of a 3,600,000 ms video
     * seeks to 900,000 ms, then shows the loading bar until onSeek hides it.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != mVodPlayer) {
            int position = seekBar.getProgress();
            Log.d(TAG, "onStopTrackingTouch pos = " + position);
            boolean bseek = mVodPlayer.seekTo(position * duration / 100);
            Log.d(TAG, "onStopTrackingTouch boolean = " + bseek);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressbar.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Built in onCreate around the data list.
     */
    protected PlanAdapter mPlanAdapter;
    /**
     * Attached in onCreate; onClick and onEvent call it to download, switch module or open
     * screens.
     */
    protected PlanPresenter mPlanPresenter;
    /**
     * Row data shared with the adapter; it is only replaced in place and indexed by the row tags
     * used in onClick and onEvent.
     */
    protected List<ModuleItem> data = new ArrayList<>();

    /**
     * Serves both the plan rows and the video surface. Row views carry their list index as an
     * Integer tag, which must be a valid index into data.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_download) {
            //点击下载图标跳转到下载主页面
            int tag = (int) v.getTag();
            ModuleItem moduleItem = data.get(tag);
            mPlanPresenter.gotoDownload(moduleItem);
            return;
        }
        if (id == R.id.content_layout) {
            int tag = (int) v.getTag();
            ModuleItem moduleItem = data.get(tag);
            mPlanPresenter.switchModule(moduleItem);
            return;
        }
        // A tap on the video shows every control, with the title only in landscape, and starts a
        // new fade timer.
        if (id == R.id.live_cast) {
            mFirstClick = System.currentTimeMillis();
            clearAnimation();
            mPlayerControl.setVisibility(View.VISIBLE);
            switchVideo.setVisibility(View.VISIBLE);
            hideVideo.setVisibility(View.VISIBLE);
            if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeTitle.setVisibility(View.VISIBLE);
            }
            timerTask();
        }

    }

    //下载
    protected DownloadManager mDownloadManager;


    /**
     * An event to track the progress of the downloaded of file
     */
    public void onEvent(DownloadFileOnProgressEvent event) {
        // Checks every row. A row whose resource URL matches is updated, or at 100% handed to the
        // presenter for some modules; otherwise, at 100% only, the URL this row would have
        // requested is rebuilt for its module and compared with the event URL.
        String url = event.url;
        int moduleId = event.moduleId;
        int downloadpercentage = event.downloadPercentage;
        Log.i(TAG, url + "  downloadPercentage is " + downloadpercentage);
        for (int i = 0; i < data.size(); i++) {
            ModuleItem item = data.get(i);
            if (url.equals(item.getResourceUrl())) {
                // At completion, module ids 5, 19 and 7 pass the row index to the presenter, and
                // any other module just marks the row as downloaded.
                if (downloadpercentage == 100) {
                    if (moduleId == 5) {
                        mPlanPresenter.downloadTPOListen(i);
                    } else if (moduleId == 19) {
                        mPlanPresenter.downloadGerneralWritting(i);
                    }  else if (moduleId == 7) {
                        mPlanPresenter.downloadSpeaking(i);
                    } else {
                        data.get(i).setDownloadPercentage(downloadpercentage);
                        data.get(i).setExist(true);
                        mPlanAdapter.notifyItemChanged(i);
                    }
                } else {
                    // Partial progress only updates a row whose module id matches the event's, so
                    // a URL shared by rows of other modules is not marked.
                    if (moduleId == item.getModuleId()) {
                        data.get(i).setDownloadPercentage(downloadpercentage);
                        data.get(i).setExist(true);
                        mPlanAdapter.notifyItemChanged(i);
                    }
                }
            } else {
                // Below 100% the rows whose resource URL does not match are left alone.
                if (downloadpercentage == 100) {
                    if (moduleId == 5) {
                        // Rebuilds the request URL from the row's passage and a fixed flag and
                        // compares it with the event URL to find which row finished.
                        AjaxParams params = new AjaxParams();
                        params.put("question_id", data.get(i).getPassage() + "");
                        params.put("new_version", "1");
                        if ((Constant.READING + "?" + params.getParamString()).equals(url)) {
                            data.get(i).setDownloadPercentage(downloadpercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 3) {
                        // Same match by rebuilt request URL, here keyed by the row's group id
                        // together with fixed version and type parameters.
                        AjaxParams params = new AjaxParams();
                        params.put("questionVersion", "1.3");
                        params.put("unitId", data.get(i).getGroupId() + "");
                        params.put("moduleType", "2");
                        if ((Constant.READAFTER_UNIT_INFO + "?" + params.getParamString()).equals
                                (url)) {
                            data.get(i).setDownloadPercentage(downloadpercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 7) {
                        // Same match by rebuilt request URL, keyed by the row's group id as
                        // questionId.
                        AjaxParams params = new AjaxParams();
                        params.put("questionId", data.get(i).getGroupId() + "");
                        if ((Constant.tpoSpeaking_GET + "?" + params.getParamString()).equals(url)) {
                            data.get(i).setDownloadPercentage(downloadpercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 10) {
                        // Here the event URL is compared with the row's question URL and, on a
                        // match, a grammar screen opens instead of updating the row.
                        if (url.equals(item.getQuestionUrl())) {
                            GloableParameters.gwIds.clear();
                            GloableParameters.gIds.clear();
                            // Clears the global id lists first, then an isDone value of 1 goes to
                            // the report and anything else to the exercise.
                            if (item.getIsDone() == 1) {
                                // 语法报告页面
                                mPlanPresenter.getGrammerData(item);
                            } else {
                                // 语法做题页面
                                mPlanPresenter.skipToGrammer(item);
                            }
                        }
                    }
                    else if (moduleId == 14) {
                        if (url.equals(item.getQuestionUrl())) {
                            if (item.getIsDone() == 1) {
                                // 作文范文解析页面
                                Intent intent = new Intent(this, ZuowenJijingActivity.class);
                                // The group id is passed both as questionId and as questions_id.
                                intent.putExtra("questionId", item.getGroupId());
                                intent.putExtra("OriginName", item.getTitle());
                                intent.putExtra("questions_id", item.getGroupId());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            } else {
                                // 作文做题页面
                                Intent intent = new Intent(this, Composition.class);
                                // The TAG string is put in as both key and value, so the target
                                // screen can tell it was opened from here.
                                intent.putExtra(TAG, TAG);
                                intent.putExtra("OriginName", item.getTitle());
                                intent.putExtra("questions_id", item.getGroupId());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }
                        }
                    } else if (moduleId == 11) {
                        if (url.equals(item.getQuestionUrl())) {
                        }
                    }

                    else if (moduleId == 19) {
                        int tag = data.get(i).getGroupId();
                        AjaxParams params = new AjaxParams();
                        params.put("question_id", tag + "");
                        if (url.equals((Constant.tpoZhxz_GET + "?" + params.getParamString()))) {
                            data.get(i).setDownloadPercentage(downloadpercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 20) {
                        // On a matching question URL, isDone 1 opens the translation report and
                        // anything else the translation exercise.
                        if (url.equals(item.getQuestionUrl())) {
                            if (item.getIsDone() == 1)// 翻译报告页面
                            {
                                Intent intent = new Intent();
                                intent.setClass(this, TranslateReportActivity.class);
                                intent.putExtra("group_id", item.getGroupId());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                intent.putExtra("OriginName", item.getTitle());
                                startActivity(intent);
                            } else// 翻译做题界面
                            {
                                Intent intent = new Intent(this, TranslateActivity.class);
                                intent.putExtra("group_id", item.getGroupId());
                                intent.putExtra("OriginName", item.getTitle());
                                intent.putExtra("custom_exercise_id", item.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }
                        }
                    } else if (moduleId == 21) {
                        // Same match by rebuilt request URL, keyed by the row's group id as
                        // groupId.
                        int tag = data.get(i).getGroupId();
                        AjaxParams params = new AjaxParams();
                        params.put("groupId", tag + "");
                        if ((Constant.SpeakingExercise_GET + "?" + params.getParamString()).equals
                                (url)) {
                            data.get(i).setDownloadPercentage(downloadpercentage);
                            data.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the VOD SDK error codes to messages; any code not listed returns an empty string, so
     * onVodErr shows an empty toast.
     */
    private String getErrMsg(int err) {
        String errMsg = "";
        switch (err) {

            case 14:
                errMsg = "调用getVodObject失败";
                break;
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errMsg = "点播密码错误";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case 18:
                errMsg = "不支持移动设备";
                break;
            case -100:
                errMsg = "domain 不正确";
                break;
            case -101:
                errMsg = "超时";
                break;
            case -103:
                errMsg = "站点不可用";
                break;
            case -104:
                errMsg = "无网络请检查网络连接";
                break;
            case -105:
                errMsg = "数据过期";
                break;
            case -106:
                errMsg = "请检查填写的serviceType";
                break;
            case -107:
                errMsg = "请检查参数";
                break;
            case -201:
                errMsg = "请先调用getVodObject";
                break;

        }
        return errMsg;
    }

}
