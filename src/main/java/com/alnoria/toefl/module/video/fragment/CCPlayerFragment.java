/*
 * Drives a single video player inside a fragment. A caller passes a video id to setCurrentId,
 * startPlay points the CCPlayer at it and queues a PLAYING message, and the Handler then starts
 * playback and attaches the media and seek-bar listeners. mPlayStatus decides what the play
 * button, onPause and onResume do, and newPosition carries a paused or dragged position in
 * milliseconds into the next resume. A PROGRESS_CHANGED message reposts itself to refresh the 0 to
 * 100 seek bar and the time text every second, but only after onPrepared has set duration and
 * isPrepared. The full-screen and back buttons only request an orientation from the host activity,
 * and onConfigurationChanged then adjusts the title bar.
 */
package com.alnoria.toefl.module.video.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quasator.player.CCPlayer;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.module.video.view.VideoListDetailActivity;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;

public class CCPlayerFragment extends BaseFragment {

    private static final String TAG = "CCPlayerFragment";

    @BindView(R.id.noticonexist)
    ImageView noticonexist;
    @BindView(R.id.xm_vv_sp)
    CCPlayer videoPlayer;
    @BindView(R.id.progressbar)
    LinearLayout progressbar;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.video_hasplayed_time)
    TextView videoHasplayedTime;
    @BindView(R.id.video_pb_seekbar)
    SeekBar videoPbSeekbar;
    @BindView(R.id.flex_screen)
    ImageView flexScreen;//全屏与半屏重Flag
    @BindView(R.id.video_widget_bottom)
    LinearLayout videoWidgetBottom;
    @BindView(R.id.xm_rl_moddle_vv)
    RelativeLayout xmRlModdleVv;
    @BindView(R.id.landscape_back)
    ImageView landscapeBack;
    @BindView(R.id.landscape_video_name)
    TextView landscapeVideoName;
    @BindView(R.id.landscape_share)
    ImageView landscapeShare;
    @BindView(R.id.landscape_title)
    RelativeLayout landscapeTitle;


    /**
     * Seek bar range: progress runs 0 to 100, so a position converts as ms * 100 / duration and
     * back as duration * progress / 100.
     */
    private static final int SEEK_LENGTH = 100;//seekBar设置的长度
    /**
     * Handler code for a progress refresh; the Handler also receives MSG.PLAYING (1), so the two
     * codes must stay different.
     */
    private static final int PROGRESS_CHANGED = 0;
    /**
     * Delay in ms between reposted progress refreshes.
     */
    private static final int UPDATE_TIME = 1000;
    /**
     * True while the user's finger is on the seek bar; progress refreshes stop so the timer does
     * not move the thumb during a drag.
     */
    private boolean mDragging;
    private Context mContext;
    /**
     * Orientation last applied, portrait from onViewCreated until onConfigurationChanged sets it;
     * picks which way the full-screen button flips and whether a tap on the video also toggles the
     * title bar.
     */
    private int mCurrentOrientation;

    /**
     * Current play state, one of the MSG values; read by the play button, onPause and onResume.
     */
    private int mPlayStatus = MSG.INIT;
    /**
     * Last position in ms picked by dragging the seek bar or reached when playback was paused.
     */
    private long newPosition;
    /**
     * Video id chosen through setCurrentId; while it is empty the play button only shows a hint
     * toast.
     */
    private String currentId;
    /**
     * Total length in ms, set in onPrepared; it stays 0 until then, which getSeekBarPosition turns
     * into progress 0.
     */
    private int duration;

    /**
     * Set in onPrepared; the progress loop does nothing until this is true.
     */
    private boolean isPrepared = false;
    /**
     * Whether the bottom controls are shown; flipped by each tap on the video area.
     */
    private boolean isShowBottom = true;

    /**
     * Stores the id, shows the player, puts the title in the landscape header and starts loading.
     * It uses bound views, so it can only run after onCreateView.
     */
    public void setCurrentId(String currentId, String homeViewTitle) {
        this.currentId = currentId;
        videoPlayer.setVisibility(View.VISIBLE);
        landscapeVideoName.setText(homeViewTitle);
        startPlay(currentId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled; any other value leaves the title bar and
        // mCurrentOrientation as they were.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeTitle.setVisibility(View.VISIBLE);
            mCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscapeTitle.setVisibility(View.GONE);
            mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @OnClick({R.id.xm_rl_moddle_vv, R.id.video_play, R.id.flex_screen, R.id.landscape_back})
    public void click(View view) {
        // One handler for the four clickable views, branching on the view id.
        switch (view.getId()) {
            case R.id.video_play:

                if (TextUtils.isEmpty(currentId)) {
                    ToastUtil.show(mContext, "请点击下面视频列表进行播放");
                    return;
                }
                // INIT and STOP reload the video through startPlay, PLAYING pauses, and PAUSE
                // resumes at newPosition.
                if (mPlayStatus == MSG.INIT) {
                    Log.d(TAG, "mPlayStatus == INIT");
                    startPlay(currentId);
                } else if (mPlayStatus == MSG.PLAYING) {
                    Log.d(TAG, "mPlayStatus == PLAYING");
                    pausePlay();
                } else if (mPlayStatus == MSG.PAUSE) {
                    Log.d(TAG, "mPlayStatus == PAUSE");
                    continuePlaying();
                } else if (mPlayStatus == MSG.STOP) {
                    Log.d(TAG, "mPlayStatus == STOP");
                    startPlay(currentId);
                }
                break;
            case R.id.xm_rl_moddle_vv:

                // Hides the controls when they are shown and the reverse; in landscape the title
                // bar follows them, in portrait it is left alone.
                videoWidgetBottom.setVisibility(isShowBottom ? View.GONE : View.VISIBLE);
                if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    landscapeTitle.setVisibility(isShowBottom ? View.GONE : View.VISIBLE);
                }
                isShowBottom = !isShowBottom;
                break;
            case R.id.flex_screen:
                // Only requests the new orientation, so the title bar changes later in
                // onConfigurationChanged. The cast requires the host activity to be a
                // VideoListDetailActivity.
                if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((VideoListDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((VideoListDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.landscape_back:
                ((VideoListDetailActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Play states kept in mPlayStatus; PLAYING also serves as the Handler message that starts
     * playback.
     */
    interface MSG {
        int INIT = 0;
        int PLAYING = 1;
        int PAUSE = 2;
        int STOP = 3;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Pauses unless playback is already stopped, and also when a queued PLAYING message
            // would start it; pausePlay stores the position so onResume can continue there.
            if (mPlayStatus != MSG.STOP || mHandler.hasMessages(MSG.PLAYING)) {
                pausePlay();
            }
            Log.d(TAG, "onPause");
            // Drops a pending start and the progress loop so neither fires while the fragment is
            // in the background.
            mHandler.removeMessages(MSG.PLAYING);
            mHandler.removeMessages(PROGRESS_CHANGED);
            // Leaves the seek bar at the paused or last dragged position.
            long seekBarPosition = getSeekBarPosition(newPosition, duration);
            videoPbSeekbar.setProgress((int) seekBarPosition);
        }
    }

    public void stopPlay() {
        videoPlayer.setVisibility(View.GONE);
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
    }

    /**
     * Attaches the player and seek-bar callbacks. It runs from the PLAYING message, right after
     * start() has been called.
     */
    private void bindVideoListener() {

        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error: hide the loading indicator, stop, mark STOP so the next
                // play tap reloads through startPlay, and show a dialog that cannot be dismissed
                // by back. Returning false reports the error as not handled.
                progressbar.setVisibility(View.GONE);
                videoPlayer.stopPlayback();
                mPlayStatus = MSG.STOP;
                new AlertDialog.Builder(mContext)
                        .setTitle("对不起")
                        .setMessage("视频播放失败，请稍候重试")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                videoPlayer.stopPlayback();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return false;
            }
        });

        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration becomes known here, so the progress loop is started and isPrepared lets
                // it keep running.
                duration = mp.getDuration();
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                isPrepared = true;
                progressbar.setVisibility(View.GONE);
            }
        });

        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end, STOP makes the next play tap reload the video from the start.
                videoPlayer.stopPlayback();
                mPlayStatus = MSG.STOP;
                videoPlay.setImageResource(R.drawable.ic_play);
            }
        });

        videoPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // After a seek, playback resumes unless the user had paused, and the progress loop
                // restarts; this pairs with the pause() in onStopTrackingTouch.
                if (mPlayStatus != MSG.PAUSE) {
                    videoPlayer.start();
                }
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });

        videoPbSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores updates made by setProgress; only a drag changes newPosition.
                if (!fromUser) {
                    return;
                }
                Log.d(TAG, "onProgressChanged");
                // Maps progress back to ms: duration 200000 and progress 25 give 200000 * 25 / 100
                // = 50000.
                newPosition = (duration * progress) / SEEK_LENGTH;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch");
                mDragging = true;
                mHandler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch");
                mDragging = false;
                // Pauses before seeking to the dragged position; onSeekComplete then decides
                // whether to start again.
                videoPlayer.pause();
                videoPlayer.seekTo((int) newPosition);
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
    }

    /**
     * Reads the player position, moves the thumb and writes the played and total times separated
     * by a slash.
     */
    private void setProgress() {
        int currentPosition = videoPlayer.getCurrentPosition();
        Log.d(TAG, "videoPlayer.getCurrentPosition()" + currentPosition);
        long seekBarPosition = getSeekBarPosition(currentPosition, duration);
        videoPbSeekbar.setProgress((int) seekBarPosition);
        videoHasplayedTime.setText(TimeUtil.millsecondsToStr(currentPosition)
                + " / " + TimeUtil.millsecondsToStr(duration));
    }

    /**
     * Scales a position in ms to the 0 to 100 bar: 50000 of 200000 gives 50000 * 100 / 200000 =
     * 25. A total of 0, before preparation, returns 0 instead of dividing by zero.
     */
    private long getSeekBarPosition(long currentPostion, long totalPostion) {
        if (totalPostion != 0) {
            return (currentPostion * SEEK_LENGTH) / totalPostion;
        } else {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every queued message so the Handler does not touch the player after the fragment
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only a paused video resumes here, including one the user paused before the fragment left
        // the screen.
        if (mPlayStatus == MSG.PAUSE) {
            Log.d(TAG, "onResume()");
            continuePlaying();
        }
    }

    /**
     * Handler on the thread that creates the fragment. PROGRESS_CHANGED refreshes progress and
     * reposts itself every UPDATE_TIME ms; MSG.PLAYING starts playback, switches the button to the
     * pause icon, sets the state and binds the listeners.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    Log.d(TAG, "case PROGRESS_CHANGED");
                    // The loop ends as soon as this check fails; onPrepared, onSeekComplete,
                    // onStopTrackingTouch and continuePlaying start it again.
                    if (!mDragging && isPrepared) {
                        setProgress();
                        sendEmptyMessageDelayed(PROGRESS_CHANGED, UPDATE_TIME);
                    }
                    break;
                case MSG.PLAYING:

                    Log.d(TAG, "case PLAYING");
                    videoPlayer.requestFocus();
                    videoPlayer.start();
                    videoPlay.setImageResource(R.drawable.ic_pause);
                    mPlayStatus = MSG.PLAYING;
                    bindVideoListener();
                    break;
            }
        }
    };

    /**
     * Shows the player and controls and hides the no-video image, the reverse of showIcon.
     */
    private void hiteIcon() {
        videoPlayer.setVisibility(View.VISIBLE);
        videoWidgetBottom.setVisibility(View.VISIBLE);
        noticonexist.setVisibility(View.GONE);
    }

    private void showIcon() {
        noticonexist.setVisibility(View.VISIBLE);
        videoWidgetBottom.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
    }

    /**
     * Cancels the progress loop and shows the loading indicator, then either shows the no-video
     * state for an empty id or sets the source and queues MSG.PLAYING. With a non-empty id the
     * indicator is hidden again by onPrepared or onError.
     */
    private void startPlay(String url) {
        mHandler.removeMessages(PROGRESS_CHANGED);
        progressbar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            showIcon();
            Toast.makeText(mContext, "暂时没有视频！", Toast.LENGTH_SHORT).show();
            progressbar.setVisibility(View.GONE);
        } else {
            hiteIcon();
            videoPlayer.setCCVideoPath("YOUR_CC_USER_ID", url);
            mHandler.sendEmptyMessage(MSG.PLAYING);
        }
    }

    /**
     * Resumes from newPosition: start, restart the progress loop, then seek; onSeekComplete sees
     * PLAYING and calls start again.
     */
    private void continuePlaying() {
        videoPlayer.start();
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        videoPlayer.seekTo((int) newPosition);
        videoPlay.setImageResource(R.drawable.ic_pause);
        mPlayStatus = MSG.PLAYING;
        Log.d(TAG, "onResume()");
    }

    /**
     * Saves the paused position so continuePlaying and onPause can use it.
     */
    private void pausePlay() {
        videoPlayer.pause();
        newPosition = videoPlayer.getCurrentPosition();
        videoPlay.setImageResource(R.drawable.ic_play);
        mPlayStatus = MSG.PAUSE;
        Log.d(TAG, "pausePlay() mPlayStatus = PAUSE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the bound fields and click handlers before onViewCreated uses them, and caches the
        // context used for toasts, dialogs and orientation requests.
        ButterKnife.bind(this, view);
        mContext = getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the seek bar range to SEEK_LENGTH and starts in portrait.
        videoPbSeekbar.setMax(SEEK_LENGTH);
        landscapeShare.setVisibility(View.GONE);
        mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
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
        return R.layout.fragment_ccplayer;
    }

}
