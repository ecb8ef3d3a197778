/*
 * Shows one day's plan audios and plays them through AudioCourseService, which it binds to reach
 * the MediaPlayer and also starts with command intents carrying an "option" code. On view creation
 * it reads planId, binds the service, registers a local broadcast receiver and asks the presenter
 * to load the plan; the presenter's bindData callback builds the adapter and the index list of
 * type-1 audios. Clicks on the activity's toolbar go to play, previous and next. The receiver
 * reacts to status broadcasts by starting or cancelling a 500 ms timer that copies the player
 * position into the toolbar. The static AudioUtil.CURRENT_OPTION chooses what play sends, and stop
 * resets it, the toolbar and the binding when the page is hidden or destroyed.
 */
package com.alnoria.toefl.module.plan.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.plan.adapter.AudioCourseAdapter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.module.plan.service.AudioCourseService;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.viewmodel.Audio;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;
import com.alnoria.toefl.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioCourseFragment extends Fragment implements View.OnClickListener, PlanView {

    private View view;
    private Context mContext;
    private RecyclerView rvContent;
    private List<Audio> audios;
    private AudioCourseAdapter mAdapter;
    private PlanData mPlanData;
    private PlanPresenter mPlanPresenter;
    private Timer timer;
    private MediaPlayerStatusReceiver receiver;
    /**
     * Set from plan status in bindData; when false, previous and next may only land on audios of
     * type 1.
     */
    private boolean isAvailable;
    /**
     * Ascending list positions of every audio whose type is 1, rebuilt each time bindData runs.
     */
    private ArrayList<Integer> canListenArray;
    private int lastTimeAudioPosition = -1;
    private int currentAudioPosition;
    private String audioUrl;
    private int planId;
    /**
     * Index into canListenArray, not into audios; initCanListenArray uses it to pick the starting
     * audio.
     */
    private int canListenPosition = 0;
    /**
     * Toolbar views owned by the activity; null until setAudioToolHolder is called, which is why
     * several methods check it.
     */
    private NewPlanActivity.AudioToolHolder toolHolder;
    private boolean isVisibleToUser;
    /**
     * duration and currentPosition are written on the timer thread and read on the UI thread and
     * in the receiver, so they hold the last values a timer tick saw.
     */
    private int duration;
    private int currentPosition;
    private AudioCourseService audioCourseService;
    private boolean bind;
    /**
     * Serves both as the broadcast filter in regReceiver and as the "action" extra in every start
     * intent sent to the service.
     */
    private String action = "com.alnoria.toefl.module.plan.fragment.AudioCourseFragment";
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The presenter comes from getInstance, so this view is attached here and detached in
        // onDestroy.
        mPlanPresenter = PlanPresenterImpl.getInstance(mContext);
        mPlanPresenter.setModuleFrom(0);
        mPlanPresenter.attachView(this);
        //停止后台音乐 或者停止及可听播放
        MediaService.pauseMediaServiceAudio(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.fragment_audio_course, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        revMeg();
        bindService();
        regReceiver();
        assignViews();
        initData();
        setListener();
    }


    private void bindService() {
        if (!bind) {
            Intent intent = new Intent(mContext, AudioCourseService.class);
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The service is also started with startService, so unbinding alone would leave it running;
     * stopService is called too, but only when a connection was recorded.
     */
    private void unBindService() {
        if (bind) {
            bind = false;
            mContext.unbindService(connection);
            Intent intent = new Intent(mContext, AudioCourseService.class);
            mContext.stopService(intent);
        }
    }

    //注册
    private void regReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        receiver = new MediaPlayerStatusReceiver();
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void revMeg() {
        // Arguments must be set on the fragment; a missing "planId" key yields 0.
        planId = getArguments().getInt("planId", 0);
    }

    private void assignViews() {
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
    }


    private void initData() {
        // Results arrive through the PlanView callbacks, bindData in particular; resetting
        // CURRENT_OPTION makes the next play fetch the audio first.
        mPlanPresenter.loadOneDayPlan(planId, 0);
        AudioUtil.CURRENT_OPTION = 0;
    }

    private void setListener() {
        if (toolHolder != null) {
            toolHolder.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The seek bar's max is set from the duration, so its progress is a position
                    // in the same units, sent with option 5.
                    int targetPosition = seekBar.getProgress();
                    startService(null, 5, targetPosition);
                }
            });
        }

    }

    private void sendTimerTask(final MediaPlayer mp) {
        // Only one timer exists at a time; a second start while one runs keeps the existing timer.
        if (timer == null) {
            timer = new Timer();
            // Runs after 5 ms and then every 500 ms on the Timer's background thread, which is why
            // view updates are posted with runOnUiThread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // With a null player the fields keep the values from an earlier tick.
                        if (mp != null) {
                            duration = mp.getDuration();
                            currentPosition = mp.getCurrentPosition();
                        }
                        // Reaching the end cancels the timer, but this tick still posts one last
                        // UI update.
                        if (currentPosition >= duration) {
                            timerCancel();
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toolHolder.tvStart.setText(TimeUtil.getTimeCount(currentPosition));
                                toolHolder.tvEnd.setText(TimeUtil.getTimeCount(duration));
                                toolHolder.sbProgress.setProgress(currentPosition);
                                toolHolder.sbProgress.setMax(duration);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5L, 500L);
        }
    }

    private void timerCancel() {
        // Clearing the field lets sendTimerTask create a new timer later, since a cancelled Timer
        // cannot be rescheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                play();
                break;
            case R.id.iv_previous:
                previous();
                break;
            case R.id.iv_next:
                next();
                break;
            // The tapped view's tag must be an Integer list position, or the cast fails. Setting
            // CURRENT_OPTION to 0 makes play fetch the newly chosen audio.
            case R.id.rl_audio:
                AudioUtil.CURRENT_OPTION = 0;
                lastTimeAudioPosition = currentAudioPosition;
                currentAudioPosition = (int) view.getTag();
                play();
                break;
        }
    }

    public void previous() {
        // Without isAvailable, landing on a non-type-1 audio jumps to the previous entry of
        // canListenArray. Example: types [2,1,2,1] give canListenArray [1,3]; from 3 the step
        // lands on 2, indexOf(3) is 1, so canListenPosition becomes 0 and position 1 plays. From 1
        // the step lands on 0, indexOf(1) is 0, so the position is restored to 1 and a toast is
        // shown.
        if (currentAudioPosition > 0) {
            lastTimeAudioPosition = currentAudioPosition;
            currentAudioPosition--;
            Audio audio = audios.get(currentAudioPosition);
            if (!isAvailable && audio.getType() != 1) {
                canListenPosition = canListenArray.indexOf(lastTimeAudioPosition);
                if (canListenPosition > 0) {
                    currentAudioPosition = canListenArray.get(--canListenPosition);
                } else {
                    currentAudioPosition++;
                    ToastUtil.show(mContext, "已经是第一个可试听音频了");
                    return;
                }
            }
            AudioUtil.CURRENT_OPTION = 0;
            play();
        } else {
            ToastUtil.show(mContext, "已经是第一个音频了");
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public void next() {
        // Mirrors previous. With canListenArray [1,3] and four audios: from 1 the step lands on 2
        // (type 2), indexOf(1) is 0, which is below 1, so canListenPosition becomes 1 and position
        // 3 plays. From 3 the outer check fails and a toast is shown.
        if (currentAudioPosition < audios.size() - 1) {
            lastTimeAudioPosition = currentAudioPosition;
            currentAudioPosition++;
            Audio audio = audios.get(currentAudioPosition);
            if (!isAvailable && audio.getType() != 1) {
                canListenPosition = canListenArray.indexOf(lastTimeAudioPosition);
                if (canListenPosition < canListenArray.size() - 1) {
                    currentAudioPosition = canListenArray.get(++canListenPosition);
                } else {
                    currentAudioPosition--;
                    ToastUtil.show(mContext, "已经是最后一个可试听音频了");
                    return;
                }
            }
            AudioUtil.CURRENT_OPTION = 0;
            play();
        } else {
            ToastUtil.show(mContext, "已经是最后一个音频了");
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public void play() {
        // Case 0 takes the current audio's URL through permission check and download before
        // anything plays. Cases 1 and 3 send option 2 and deselect the play button, and case 2
        // sends option 3 and selects it. Any other value does nothing.
        switch (AudioUtil.CURRENT_OPTION) {
            case 0:
                audioUrl = audios.get(currentAudioPosition).getAudioUrl();
                requestPermission();
                toolHolder.ivPlay.setSelected(true);
                break;
            case 1:
                startService(null, 2);
                toolHolder.ivPlay.setSelected(false);
                break;
            case 2:
                startService(null, 3);
                toolHolder.ivPlay.setSelected(true);
                break;
            case 3:
                startService(null, 2);
                toolHolder.ivPlay.setSelected(false);
                break;

        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // audioUrl is kept in a field because a permission prompt finishes later in
        // onRequestPermissionsResult, which downloads that same URL.
        if (PermissionHelper.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downAudio(audioUrl);
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code passed to askPermission; only a first result of
        // PERMISSION_GRANTED triggers the download.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downAudio(audioUrl);
            } else {
                PermissionHelper.showPermissionDeny(getActivity(), "存储", "练习等");
            }
        }
    }

    private void downAudio(String url) {
        // Every callback below hides this dialog first, so it closes whether the download succeeds
        // or fails.
        ProgressDialog.showLoading(mContext, View.VISIBLE);
        DownLoadUtils.downAudioCourseFile(url, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String path) {
                ProgressDialog.showLoading(mContext, View.GONE);
                int audioLength = AudioUtil.getInstance().getAudioLength(path);
                String timeCount = TimeUtil.getTimeCount(audioLength);
                toolHolder.tvEnd.setText(timeCount);
                toolHolder.sbProgress.setMax(audioLength);
                // Option 1 is the only command sent with a file path; the other commands pass
                // null.
                startService(path, 1);

            }

            @Override
            public void success(String path) {
                ProgressDialog.showLoading(mContext, View.GONE);
                int audioLength = AudioUtil.getInstance().getAudioLength(path);
                String timeCount = TimeUtil.getTimeCount(audioLength);
                toolHolder.tvEnd.setText(timeCount);
                startService(path, 1);
            }

            @Override
            public void failure(Throwable t, int statusCode, String strMsg) {
                ProgressDialog.showLoading(mContext, View.GONE);
                ToastUtil.show(mContext, "下载音频失败");
            }
        });
    }

    /**
     * Each command is a new start intent carrying option, path and this fragment's action string;
     * starting a running service only delivers the intent to it.
     */
    private void startService(String path, int option) {
        Intent intent = new Intent(mContext, AudioCourseService.class);
        intent.putExtra("option", option);
        intent.putExtra("path", path);
        intent.putExtra("action", action);
        mContext.startService(intent);
    }

    /**
     * Adds a currentPosition extra and is used only by the seek bar, with option 5.
     */
    private void startService(String path, int option, int currentPosition) {
        Intent intent = new Intent(mContext, AudioCourseService.class);
        intent.putExtra("option", option);
        intent.putExtra("path", path);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("action", action);
        mContext.startService(intent);
    }

    /**
     * Makes this fragment the click listener for the toolbar buttons, which onClick tells apart by
     * view id.
     */
    public void setAudioToolHolder(NewPlanActivity.AudioToolHolder toolHolder) {
        this.toolHolder = toolHolder;
        this.toolHolder.ivPrevious.setOnClickListener(this);
        this.toolHolder.ivPlay.setOnClickListener(this);
        this.toolHolder.ivNext.setOnClickListener(this);
        this.toolHolder.rlBottom.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (toolHolder != null && toolHolder.rlBottom != null) {
            if (isVisibleToUser && audios != null) {
                bindService();
                toolHolder.rlBottom.setVisibility(View.VISIBLE);
            } else {
                toolHolder.rlBottom.setVisibility(View.GONE);
                stop();
            }
        }
    }

    @Override
    public void bindData(PlanData planData) {
        mPlanData = planData;
        // Only statuses 12 and 13 set isAvailable; any other status limits navigation to type-1
        // audios.
        isAvailable = (this.mPlanData.getPlanStatus() == 12) || (mPlanData.getPlanStatus() == 13);
        audios = planData.getAudios();
        if (toolHolder != null && audios != null && isVisibleToUser) {
            toolHolder.rlBottom.setVisibility(View.VISIBLE);
        } else if (toolHolder != null) {
            toolHolder.rlBottom.setVisibility(View.GONE);
        }
        // Must follow the assignments above, since initCanListenArray reads both audios and
        // isAvailable.
        initCanListenArray();
        mAdapter = new AudioCourseAdapter(mContext, this, audios, mPlanData.getPlanStatus());
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(mAdapter);
    }

    private void initCanListenArray() {
        canListenArray = new ArrayList<>();
        if (audios != null) {
            for (int i = 0; i < audios.size(); i++) {
                if (audios.get(i).getType() == 1) {
                    canListenArray.add(i);
                }
            }
            // With limited access the starting audio is canListenArray at canListenPosition, so
            // types [2,1,2,1] start at position 1. With full access currentAudioPosition is left
            // as it is.
            if (!isAvailable && !canListenArray.isEmpty()) {
                currentAudioPosition = canListenArray.get(canListenPosition);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlanPresenter.detachView(this);
        // The receiver exists only if onViewCreated ran, hence the null checks.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        stop();
    }

    /**
     * Cancels the timer, clears the adapter's highlighted row with -1, resets the toolbar,
     * CURRENT_OPTION and the position to 0, then unbinds and stops the service, so the next play
     * starts with a fresh fetch.
     */
    private void stop() {
        timerCancel();
        if (mAdapter != null) {
            mAdapter.setCurrentPosition(-1);
        }
        if (toolHolder != null) {
            toolHolder.ivPlay.setSelected(false);
            toolHolder.tvStart.setText(TimeUtil.getTimeCount(0));
            toolHolder.sbProgress.setProgress(0);
        }
        AudioUtil.CURRENT_OPTION = 0;
        currentAudioPosition = 0;
        unBindService();
    }

    /**
     * The binder is used only to reach the service's MediaPlayer for the progress timer; bind
     * records whether unbindService may be called.
     */
    private ServiceConnection connection = new ServiceConnection() {//创建ServiceConnection对象
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bind = true;
            AudioCourseService.AudioCourseBinder audioBinder = (AudioCourseService.AudioCourseBinder) iBinder;
            audioCourseService = audioBinder.getAudioCourseService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bind = false;
        }
    };


    @Override
    public void refreshData(PlanData mPlanData) {

    }

    @Override
    public void bindPlanDescription(PlanDescription description) {

    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void isFailure(int state, int code, BaseInfo baseInfo) {

    }

    class MediaPlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before bindData has built the adapter, or before the toolbar
            // is set, are ignored.
            if (toolHolder == null || mAdapter == null) {
                return;
            }
            // A missing extra yields -1, which matches no case and changes nothing.
            int playState = intent.getIntExtra("mediaPlayerStatus", -1);
            switch (playState) {
                // Status 2 starts the progress timer from the bound service's player and
                // highlights the current row; without a binding only the highlight happens.
                case 2:
                    if (audioCourseService != null) {
                        sendTimerTask(audioCourseService.getMediaPlayer());
                    }
                    mAdapter.setCurrentPosition(currentAudioPosition);
                    break;
                // Status 3 deselects the play button and resets the list animation but keeps the
                // timer running; status 4 also cancels it.
                case 3:
                    toolHolder.ivPlay.setSelected(false);
                    mAdapter.resetPlayerAnim();
                    break;
                case 4:
                    timerCancel();
                    toolHolder.ivPlay.setSelected(false);
                    mAdapter.resetPlayerAnim();
                    break;
                // Status 5 cancels the timer, shows the last known duration as elapsed time and
                // sets CURRENT_OPTION to 0, so the next play fetches and starts the current audio
                // again.
                case 5:
                    timerCancel();
                    toolHolder.ivPlay.setSelected(false);
                    AudioUtil.CURRENT_OPTION = 0;
                    String timeCount = TimeUtil.getTimeCount(duration);
                    toolHolder.tvStart.setText(timeCount);
                    toolHolder.sbProgress.setMax(duration);
                    mAdapter.resetPlayerAnim();
                    break;
            }
        }
    }
}
