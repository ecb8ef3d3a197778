/*
 * Plays one video at a time in an embedded player, from either an online video id or a local file
 * path. It provides a play/pause button, a 0–100 progress bar, a volume bar tied to the media
 * stream and an orientation toggle. onlinePlay and localPlayback store the source and call
 * startPlay, after which the player's prepared, seek and completion callbacks drive a Handler that
 * refreshes the progress and time once a second while playing. mPlayStatus, isPrepared and
 * mDragging are shared by the click handler, the seek bar listener and that Handler. Because views
 * are looked up in onCreateView, the public play methods need the view to exist.
 */
package com.alnoria.toefl.module.video.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quasator.player.CCPlayer;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;

/**
 * CC 视频播放页：在线播放（onlinePlay，CC 视频 id）或播放已下载的文件（localPlayback，本地路径），
 * 自带播放/暂停、进度条、音量条和横竖屏切换。放在 VideoListDetailActivity 里由列表点击驱动；
 * 放在 CCPlayerActivity 里时从参数 "isLocalPlay"、"path"、"titleName" 直接开始播放本地文件。
 */
public class CCPlayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The progress bar runs from 0 to 100, and a position converts as duration × progress / 100.
     */
    private static final int SEEK_LENGTH = 100;
    private static final int PROGRESS_CHANGED = 0;
    /**
     * The refresh period, in milliseconds, for the progress message.
     */
    private static final int UPDATE_TIME = 1000;

    /**
     * STOP follows completion, an error or stopPlay; in both INIT and STOP, the play button starts
     * again from the beginning.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_STOP = 3;

    private ImageView noticonexist;
    private CCPlayer videoPlayer;
    private LinearLayout progressbar;
    private ImageView videoPlay;
    private TextView videoHasplayedTime;
    private SeekBar videoPbSeekbar;
    private SeekBar videoVolumeSeekbar;
    private LinearLayout videoWidgetBottom;
    private RelativeLayout landscapeTitle;
    private TextView landscapeVideoName;

    private Context mContext;
    private AudioManager mAudioManager;
    private int mPlayStatus = STATUS_INIT;
    private int mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True while the user holds the progress thumb; the Handler skips updates during that time so
     * the thumb is not pulled back.
     */
    private boolean mDragging;
    /**
     * Set only in onPrepared; seeking and progress updates are skipped until then, because the
     * duration is not yet known.
     */
    private boolean isPrepared;
    private boolean isShowBottom = true;
    private int duration;
    /**
     * The target position in ms chosen on the progress bar, or the position saved on pause;
     * startPlay resets it to 0.
     */
    private long newPosition;
    /** 当前播放的 CC 视频 id，本地播放时为空 */
    private String mVideoId;
    /** 当前播放的本地文件，在线播放时为空 */
    private String mLocalPath;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_cc_play;
    }

    @Override
    protected String getFragmentPageName() {
        // Returns null, so no page name is passed to the base class.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutRes, and the views below are looked up
        // from that root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContext = getContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        noticonexist = (ImageView) view.findViewById(R.id.noticonexist);
        videoPlayer = (CCPlayer) view.findViewById(R.id.xm_vv_sp);
        progressbar = (LinearLayout) view.findViewById(R.id.progressbar);
        videoPlay = (ImageView) view.findViewById(R.id.video_play);
        videoHasplayedTime = (TextView) view.findViewById(R.id.video_hasplayed_time);
        videoPbSeekbar = (SeekBar) view.findViewById(R.id.video_pb_seekbar);
        videoVolumeSeekbar = (SeekBar) view.findViewById(R.id.video_volume_seekbar);
        videoWidgetBottom = (LinearLayout) view.findViewById(R.id.video_widget_bottom);
        landscapeTitle = (RelativeLayout) view.findViewById(R.id.landscape_title);
        landscapeVideoName = (TextView) view.findViewById(R.id.landscape_video_name);
        videoPlay.setOnClickListener(this);
        view.findViewById(R.id.xm_rl_moddle_vv).setOnClickListener(this);
        view.findViewById(R.id.flex_screen).setOnClickListener(this);
        view.findViewById(R.id.landscape_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoPbSeekbar.setMax(SEEK_LENGTH);
        // The bar's maximum equals the stream's maximum volume, so its progress maps directly to
        // the volume index.
        videoVolumeSeekbar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        setVolumeSeekBar();
        videoVolumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user changes are applied; setProgress called from setVolumeSeekBar
                    // reports fromUser as false, so syncing the bar never writes the volume back.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Hidden at first; onConfigurationChanged, and taps on the video while in landscape, show
        // it.
        landscapeTitle.setVisibility(View.GONE);
        bindVideoListener();

        Bundle args = getArguments();
        // Local playback from the arguments starts only after bindVideoListener, so the prepared
        // callback is already in place.
        if (args != null && args.getBoolean("isLocalPlay", false)) {
            localPlayback(args.getString("titleName"), args.getString("path"));
        }
    }

    /**
     * 在线播放一个 CC 视频
     */
    public void onlinePlay(String videoId, String name) {
        mVideoId = videoId;
        // Clearing the other source matters because startPlay prefers mLocalPath whenever it is
        // set.
        mLocalPath = null;
        landscapeVideoName.setText(name);
        startPlay();
    }

    /**
     * 播放已下载到本地的视频文件
     */
    public void localPlayback(String name, String path) {
        mLocalPath = path;
        mVideoId = null;
        landscapeVideoName.setText(name);
        startPlay();
    }

    /**
     * 音量条跟随系统媒体音量（音量键按下时由界面调用）
     */
    public void setVolumeSeekBar() {
        // The null checks allow this to be called before onCreateView.
        if (videoVolumeSeekbar != null && mAudioManager != null) {
            videoVolumeSeekbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public void stopPlay() {
        // Stops the progress loop first so the Handler does not read from a stopped player.
        mHandler.removeMessages(PROGRESS_CHANGED);
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
            // Hides only the player; noticonexist and the bottom bar keep their current
            // visibility.
            videoPlayer.setVisibility(View.GONE);
        }
        mPlayStatus = STATUS_STOP;
        isPrepared = false;
    }

    private boolean hasSource() {
        return !TextUtils.isEmpty(mVideoId) || !TextUtils.isEmpty(mLocalPath);
    }

    private void startPlay() {
        // Cancels pending updates and clears isPrepared so no progress from the previous video
        // shows before the new one is prepared.
        mHandler.removeMessages(PROGRESS_CHANGED);
        isPrepared = false;
        newPosition = 0;
        // With neither an id nor a path, it shows the empty placeholder and a toast instead of
        // starting.
        if (!hasSource()) {
            noticonexist.setVisibility(View.VISIBLE);
            videoWidgetBottom.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
            ToastUtil.show(mContext, "暂时没有视频！");
            return;
        }
        noticonexist.setVisibility(View.GONE);
        videoWidgetBottom.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        // A local path takes priority over an online id.
        if (!TextUtils.isEmpty(mLocalPath)) {
            videoPlayer.setVideoPath(mLocalPath);
        } else {
            videoPlayer.setCCVideoPath("YOUR_CC_USER_ID", mVideoId);
        }
        videoPlayer.requestFocus();
        // Start is requested before preparation finishes, and progress updates begin only once
        // onPrepared fires; the icon switches to pause straight away.
        videoPlayer.start();
        videoPlay.setImageResource(R.drawable.ic_pause);
        mPlayStatus = STATUS_PLAYING;
    }

    private void pausePlay() {
        videoPlayer.pause();
        // Stores the paused position in newPosition; continuePlaying then calls start on the
        // player directly.
        newPosition = videoPlayer.getCurrentPosition();
        videoPlay.setImageResource(R.drawable.ic_play);
        mPlayStatus = STATUS_PAUSE;
    }

    private void continuePlaying() {
        videoPlayer.start();
        videoPlay.setImageResource(R.drawable.ic_pause);
        mPlayStatus = STATUS_PLAYING;
        // Restarts the progress loop, which stops posting itself again once playback is not in the
        // playing state.
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
    }

    private void bindVideoListener() {
        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressbar.setVisibility(View.GONE);
                // Returning true marks the error as handled, and MediaPlayer then does not also
                // call the completion listener.
                videoPlayer.stopPlayback();
                mPlayStatus = STATUS_STOP;
                // The dialog is not cancelable, so the only way to close it is the button.
                new AlertDialog.Builder(mContext)
                        .setTitle("对不起")
                        .setMessage("视频播放失败，请稍候重试")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return true;
            }
        });
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration in ms, used both for the seek mapping and for the time label.
                duration = mp.getDuration();
                isPrepared = true;
                progressbar.setVisibility(View.GONE);
                // Sends the first progress message; the Handler keeps posting it again while
                // playing.
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ends the loop; because the status becomes STOP, the next play tap goes through
                // startPlay.
                mHandler.removeMessages(PROGRESS_CHANGED);
                mPlayStatus = STATUS_STOP;
                videoPlay.setImageResource(R.drawable.ic_play);
            }
        });
        videoPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Resumes only if the video was playing, so a seek while paused stays paused;
                // either way, one progress refresh runs.
                if (mPlayStatus == STATUS_PLAYING) {
                    videoPlayer.start();
                }
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
        videoPbSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // For example, a duration of 600000 ms and progress 25 give 150000 ms; casting
                    // to long before multiplying avoids int overflow for long videos.
                    newPosition = (long) duration * progress / SEEK_LENGTH;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Stops progress updates while the thumb is held.
                mHandler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // Seeks only once the video is prepared; before that, the chosen position stays in
                // newPosition without being applied.
                if (isPrepared) {
                    videoPlayer.seekTo((int) newPosition);
                }
                // Triggers a refresh, which the Handler ignores unless the video is prepared.
                mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_play) {
            // Without a source, the tap only shows a hint.
            if (!hasSource()) {
                ToastUtil.show(mContext, "请点击下面视频列表进行播放");
            } else if (mPlayStatus == STATUS_PLAYING) {
                pausePlay();
            } else if (mPlayStatus == STATUS_PAUSE) {
                continuePlaying();
            } else {
                // In INIT or STOP, playback starts again from the beginning through startPlay.
                startPlay();
            }
        } else if (id == R.id.xm_rl_moddle_vv) {
            isShowBottom = !isShowBottom;
            // Tapping the video toggles the bottom bar, and in landscape the title bar as well.
            videoWidgetBottom.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
            if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeTitle.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
            }
        } else if (id == R.id.flex_screen) {
            // Asks the activity for the other orientation; mCurrentOrientation itself changes only
            // when onConfigurationChanged is called.
            getActivity().setRequestedOrientation(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (id == R.id.landscape_back) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentOrientation = newConfig.orientation;
        landscapeTitle.setVisibility(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when leaving stores the position; onResume does not restart playback, so the
        // user resumes with the play button.
        if (mPlayStatus == STATUS_PLAYING) {
            pausePlay();
        }
        mHandler.removeMessages(PROGRESS_CHANGED);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeSeekBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears all pending messages so the Handler does not touch views after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The no-argument Handler binds to the creating thread's Looper, and it reads fields and views
     * without locking, relying on running on that same thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips while dragging or before preparation; a message that is skipped here does not
            // post again, which ends the loop.
            if (msg.what == PROGRESS_CHANGED && !mDragging && isPrepared) {
                int currentPosition = videoPlayer.getCurrentPosition();
                // For example, at 150000 ms of 600000 ms, the progress is 25; a duration of 0 is
                // guarded to avoid division by zero.
                videoPbSeekbar.setProgress(duration == 0 ? 0 : (int) ((long) currentPosition * SEEK_LENGTH / duration));
                videoHasplayedTime.setText(TimeUtil.millsecondsToStr(currentPosition) + " / " + TimeUtil.millsecondsToStr(duration));
                // Posts again only while playing, so a pause or stop ends the loop after one last
                // update.
                if (mPlayStatus == STATUS_PLAYING) {
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, UPDATE_TIME);
                }
            }
        }
    };
}
