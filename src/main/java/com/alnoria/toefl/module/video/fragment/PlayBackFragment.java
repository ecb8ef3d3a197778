/*
 * Hosts playback of a recorded webcast: it shows the video, the slide document, a seek bar with a
 * time label, and a small draggable window that can be swapped with the main one or hidden. A
 * caller passes a detail response to setPlayBackDetailResp, which asks VodSite for a vod object.
 * The onVodObject callback then starts the VODPlayer on the bound video and document views. Player
 * callbacks post messages to mHandler, which updates the play icon, progress and time on the
 * handler's thread. mPlaystatus holds the play state shared by the play button, the lifecycle
 * methods and the player callbacks, and mCurrentOrientation picks the layout sizes and the drag
 * bounds.
 */
package com.alnoria.toefl.module.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.utils.SystemUtils;
import com.alnoria.toefl.utils.TimeUtil;

import java.util.List;

public class PlayBackFragment extends BaseFragment implements VodSite.OnVodListener, VODPlayer.OnVodPlayListener,
        GSDocView.OnDocViewEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        View.OnTouchListener {

    private static final String TAG = "PlayBackFragment";
    @BindView(R.id.docView)
    GSDocView mDocView;
    @BindView(R.id.player_status)
    ImageView mPlayerStatus;
    @BindView(R.id.live_cast)
    GSVideoView mLiveCast;
    @BindView(R.id.landscape_share)
    ImageView landscapeShare;
    @BindView(R.id.landscape_video_name)
    TextView landscapeVideoName;
    @BindView(R.id.landscape_title)
    RelativeLayout landscapeTitle;
    @BindView(R.id.switch_screen_orientation)
    ImageView switchScreenOrientation;
    @BindView(R.id.live_cast_video)
    FrameLayout liveCastVideo;
    @BindView(R.id.player_progress)
    SeekBar mPlayerProgress;
    @BindView(R.id.progressbar)
    LinearLayout progressbar;
    @BindView(R.id.video_framelayout)
    ReverseFrameLayout videoFramelayout;
    @BindView(R.id.switch_video)
    ImageView switchVideo;
    @BindView(R.id.hide_video)
    ImageView hideVideo;
    @BindView(R.id.player_control)
    LinearLayout mPlayerControl;
    @BindView(R.id.landscape_back)
    ImageView landscapeBack;
    @BindView(R.id.video_time)
    TextView videoTime;

    /**
     * Created in onCreateView, so setPlayBackDetailResp, the play button and the lifecycle methods
     * that use it must run after the view has been created.
     */
    private VODPlayer mVodPlayer;
    private VodSite mVodSite;
    /**
     * Set only by onVodObject; while it is empty the play button does nothing.
     */
    private String mVodId;
    /**
     * Total length in milliseconds, stored by onInit; it scales progress between milliseconds and
     * the 0..100 percentage used by the seek bar.
     */
    private int duration;
    /**
     * Start offset applied with seekTo once the player reports init; onInit resets it to 0 when it
     * lies within the last second of the video.
     */
    private int lastPostion = 0;
    /**
     * True while the small window is visible; swapping the windows is allowed only in that case.
     */
    private boolean isShowSmallWindow = true;
    /**
     * Set by setPlayBackDetailResp and cleared by stopPlay; configuration changes re-layout the
     * screen only while it is true.
     */
    private boolean isForeGround = false;
    private boolean isShowBottom = true;
    /**
     * Play state: 0 not started, 1 playing after start or init, 2 stopped, 9 paused, 10 resumed
     * after a pause.
     */
    private int mPlaystatus = 0;
    private int mCurrentOrientation;
    private Context mContext;

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the fragment; messages with codes that have no case here are dropped silently.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG.MSG_ON_INIT:
                int initDuration = msg.getData().getInt(DURATION);

                Log.i(TAG, "MSG_ON_INIT duration = " + initDuration);
                // Applies the saved offset once the player knows the video length.
                mVodPlayer.seekTo(lastPostion);
                break;

            case MSG.MSG_ON_STOP:
                mPlayerStatus.setImageResource(R.drawable.ic_play);
                break;
            case MSG.MSG_ON_POSITION:
            case MSG.MSG_ON_SEEK:
                // Converts a millisecond position into a percentage for the seek bar, e.g. pos
                // 30000 with duration 120000 gives 30000 * 100 / 120000 = 25.
                int pos = (Integer) msg.obj;
                int result = pos * 100 / duration;
                Log.d(TAG, "MSG.MSG_ON_SEEK=" + result);
                mPlayerProgress.setProgress(result);
                videoTime.setText(TimeUtil.millsecondsToStr(pos) + " / " + TimeUtil.millsecondsToStr(duration));

                break;
            case MSG.MSG_ON_ERROR:
                break;
            }
        }

    };
    private static final String DURATION = "DURATION";

    /**
     * Entry point for a new video: builds the SDK parameters and requests a vod object, whose
     * callback starts playback. Resetting the state to 0 keeps the play button from pausing a
     * player that has not started yet.
     */
    public void setPlayBackDetailResp(PlayBackDetailResp detailResp) {
        initParam(detailResp);
        landscapeVideoName.setText(detailResp.getName());
        this.isForeGround = true;
        this.mPlaystatus = 0;
    }

    private void initData(PlayBackDetailResp detailResp) {
        setTabTitle(detailResp.getName());
        landscapeVideoName.setText(detailResp.getName());
        loadImg(detailResp.getImgUrl());
    }

    /**
     * Loads the cover image asynchronously. On success the bitmap becomes the document view's
     * default image, and on failure a placeholder drawable becomes its background.
     */
    protected void loadImg(String url) {
        ImageLoader.getInstance().loadImage(url, ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(final String imageUri, final View view) {
            }

            @Override
            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                Drawable drawable = PlayBackFragment.this.getResources().getDrawable(
                        R.drawable.ic_homepage_image_plan_default);
                mDocView.setBackgroundDrawable(drawable);
            }

            @Override
            public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);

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
     * Wires the listeners: single taps on the video or the document toggle the controls, and
     * touches on either of them drag that view.
     */
    private void initView() {
        landscapeShare.setVisibility(View.GONE);
        showController(isShowBottom);
        mPlayerProgress.setOnSeekBarChangeListener(this);
        mDocView.setBackgroundColor(0xff000000);
        mLiveCast.setBackgroundColor(0xff000000);
        mLiveCast.setOnClickListener(this);
        mLiveCast.setOnTouchListener(this);
        mDocView.setOnDocViewClickedListener(this);
        mDocView.showAdaptViewWidth();
        mDocView.setOnTouchListener(this);
    }

    /**
     * State 9 is set both by the pause button and by onPause, so returning to the screen resumes
     * playback in either case and switches the icon back to pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPlaystatus == 9) {
            mVodPlayer.resume();
            mPlaystatus = 10;
            mPlayerStatus.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * Runs after onCreateView, so the ButterKnife bindings and mContext are already set when the
     * views are configured.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        showPortraitView();
    }

    @OnClick({ R.id.switch_video, R.id.landscape_back, R.id.player_status, R.id.hide_video,
            R.id.switch_screen_orientation, R.id.landscape_share })
    public void click(View view) {
        switch (view.getId()) {
        // Forces portrait; the matching re-layout happens later in onConfigurationChanged.
        case R.id.landscape_back:
            Activity activity = (Activity) mContext;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case R.id.switch_screen_orientation:
            Activity a = (Activity) mContext;
            // Decides from mCurrentOrientation, which changes only when showPortraitView or
            // showLandscapeView runs, not at the moment of the request.
            if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            break;
        case R.id.switch_video:
            if (isShowSmallWindow) {
                videoFramelayout.reverseHierarchy();
            }
            break;
        case R.id.hide_video:
            // Flag and view are toggled together so that the switch_video button knows whether the
            // foreground window can be swapped.
            isShowSmallWindow = !isShowSmallWindow;
            videoFramelayout.hideOrShowForeView();
            break;
        case R.id.player_status:
            if (TextUtils.isEmpty(mVodId)) {
                return;
            }
            // First press before onVodObject has set the state to 1 starts playback directly with
            // the known id.
            if (mPlaystatus == 0) {
                startPlay(mVodId);
                mPlayerStatus.setImageResource(R.drawable.ic_pause);
                mPlaystatus = 1;
                return;
            }
            // States 1 and 10 both mean playing, so either one pauses and moves to state 9; state
            // 9 resumes and moves to state 10.
            if (mPlaystatus == 1 || mPlaystatus == 10) {
                mVodPlayer.pause();
                mPlayerStatus.setImageResource(R.drawable.ic_play);
                mPlaystatus = 9;
            } else {
                if (mPlaystatus == 9) {
                    mVodPlayer.resume();
                    mPlayerStatus.setImageResource(R.drawable.ic_pause);
                    mPlaystatus = 10;
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes are ignored until a video has been set and after stopPlay.
        if (isForeGround) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showLandscapeView();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showPortraitView();
            }
        }
    }

    /**
     * Raw screen coordinates of the previous touch event, used to compute the drag delta for each
     * move.
     */
    private int lastX = 0, lastY = 0;

    /**
     * Drags the video or document view inside the player frame. The bounds come from the frame's
     * layout params, and in portrait the title bar height is added to the height.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();
        int displayWidth = layoutParams.width;
        int displayHeight = 0;
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayHeight = layoutParams.height;
        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait height includes the title bar height because the moves use raw screen
            // coordinates.
            displayHeight = layoutParams.height + SystemUtils.getTitleBarHeight((Activity) mContext);
        }

        Log.d(TAG, "displayWidth=" + displayWidth);
        Log.d(TAG, "displayHeight=" + displayHeight);
        // Only the two content views can be dragged; any other view is passed through untouched.
        if (v.getId() != R.id.live_cast && v.getId() != R.id.docView) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves all four edges by the finger delta, then clamps them while keeping the view's
            // size.
            int dx = (int) event.getRawX() - lastX;
            int dy = (int) event.getRawY() - lastY;
            int l = v.getLeft() + dx;
            int b = v.getBottom() + dy;
            int r = v.getRight() + dx;
            int t = v.getTop() + dy;

            if (l < 0) {
                l = 0;
                r = l + v.getWidth();
            }
            // Clamping example: display width 1080, view width 300, new left 1000 gives right
            // 1300, which exceeds 1080, so right becomes 1080 and left 780.
            if (r > displayWidth) {
                r = displayWidth;
                l = r - v.getWidth();
            }

            if (t < 0) {
                t = 0;
                b = t + v.getHeight();
            }
            if (b > displayHeight) {
                b = displayHeight;
                t = b - v.getHeight();
            }
            v.layout(l, t, r, b);
            // The last position is updated after each move so the next delta is relative, not
            // cumulative.
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        }
        // Returning false lets the view's own click handling still run, so a tap without dragging
        // still toggles the controls.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the foreground flag before stopping, so later configuration changes no longer
     * re-layout this screen.
     */
    public void stopPlay() {
        isForeGround = false;
        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }
    }

    /**
     * Stops before releasing so the player is never released while it is playing.
     */
    public void release() {
        stopPlay();
        if (mVodPlayer != null) {
            mVodPlayer.release();
        }
    }

    /**
     * Fills InitParam from the response as a WEBCAST service and registers this fragment as the
     * vod listener; the result arrives in onVodObject or onVodErr.
     */
    private void initParam(PlayBackDetailResp detailResp) {
        InitParam initParam = new InitParam();
        initParam.setDomain(detailResp.getHost());
        initParam.setLiveId(detailResp.getBroadcastId());
        initParam.setVodPwd(detailResp.getPassword());
        initParam.setServiceType(ServiceType.WEBCAST);
        mVodSite = new VodSite(mContext);
        mVodSite.setVodListener(this);
        mVodSite.getVodObject(initParam);
    }

    /**
     * 竖直显示界面
     */
    private void showPortraitView() {
        liveCastVideo.setVisibility(View.VISIBLE);
        mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        int[] displayMetrics = SystemUtils.getDisplayMetrics((Activity) mContext);
        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();
        layoutParams.width = displayMetrics[0];
        // 隐藏标题栏
        landscapeTitle.setVisibility(View.GONE);
        // Main frame gets the full screen width and a height of width * 14 / 25, e.g. 1080 gives
        // 604.
        layoutParams.height = displayMetrics[0] * 14 / 25;
        liveCastVideo.setLayoutParams(layoutParams);

        // The last child of the reversible frame is the one sized as the small window.
        int lastIndex = videoFramelayout.getChildCount() - 1;
        View childAt = videoFramelayout.getChildAt(lastIndex);
        ViewGroup.LayoutParams layoutParams1 = childAt.getLayoutParams();
        // Small window width is the frame width divided by 3.48, with a 4:3 height, e.g. 1080
        // gives 310 by 232.
        layoutParams1.width = (int) (layoutParams.width / 3.48);
        layoutParams1.height = layoutParams1.width * 3 / 4;
        childAt.setLayoutParams(layoutParams1);

    }

    /**
     * 横向显示界面
     */
    private void showLandscapeView() {
        liveCastVideo.setVisibility(View.VISIBLE);
        videoTime.setVisibility(View.VISIBLE);
        // 显示标题栏
        landscapeTitle.setVisibility(View.VISIBLE);
        mCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;
        int[] displayMetrics = SystemUtils.getDisplayMetrics((Activity) mContext);
        int statusBarHeight = SystemUtils.getStatusBarHeight(mContext);
        ViewGroup.LayoutParams layoutParams = liveCastVideo.getLayoutParams();
        // Landscape fills the whole display with the main frame.
        layoutParams.width = displayMetrics[0];
        layoutParams.height = displayMetrics[1];
        liveCastVideo.setLayoutParams(layoutParams);

        int lastIndex = videoFramelayout.getChildCount() - 1;
        View childAt = videoFramelayout.getChildAt(lastIndex);
        ViewGroup.LayoutParams layoutParams1 = childAt.getLayoutParams();
        // Small window is a quarter of the width at 4:3, e.g. 1920 gives 480 by 360.
        layoutParams1.width = layoutParams.width / 4;
        layoutParams1.height = layoutParams1.width * 3 / 4;
        childAt.setLayoutParams(layoutParams1);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses a playing video and records state 9 so onResume can resume.
        if (mPlaystatus == 1 || mPlaystatus == 10) {
            mVodPlayer.pause();
            mPlaystatus = 9;
            mPlayerStatus.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_cast) {
            // Tap on the video toggles the control bar, just as a single tap on the document does.
            isShowBottom = !isShowBottom;
            showController(isShowBottom);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Returning true consumes the tap so the document view does not handle it further.
     */
    @Override
    public boolean onSingleClicked(GSDocView gsDocView) {
        isShowBottom = !isShowBottom;
        showController(isShowBottom);
        return true;
    }

    /**
     * In landscape the title bar is made INVISIBLE rather than GONE, so it keeps its space; in
     * portrait it stays hidden by showPortraitView.
     */
    private void showController(boolean isShowControl) {
        mPlayerControl.setVisibility(isShowControl ? View.VISIBLE : View.GONE);
        switchVideo.setVisibility(isShowControl ? View.VISIBLE : View.GONE);
        hideVideo.setVisibility(isShowControl ? View.VISIBLE : View.GONE);
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTitle.setVisibility(isShowControl ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onDoubleClicked(GSDocView gsDocView) {
        return false;
    }

    @Override
    public boolean onEndHDirection(GSDocView gsDocView, int i, int i1) {
        return false;
    }

    /**
     * Called when a seek finishes; it hides the loading indicator that onStopTrackingTouch showed,
     * posting the change to the UI thread.
     */
    @Override
    public void onSeek(int i) {
        Log.d(TAG, "onSeek==" + i);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressbar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Converts the seek bar percentage back to milliseconds, e.g. progress 25 with duration 120000
     * seeks to 30000, then shows the loading indicator until onSeek arrives.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVodPlayer != null) {
            int playerPos = seekBar.getProgress();
            Log.d(TAG, "onStopTrackingTouch pos = " + playerPos);
            boolean flag = mVodPlayer.seekTo(playerPos * duration / 100);
            Log.d(TAG, "onStopTrackingTouch boolean = " + flag);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressbar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Vod object is ready: requests the first page of chat and Q&A history and the vod detail,
     * then starts playback and marks state 1 with the pause icon.
     */
    @Override
    public void onVodObject(final String vodId) {
        mVodSite.getChatHistory(vodId, 1);
        mVodSite.getQaHistory(vodId, 1);
        mVodId = vodId;
        mVodSite.getVodDetail(mVodId);
        startPlay(vodId);
        mPlaystatus = 1;
        mPlayerStatus.setImageResource(R.drawable.ic_pause);
    }

    /**
     * Only logs the duration and storage reported for the vod.
     */
    @Override
    public void onVodDetail(final VodObject vodObject) {
        if (vodObject != null) {
            long l = vodObject.getDuration();
            Log.d(TAG, "duration=" + l);
            vodObject.getEndTime();
            vodObject.getStartTime();
            final long totalSize = vodObject.getStorage();
            Log.d(TAG, "storage=" + totalSize);

        }
    }

    /**
     * 开始播放
     *
     * @param vodId
     */
    private void startPlay(String vodId) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.VISIBLE);
            }
        });
        mVodPlayer.setGSVideoView(mLiveCast);
        mVodPlayer.setGSDocView(mDocView);
        mVodPlayer.play(vodId, this, "");
    }

    /**
     * Shows a short toast for known error codes; unknown codes map to an empty message, so no
     * toast appears.
     */
    @Override
    public void onVodErr(final int errCode) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressbar.setVisibility(View.GONE);
                String errMsg = getErrMsg(errCode);
                if (!TextUtils.isEmpty(errMsg)) {
                    Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Negative codes and codes 14 to 18 each have a fixed message; every other code returns the
     * empty string.
     */
    private String getErrMsg(int errCode) {
        String errMsg = "";
        switch (errCode) {
        case -201:
            errMsg = "请先调用getVodObject";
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

        default:
            break;
        }
        return errMsg;
    }

    @Override
    public void onAudioLevel(final int level) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoSize(final int i, final int i1, final int i2) {

    }

    /**
     * Message codes shared by the player callbacks and mHandler; the pause and resume codes reuse
     * the values 9 and 10 of the play states.
     */
    interface MSG {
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

    @Override
    public void onPageSize(final int arg0, final int arg1, int pgCnt) {
        // Handler has no case for the page code, so this message has no visible effect.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_PAGE, arg0));
    }

    @Override
    public void onPosition(final int arg0) {
        Log.d(TAG, "onPosition==" + arg0);
        // Posted as a seek message so that the handler refreshes the progress bar and the time
        // label.
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_SEEK, arg0));
    }

    @Override
    public void onInit(int playerID, boolean isSupportVideo, int duration, List<DocInfo> docInfos) {
        Log.d(TAG, "onInit");
        // Example: duration 60000 and saved offset 59500 is at least 59000, so playback starts
        // from 0 instead of at the very end.
        if (lastPostion >= duration - 1000) {
            lastPostion = 0;
        }

        this.duration = duration;
        Message msg = new Message();
        msg.what = MSG.MSG_ON_INIT;
        msg.obj = docInfos;
        Bundle data = new Bundle();
        data.putInt(DURATION, duration);
        msg.setData(data);
        mHandler.sendMessage(msg);
        // Marks the state as playing so the play button pauses rather than starting again.
        mPlaystatus = 1;
    }

    @Override
    public void onChat(final List<ChatMsg> arg0) {
    }

    @Override
    public void onPlayStop() {
        Log.d(TAG, "onPlayStop");
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
        // State 2 is matched by neither branch of the play button, and the handler switches the
        // icon to play.
        mPlaystatus = 2;
    }

    @Override
    public void onCaching(boolean arg0) {

    }

    @Override
    public void onError(int errCode) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_ERROR, errCode));
    }

    @Override
    public void onPlayPause() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
        Log.d(TAG, "onPlayPause");
        // Mirrors the player's own pause so the button and onResume see state 9.
        mPlaystatus = 9;
    }

    @Override
    public void onPlayResume() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
        Log.d(TAG, "onPlayResume");
        // Mirrors the player's own resume as state 10, which the play button treats as playing.
        mPlaystatus = 10;
    }

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2, boolean arg3) {

    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2, boolean arg3) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Base class supplies the inflated view; the bindings, mContext and the player must exist
        // before onViewCreated and setPlayBackDetailResp use them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        mContext = getContext();
        mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        mVodPlayer = new VODPlayer();

        // Initialises the VodSite SDK with the fragment's context; the result callback only logs
        // its message.
        VodSite.init(mContext, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean arg0, int arg1, String arg2) {
                Log.d(TAG, "onTaskRet=" + arg2);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_playback;
    }
}
