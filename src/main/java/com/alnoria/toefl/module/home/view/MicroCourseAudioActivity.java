/*
 * Plays a course's audio list through MediaService, starting from the course, chosen audio and
 * list in the launching intent, or from the service's own list when it is already playing that
 * course. Playback requests go to MediaService as intents carrying an option number. Status
 * numbers come back as local broadcasts on the action string and drive the play button, the list
 * highlight and the progress timer. Starting a track first checks storage permission, then
 * downloads or reuses the file, and only then starts the service with the local path. The static
 * AudioUtil.CURRENT_OPTION is shared state that play() dispatches on, MediaService's static fields
 * are read to sync with what is already playing, and a Timer polls the player every 500 ms and
 * posts position and duration to the UI thread.
 */
package com.alnoria.toefl.module.home.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.utils.ServiceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.http.CallBackDown;
import com.alnoria.toefl.module.home.Receiver.MediaPlayerStatusReceiver;
import com.alnoria.toefl.module.home.adapter.MicroCourseAudioListAdapter;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微课程音频
 */
public class MicroCourseAudioActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_micro_course_title)
    TextView tvMicroCourseTitle;
    @BindView(R.id.iv_micro_course_audio)
    ImageView ivMicroCourseAudio;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_audio_list)
    ImageView ivAudioList;

    /**
     * Id of the audio the launcher asked for; -1 when the extra is absent, which skips the
     * auto-play step in revMsg.
     */
    private int audioId;
    /**
     * -1 when absent, in which case revMsg adopts the service's list if a player exists; it is
     * sent to the service with every full play request.
     */
    private int courseId;
    /**
     * Index into audios of the selected track; -1 means none is chosen yet, and the play button
     * clamps it to 0 before calling play().
     */
    private int currentAudioPosition=-1;
    private int previousPosition = -1;
    private ImageLoader imageLoader;
    private ArrayList<Course.Audio> audios;
    private String audioUrl;
    private Timer timer;
    /**
     * Last values the timer thread read from the player, later read on the UI thread; the seek bar
     * takes them directly as max and progress, so its units are the player's milliseconds.
     */
    private int duration;
    private int currentPosition;
    private Dialog audioListDialog;
    private TextView tvListTitle;
    private RecyclerView rvContent;
    private TextView tvClose;
    private MicroCourseAudioListAdapter mAdapter;
    private Context mContext;
    private MediaPlayerStatusReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The receiver's filter listens on this action, and it is put in every service intent so
     * status broadcasts reach this screen.
     */
    private String action = "com.alnoria.toefl.module.home.view.MicroCourseAudioActivity";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_micro_course_audio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // revMsg runs first and may start a download, the receiver is registered next, and the
        // adapter is only created in initData, so code reached before initData must not touch
        // mAdapter.
        super.onCreate(savedInstanceState);
        mContext = this;
        imageLoader = ImageLoader.getInstance();
        revMsg();
        regReceiver();
        setListener();
        initData();
    }

    private void regReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        receiver = new MediaPlayerStatusReceiver() {
            @Override
            public void getMediaPlayStatus(Intent intent) {
                // -1 when the extra is missing, which falls to default and does nothing.
                int mediaPlayerStatus = intent.getIntExtra("mediaPlayerStatus", -1);
                switch (mediaPlayerStatus) {
                    // Highlights the current row and starts polling; sendTimerTask does nothing if
                    // a timer already runs.
                    case 2:
                        mAdapter.setCurrentPosition(currentAudioPosition);
                        sendTimerTask(MediaService.mediaPlayer);
                        break;
                    // This branch and the next stop polling, clear the play button's selected
                    // state and stop the list animation.
                    case 3:
                        timerCancel();
                        ivPlay.setSelected(false);
                        mAdapter.resetPlayerAnim();
                        break;

                    case 4:
                        timerCancel();
                        ivPlay.setSelected(false);
                        mAdapter.resetPlayerAnim();
                        break;
                    // Option 0 makes the next play tap reload the track instead of resuming it,
                    // and the elapsed label is set to the full duration.
                    case 5:
                        timerCancel();
                        ivPlay.setSelected(false);
                        AudioUtil.CURRENT_OPTION = 0;
                        String end = TimeUtil.intToString(duration);
                        tvStart.setText(end);
                        sbProgress.setMax(duration);
                        mAdapter.resetPlayerAnim();
                        break;
                    case 7:
                        // The service changed track by itself, so the index is copied from its
                        // static field before audios is indexed.
                        currentAudioPosition = MediaService.currentAudioPosition;
//                        自动播放下一首更新页面信息
                        if (audios != null && !audios.isEmpty()) {
                            Course.Audio audio = audios.get(currentAudioPosition);
                            tvMicroCourseTitle.setText(audio.getTitle());
                            imageLoader.displayImage(audio.getImage(), ivMicroCourseAudio);
                            if (mAdapter != null) {
                                mAdapter.setCurrentPosition(currentAudioPosition);
                                sendTimerTask(MediaService.mediaPlayer);
                            }
                        }
                        break;
                    // Resets to the first track with option 0, so the next play tap loads
                    // audios[0] afresh, and the elapsed label shows zero time.
                    case 8:
                        AudioUtil.CURRENT_OPTION = 0;
                        currentAudioPosition = 0;
                        ivPlay.setSelected(false);
                        String startTime=TimeUtil.intToString(0);
                        tvStart.setText(startTime);
                        sbProgress.setMax(duration);
                        mAdapter.resetPlayerAnim();
                        break;
                    default:
                        break;

                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);

    }

    /**
     * 获取信息
     */
    private void revMsg() {
        // Missing extras leave both ids at -1 and audios null, unless the service branch below
        // replaces the list.
        courseId = getIntent().getIntExtra("courseId", -1);
        audioId = getIntent().getIntExtra("audioId", -1);
        audios = getIntent().getParcelableArrayListExtra("audios");
        AudioUtil.CURRENT_OPTION = 0;
//        服务已经启动且播放的是本课程的音频，或者未指定课程
        if ((ServiceUtils.isServiceRunning(mContext, MediaService.class.getName()) && courseId == MediaService.courseId
                || courseId == -1) && MediaService.mediaPlayer!=null) {
            audios=MediaService.audios;
            currentAudioPosition=MediaService.currentAudioPosition;
            Course.Audio audio = audios.get(currentAudioPosition);
            tvMicroCourseTitle.setText(audio.getTitle());
            imageLoader.displayImage(audio.getImage(), ivMicroCourseAudio);
            if (MediaService.mediaPlayer.isPlaying()) {
                // Option 1 makes the next play tap send the pause request.
                AudioUtil.CURRENT_OPTION = 1;
                ivPlay.setSelected(true);
                sendTimerTask(MediaService.mediaPlayer);
            }
        }

        if (audioId != -1) {
            currentAudioPosition = getCurrentAudioPosition();

            // Service not running or on another course gives a fresh load. Same course and already
            // playing the requested id is left alone. Otherwise (same course, but paused or
            // another track) option is reset to 0 so play() reloads.
            if (!ServiceUtils.isServiceRunning(mContext, MediaService.class.getName()) || courseId != MediaService.courseId) {
                play();

            }
//            点击相同的视频不做任何操作
            else if (courseId == MediaService.courseId && (MediaService.mediaPlayer.isPlaying() && audioId == audios.get(MediaService.currentAudioPosition).getId())) {
//                不做任何操作
            } else {
                AudioUtil.CURRENT_OPTION = 0;
                play();
            }
        }
    }
    /**
     * Linear scan that returns the last index whose id equals audioId, or 0 when none matches or
     * the list is null; e.g. ids [10, 20, 30] with audioId 30 give 2.
     */
    private int getCurrentAudioPosition() {
        int position = 0;
        if (audios != null) {
            for (int i = 0; i < audios.size(); i++) {
                if (audios.get(i).getId() == audioId) {
                    position = i;
                }
            }
        }
        return position;
    }

    private void setListener() {
        //        设置seekBar监听
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
//                拖动结束后播放位置
                int progress = seekBar.getProgress();
                startService(null, 5, progress);
            }
        });
        ivPrevious.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivAudioList.setOnClickListener(this);
    }

    private void initData() {
        setLeftViewAsBackButton();
        setTabTitle("正在播放");
        // Built before the list dialog exists so that receiver callbacks can update its highlight.
        mAdapter = new MicroCourseAudioListAdapter(this, audios);
    }

    /**
     * Polls mp every 500 ms after a 5 ms delay on a Timer thread; the timer == null guard keeps
     * repeated calls from stacking timers.
     */
    private void sendTimerTask(final MediaPlayer mp) {
        if (timer == null) {
            timer = new Timer();
            //获取当前播放的位置
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A failed read is printed and the previous values are kept.
                    try {
                        duration = mp.getDuration();
                        currentPosition = mp.getCurrentPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stops polling once the end is reached; if both read 0 it stops on the first
                    // tick. The UI post below still runs for that tick.
                    if(currentPosition>=duration){
                        timerCancel();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tvStart != null) {
                                tvStart.setText(TimeUtil.intToString(currentPosition));
                            }
                            if (tvEnd != null) {
                                tvEnd.setText(TimeUtil.intToString(duration));
                            }
                            if (sbProgress != null) {
                                sbProgress.setProgress(currentPosition);
                                sbProgress.setMax(duration);
                            }
                        }
                    });
                }
            }, 5, 500);
        }
    }

    /**
     * Clearing the reference lets a later sendTimerTask create a new timer.
     */
    private void timerCancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previous:
//                上一个
                previous();
                break;
            case R.id.iv_play:
                if(currentAudioPosition<0){
                    currentAudioPosition=0;
                }
                play();
                break;
            case R.id.iv_next:
//                下一个
                next();
                break;
            case R.id.iv_audio_list:
                showAudioList();
                break;
            // These two ids belong to the list dialog and its rows, which use this activity as
            // their click listener.
            case R.id.tv_close:
                if (audioListDialog != null) {
                    audioListDialog.cancel();
                }
                break;
            case R.id.rl_audio:
                onClickAudioListItem(v);
                break;
            default:
                break;

        }
    }

    /**
     * 上一个
     */
    public void previous() {
        // At index 0 only a toast is shown; otherwise it steps back, forces option 0 and loads.
        if (currentAudioPosition > 0) {
            currentAudioPosition -= 1;
            AudioUtil.CURRENT_OPTION = 0;
            play();
        } else {
            ToastUtil.show(mContext, "已经是第一个音频了");
        }
    }

    /**
     * 下一个
     */
    public void next() {
        // With 3 tracks index 2 is the last, so 2 < 2 fails and the toast shows.
        if (currentAudioPosition < audios.size() - 1) {
            currentAudioPosition += 1;
            AudioUtil.CURRENT_OPTION = 0;
            play();
        } else {
            ToastUtil.show(mContext, "已经是最后一个音频了");
        }
    }

    /**
     * 列表item点击
     *
     * @param view 被点击的列表项，tag 为音频位置
     */
    private void onClickAudioListItem(View view) {
        AudioUtil.CURRENT_OPTION = 0;
        previousPosition = currentAudioPosition;
        // The tag must hold an Integer, which the cast unboxes; option 0 above forces a reload
        // even when the tapped row is the current track.
        currentAudioPosition = (int) view.getTag();
        play();
    }

    /**
     * 播放音频
     */
    public void play() {
        switch (AudioUtil.CURRENT_OPTION) {
//默认
            case 0:
                // In case 0 only the title, cover and button change here; playback starts
                // asynchronously after the permission check and download.
                Course.Audio audio = audios.get(currentAudioPosition);
                audioUrl = audio.getPlayUrl();
//              开启服务播放
                requestPermission();
                tvMicroCourseTitle.setText(audio.getTitle());
                imageLoader.displayImage(audio.getImage(), ivMicroCourseAudio);
                ivPlay.setSelected(true);
                break;
//          暂停
            case 1:
                // Options 1 and 3 both send request 2 and clear the button; option 2 sends request
                // 3 and selects it.
                startService(null, 2);
                ivPlay.setSelected(false);

                break;

//            继续
            case 2:
                startService(null, 3);
                ivPlay.setSelected(true);
                break;
            case 3:
                startService(null, 2);
                ivPlay.setSelected(false);
                break;
            default:
                break;

        }
    }

    private void requestPermission() {
        // Request code 101 ties this to the check in onRequestPermissionsResult; without the grant
        // the download never starts.
        if (!PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        } else {
            downAudio();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // A denied or empty result shows the denial notice and no download happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downAudio();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    private void downAudio() {
        ProgressDialog.showLoading(mContext, View.VISIBLE);
        DownLoadUtils.downMicroCourseAudioFile(audioUrl, new CallBackDown() {
            @Override
            public void onLoading(int total) {
            }
            @Override
            public void success(String path) {
                // Both success paths hide the loader, show the file's length and start the service
                // with option 1 and the local path.
                ProgressDialog.showLoading(mContext, View.GONE);
                String time = TimeUtil.intToString(AudioUtil.getInstance().getAudioLength(path));
                if (tvEnd != null) {
                    tvEnd.setText(time);
                }
                startService(path, 1);
            }

            @Override
            public void fileAlreadyExists(String path) {
                ProgressDialog.showLoading(mContext, View.GONE);
                int audioLength = AudioUtil.getInstance().getAudioLength(path);
                String time = TimeUtil.intToString(audioLength);
                tvEnd.setText(time);
                // Only the existing-file path also sets the seek bar's max here.
                sbProgress.setMax(audioLength);
                startService(path, 1);
            }


            @Override
            public void failure(Throwable throwable, int i, String s) {
                ProgressDialog.showLoading(mContext, View.GONE);
                ToastUtil.show(mContext, "下载音频失败");
            }
        });
    }

    /**
     * 播放服务
     */
    private void startService(String path, int option) {
        // Full request: course, index and the whole list go along so the service can play and
        // advance within the list.
        Intent intent = new Intent(mContext, MediaService.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("option", option);
        intent.putExtra("path", path);
        intent.putExtra("currentAudioPosition", currentAudioPosition);
        intent.putExtra("action", action);
        intent.putParcelableArrayListExtra("audios", audios);
        mContext.startService(intent);

    }

    /**
     * 播放服务
     */
    private void startService(String path, int option, int position) {
        // Short request used for seeking: it carries no course, index or list, only option, path,
        // target position and action.
        Intent intent = new Intent(mContext, MediaService.class);
        intent.putExtra("option", option);
        intent.putExtra("path", path);
        intent.putExtra("currentPosition", position);
        intent.putExtra("action", action);
        mContext.startService(intent);
    }

    private void showAudioList() {
        // The first call builds a full-width dialog anchored to the bottom, showing it before the
        // content and window are set; later calls re-show it and scroll to the current row.
        if (audioListDialog == null) {
            audioListDialog = new Dialog(mContext, R.style.dialog);
            audioListDialog.show();
            audioListDialog.setCancelable(true);
            audioListDialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(mContext, R.layout.dialog_micro_course_audio, null);
            audioListDialog.setContentView(view);
            Window window = audioListDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
            assignViews(view);
            setAudioListListener();
            initAudioList();
        } else {
            audioListDialog.show();
            rvContent.scrollToPosition(currentAudioPosition);
        }
        // The running check comes before the static player is read; a player that is not playing
        // gets the row animation cleared.
        if (ServiceUtils.isServiceRunning(mContext, MediaService.class.getName()) && mAdapter != null) {
            if (!MediaService.mediaPlayer.isPlaying()) {
                mAdapter.resetPlayerAnim();
            }
        }


    }

    private void assignViews(View view) {
        // With audios null the title line throws and the catch prints it; the three views are
        // already assigned by then.
        try {
            tvListTitle = (TextView) view.findViewById(R.id.tv_list_title);
            rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
            tvClose = (TextView) view.findViewById(R.id.tv_close);
            tvListTitle.setText("播放列表(" + audios.size() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAudioListListener() {
        tvListTitle.setOnClickListener(this);
        rvContent.setOnClickListener(this);
        tvClose.setOnClickListener(this);

    }

    private void initAudioList() {
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(mAdapter);
        // With no track chosen (-1) the highlight and scroll are skipped.
        if (currentAudioPosition != -1) {
            mAdapter.setCurrentPosition(currentAudioPosition);
            rvContent.scrollToPosition(currentAudioPosition);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop further callbacks and UI posts to this
        // finished screen.
        localBroadcastManager.unregisterReceiver(receiver);
        timerCancel();
    }
}
