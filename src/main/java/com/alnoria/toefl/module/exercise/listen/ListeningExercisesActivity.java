package com.alnoria.toefl.module.exercise.listen;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaroria.library_exo.ExoMediaPlayer;
import com.quaroria.library_exo.IMediaPlayer;
import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.exercise.listen.adapter.ListeningExercisesTitleAdapter;
import com.alnoria.toefl.module.exercise.listen.adapter.ListenningExercisesAdapter;
import com.alnoria.toefl.module.exercise.listen.model.ListenningSubmitResp;
import com.alnoria.toefl.module.exercise.listen.model.SubmitParam;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, the click listener for every control and the player's prepared,
 * error and completion listener, so all the state below is read and written from those entry
 * points.
 */
public class ListeningExercisesActivity extends BaseActivity implements ListeningExercisesView, View.OnClickListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener {
    @BindView(R.id.iv_translation)
    ImageView ivTranslation;
    @BindView(R.id.iv_list)
    ImageView ivList;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.iv_play_model)
    ImageView ivPlayModel;
    @BindView(R.id.iv_play_anim)
    ImageView ivPlayAnim;
    @BindView(R.id.iv_is_show)
    ImageView ivIsShow;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_paragraph)
    TextView tvParagraph;
    @BindView(R.id.tv_sentence)
    TextView tvSentence;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.rl_playing_content)
    RelativeLayout rlPlayingContent;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rv_title)
    RecyclerView rvTitle;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rl_play_list)
    RelativeLayout rlPlayList;
    @BindView(R.id.fl_play_list)
    FrameLayout flPlayList;

    /**
     * Created in bindListenData; move, smoothMoveToPosition and the scroll listener use it, so
     * they depend on the data having been bound first.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created in findView with this activity as its listener; stopped, reset and released in
     * onDestroy.
     */
    private IMediaPlayer mediaPlayer;
    private ListenningExercisesAdapter mAdapter;
    private ListeningExercisesTitleAdapter titleAdapter;

    /**
     * Read from intent extras in revMsg, each defaulting to 0 when absent; exerciseId also names
     * the local audio file and is passed to the download.
     */
    private int questionsId;
    private int dayId;
    private int exerciseId;
    private Context mContext;
    /**
     * Cycled by speed clicks in the order 1.0, 1.2, 0.5, 0.8, then back to 1.0; onPrepared
     * reapplies the selected entry so a speed picked before preparing still takes effect.
     */
    private float[] speeds = {1.0f, 1.2f, 0.5f, 0.8f};
    private int speedsIndex = 0;//倍速的索引
    /**
     * Set true in onPrepared and false in onCompletion; while false, play, previous, next and
     * sentence taps go through requestPermission, downAudio and readyToPlay instead of seeking the
     * player.
     */
    private boolean isPlayed;//判断片段是否被播放过（是否调用过prepare）
    /**
     * Index 0 is sentence mode, 1 paragraph mode and 2 full-text mode, matching the toasts in
     * switchingMode; the index picks the start point in getPlayStartTime and the stop point in the
     * runnable.
     */
    private int[] playModels = {R.drawable.icon_sentence_1, R.drawable.icon_period, R.drawable.icon_fulltext};
    private int playModelsIndex = 0;//播放模式的索引
    /**
     * Index 0 is shown while audio plays and index 1 while it is paused or stopped.
     */
    private int[] playStatus = {R.drawable.icon_stop, R.drawable.icon_play};//播放状态 0：播放，1：停止
    /**
     * Used both as an index into sentences and as an adapter position, so each bean's
     * getPosition() is treated as its own list index; the runnable and seek-bar handler update it
     * from the audio position.
     */
    private int currentPosition = 0;
    /**
     * Entries whose isType() is true are skipped by every position search and by getResults, and
     * nextSentence and previousSentence step over one such entry.
     */
    private List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences;
    private ListenExercisesResult resp;
    /**
     * Start offset in milliseconds computed by getPlayStartTime for the current mode.
     */
    private long startTime = 0;
    /**
     * Value -1000 means no stop limit; any other value is the millisecond position after which the
     * runnable pauses playback, e.g. a sentence ending at 12.5 s gives 12500.
     */
    private long stopTime = -1000;
    /**
     * Created on the main thread and used only to post runnable and timingRunnable; onDestroy
     * removes everything still queued on it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ListeningExercisesPresenter presenter;
    private AnimationDrawable playerAnim;
    /**
     * Target position the scroll listener finishes moving to when move is true; both are set by
     * move and smoothMoveToPosition.
     */
    private int mIndex = 0;
    private boolean move;
    private String title;

    @Override
    protected void loadViewLayout() {
        // Binds views and registers with EventBus so onEvent receives events; onDestroy
        // unregisters.
        setContentView(R.layout.listening_exercises_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = this;
    }

    @Override
    protected void findView() {
        // The presenter must exist before init requests the exercise data, and the player before
        // any click can reach it.
        presenter = new ListeningExercisesPresenterImpl(mContext);
        presenter.attachView(this);
        mediaPlayer = new ExoMediaPlayer(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    protected void setListener() {
        ivTranslation.setOnClickListener(this);
        ivList.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        flPlayList.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        ivPlayModel.setOnClickListener(this);
        ivIsShow.setOnClickListener(this);
        rlPlayingContent.setOnClickListener(this);
        rvContent.setOnClickListener(this);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only after smoothMoveToPosition scrolled a target lying below the screen
                // into view; once scrolling stops, the target is pulled to the top by its current
                // offset, e.g. mIndex 20 with first visible 14 gives child 6, whose top distance
                // becomes the scroll amount.
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在recyclerView中的位置
                    int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                    // The target may not be among the laid-out children, in which case no second
                    // scroll is made.
                    if (0 <= n && n < rvContent.getChildCount()) {
                        //获取要置顶的项顶部离RecyclerView顶部的距离
                        int top = rvContent.getChildAt(n).getTop();
                        //最后的移动
                        rvContent.smoothScrollBy(0, top);
                    }
                }
            }
        });

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only on release, so one seek is made per drag rather than one per progress
                // change.
                int progress = seekBar.getProgress();
                tvStart.setText(TimeUtil.getTimeCount(progress));
                mediaPlayer.seekTo(progress);
                // Marks the sentence the adapter reports as previous as not listened (0), which is
                // the flag getResults later submits.
                int position = mAdapter.getPreviousPosition();
                if (position != -1) {//将上一条设为未听
                    sentences.get(position).setIsListened(0);
                }
                // Finds the sentence whose window strictly contains the new position; with
                // audioStart 3.2 and audioEnd 7.8 the window is 3200 to 7800 ms exclusive, so 5000
                // matches and exactly 3200 matches none, leaving the state unchanged.
                for (int i = 0; i < sentences.size(); i++) {
                    ListenExercisesResult.ParagraphListBean.SentenceListBean bean = sentences.get(i);
                    if (!bean.isType()) {
                        if (progress < bean.getAudioEnd() * 1000 && progress > bean.getAudioStart() * 1000) {
                            currentPosition = bean.getPosition();
                            // The stop point is set to this sentence's end here whatever the play
                            // mode is, and the runnable recomputes it on its next tick.
                            stopTime = (long) (bean.getAudioEnd() * 1000);
                            mAdapter.setCurrentPosition(currentPosition);
                            move(currentPosition);
                            rvTitle.scrollToPosition(currentPosition);
                            // Updates the paragraph and sentence labels; translate2 formats the
                            // paragraph number for the label.
                            tvParagraph.setText("第" + TimeUtil.translate2(bean.getParagraphNumber()) + "段");
                            tvSentence.setText("第" + bean.getSentenceNumber() + "句");
                            return;
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void init() {
        // revMsg must come first because the title and questionsId used on the next lines come
        // from the intent; the receiver registered here is unregistered in onDestroy.
        revMsg();
        setTitle(title);
        mStartTime = TimeUtil.getCurrentTimeString();
        mHandler.postDelayed(timingRunnable, 1000);
        presenter.getLiseningData(questionsId);
        registerReceiver(offScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * Listens only for screen-off broadcasts while the activity exists.
     */
    private final OffScreenReceiver offScreenReceiver = new OffScreenReceiver();

    private void revMsg() {
        Intent intent = getIntent();
        questionsId = intent.getIntExtra("questions_id", 0);
        dayId = intent.getIntExtra("dayId", 0);
        exerciseId = intent.getIntExtra("exerciseId", 0);
        title = intent.getStringExtra("title");
    }

    @Override
    public void bindListenData(ListenExercisesResult resp, List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences) {
        // Both values are kept for later clicks, the runnable and submission; sentences must be
        // set before any playback starts since the runnable iterates it.
        this.resp = resp;
        this.sentences = sentences;
        String audioUrl = resp.getAudioUrl();
        // Without an audio URL all playback controls are hidden and only the text lists remain
        // usable.
        if (TextUtils.isEmpty(audioUrl)) {//判断音频链接是否存在
            hideAudioView();
        } else {
            showAudioView();
            // The local file is the audio folder plus exerciseId plus the URL's extension, e.g.
            // exerciseId 42 and a URL ending in .mp3 gives folder/42.mp3; its length sets the end
            // label and seek-bar maximum before any download.
            int index = audioUrl.lastIndexOf(".");
            String suffix = audioUrl.substring(index);
            String path = FileOperate.createAudioFolder("listenningExercises") + "/" + exerciseId + suffix;
            int duration = AudioUtil.getInstance().getAudioLength(path);
            String time = TimeUtil.getTimeCount(duration);
            tvEnd.setText(time);
            sbProgress.setMax(Integer.parseInt(duration + ""));
        }
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvContent.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ListenningExercisesAdapter(this, sentences);
        // Whether translations exist is judged from the second entry only; with fewer than two
        // entries the button keeps its current visibility.
        if (sentences != null && sentences.size() > 1) {
            if (TextUtils.isEmpty(sentences.get(1).getContentCn())) {//判断是否存在原文翻译如果不存在这隐藏；
                ivTranslation.setVisibility(View.INVISIBLE);
            } else {
                ivTranslation.setVisibility(View.VISIBLE);
            }
        }
        rvContent.setAdapter(mAdapter);

        // The title list shares the same sentence list as the content list, so both adapters index
        // positions the same way.
        rvTitle.setLayoutManager(new LinearLayoutManager(mContext));
        titleAdapter = new ListeningExercisesTitleAdapter(this, sentences);
        rvTitle.setAdapter(titleAdapter);
    }

    void hideAudioView() {
        // The show/hide icon's selected state mirrors whether the playing panel is hidden.
        ivIsShow.setSelected(true);
        rlPlayingContent.setVisibility(View.GONE);
        rl_progress.setVisibility(View.GONE);
        rlPlay.setVisibility(View.GONE);
        ivIsShow.setVisibility(View.INVISIBLE);
        tvSpeed.setVisibility(View.GONE);
        ivPlayModel.setVisibility(View.GONE);
    }

    void showAudioView() {
        ivIsShow.setSelected(false);
        rlPlayingContent.setVisibility(View.VISIBLE);
        rl_progress.setVisibility(View.VISIBLE);
        rlPlay.setVisibility(View.VISIBLE);
        ivIsShow.setVisibility(View.VISIBLE);
        tvSpeed.setVisibility(View.VISIBLE);
        ivPlayModel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_translation:
                // Clicks can arrive before bindListenData has created the adapter.
                if (mAdapter == null) {
                    return;
                }
                if (mAdapter.isShowCn()) {
                    mAdapter.setShowCn(false);
                    ivTranslation.setSelected(false);
                } else {
                    mAdapter.setShowCn(true);
                    ivTranslation.setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_list:
                // Syncs the title list's highlight with the playing sentence before showing the
                // overlay.
                ivList.setSelected(true);
                titleAdapter.setCurrentPosition(currentPosition);
                flPlayList.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_close:
                ivList.setSelected(false);
                flPlayList.setVisibility(View.GONE);
                break;
            case R.id.iv_previous:
                previousSentence();
                break;
            case R.id.iv_next:
                nextSentence();
                break;
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.tv_speed:
                // The button is selected only while a non-default speed is active; wrapping past
                // the last entry returns to 1.0 and clears the selection.
                speedsIndex++;
                tvSpeed.setSelected(true);
                if (speedsIndex >= speeds.length) {
                    speedsIndex = 0;
                    tvSpeed.setSelected(false);
                }
                mediaPlayer.setSonicSpeed(speeds[speedsIndex]);
                tvSpeed.setText("X" + speeds[speedsIndex]);
                break;
            case R.id.iv_play_model:
                switchingMode();
                break;
            case R.id.iv_is_show:
                int visibility;
                // Toggles the playing panel; the icon is selected while the panel is hidden.
                visibility = rlPlayingContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                ivIsShow.setSelected(visibility == View.GONE);
                rlPlayingContent.setVisibility(visibility);
                break;
            case R.id.rl_sentence:
                // The sentence bean is stored on the row view under the rl_sentence key; the row
                // is highlighted even when there is no audio, then the click stops if the URL is
                // empty.
                ListenExercisesResult.ParagraphListBean.SentenceListBean bean = (ListenExercisesResult.ParagraphListBean.SentenceListBean) v.getTag(R.id.rl_sentence);
                mAdapter.setCurrentPosition(bean.getPosition());
                if (resp != null) {
                    String audioUrl = resp.getAudioUrl();
                    if (TextUtils.isEmpty(audioUrl)) {
                        return;
                    }
                }
                // Seconds become milliseconds, e.g. 4.25 s gives 4250; the seek bar is set first
                // because onPrepared reads its progress as the first-play start position.
                int start = (int) (bean.getAudioStart() * 1000);//开始位置
                sbProgress.setProgress(start);
                stopTime = (long) (bean.getAudioEnd() * 1000);//结束位置
                tvStart.setText(TimeUtil.getTimeCount(start));
                // Before preparation the start position travels through the seek bar; afterwards
                // the player is seeked directly.
                if (!isPlayed) {
                    requestPermission();
                } else {
                    mediaPlayer.seekTo(start);
                    startAudio();
                }
                break;
            case R.id.rl_sentence_title:
                // Title rows carry their bean in the untagged view tag, and this path also scrolls
                // the content list to the chosen sentence.
                bean = (ListenExercisesResult.ParagraphListBean.SentenceListBean) v.getTag();
                titleAdapter.setCurrentPosition(bean.getPosition());
                mAdapter.setCurrentPosition(bean.getPosition());
                move(bean.getPosition());
                if (resp != null) {
                    String audioUrl = resp.getAudioUrl();
                    if (TextUtils.isEmpty(audioUrl)) {
                        return;
                    }
                }
                start = (int) (bean.getAudioStart() * 1000);//开始位置
                sbProgress.setProgress(start);
                stopTime = (long) (bean.getAudioEnd() * 1000);//结束位置
                tvStart.setText(TimeUtil.getTimeCount(start));
                if (!isPlayed) {
                    requestPermission();
                } else {
                    mediaPlayer.seekTo(start);
                    startAudio();
                }
                break;
        }
    }


    private void switchingMode() {
        // Cycles 0, 1, 2 and back to 0; the new mode takes effect on the runnable's next tick and
        // on the next resume through getPlayStartTime.
        playModelsIndex++;
        if (playModelsIndex >= playModels.length) {
            playModelsIndex = 0;
        }
        ivPlayModel.setBackgroundResource(playModels[playModelsIndex]);
        if (playModelsIndex == 0) {
            ToastUtil.show(mContext, "句子精听");
        } else if (playModelsIndex == 1) {
            ToastUtil.show(mContext, "段落精听");
        } else {
            ToastUtil.show(mContext, "全文精听");
        }
    }

    private void playOrPause() {
        // Resuming seeks to the start of the current sentence or paragraph, or to 0 in full-text
        // mode, rather than continuing from the paused spot.
        if (!isPlayed) {
            requestPermission();
        } else if (mediaPlayer.isPlaying()) {//正在播放：暂停
            pauseAudio();
        } else {//停止状态：播放
            getPlayStartTime();
            startAudio();
        }
    }

    /**
     * 播放下一句
     */
    private void nextSentence() {
        // Steps one entry forward and, if that entry is a type entry, one more; currentPosition is
        // not changed here but is updated by the runnable once playback enters the chosen
        // sentence, and past the last entry nothing is selected and start stays 0.
        int position = currentPosition + 1;
        int position2 = currentPosition + 2;
        long start = 0;
        if (sentences != null && position < sentences.size()) {
            ListenExercisesResult.ParagraphListBean.SentenceListBean sentence = sentences.get(position);
            if (sentence.isType()) {
                sentence = sentences.get(position2);
            }
            mAdapter.setCurrentPosition(sentence.getPosition());
            start = (long) (sentence.getAudioStart() * 1000);
            sbProgress.setProgress((int) start);
            stopTime = (long) (sentence.getAudioEnd() * 1000);
        }
        if (!isPlayed) {
            requestPermission();
        } else {
            mediaPlayer.seekTo(start);
            startAudio();
        }
        ToastUtil.show(mContext, "下一句");
    }

    /**
     * 播放上一句
     */
    private void previousSentence() {
        int position = currentPosition - 1;
        int position2 = currentPosition - 2;
        long start = 0;
        // Position 0 is never chosen as a previous sentence; otherwise one entry back is taken, or
        // two when the one before is a type entry.
        if (position >= 1) {
            ListenExercisesResult.ParagraphListBean.SentenceListBean sentence = sentences.get(position);
            if (sentence.isType()) {
                sentence = sentences.get(position2);
            }
            mAdapter.setCurrentPosition(sentence.getPosition());
            start = (long) (sentence.getAudioStart() * 1000);
            sbProgress.setProgress((int) start);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(start);
            }
        }
        if (!isPlayed) {
            requestPermission();
        } else {
            mediaPlayer.seekTo(start);
            startAudio();
        }
        ToastUtil.show(mContext, "上一句");
    }


    /**
     * 获取播放时间，播放位置
     */
    private void getPlayStartTime() {
        // Mode 0 starts at the current sentence, mode 1 at its paragraph and mode 2 at 0;
        // paragraph numbers are 1-based, so paragraph 3 reads getParagraphList().get(2).
        ListenExercisesResult.ParagraphListBean.SentenceListBean bean = sentences.get(currentPosition);
        if (playModelsIndex == 0) {
            startTime = (long) (bean.getAudioStart() * 1000);
        } else if (playModelsIndex == 1) {
            ListenExercisesResult.ParagraphListBean paragraphListBean = resp.getParagraphList().get(bean.getParagraphNumber() - 1);
            startTime = (long) (paragraphListBean.getAudioStart() * 1000);
        } else {
            startTime = 0;
        }
        //设置新的进度条进度
        sbProgress.setProgress((int) startTime);
        //设置新的播放位置
        mediaPlayer.seekTo(startTime);
    }

    private void requestPermission() {
        // Request code 101 is the one onRequestPermissionsResult handles to continue into
        // downAudio.
        boolean permission = PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!permission) {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        } else {
            downAudio();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty results array, which Android reports for an interrupted request, is
                // treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downAudio();
                } else {
                    PermissionHelper.showPermissionDeny(this, "存储", "练习等");
                }
                break;
            default:
                break;
        }
    }

    private void downAudio() {
        // The animation is taken from the indicator's background so readyToPlay, startAudio and
        // resetPlayerAnim can drive it.
        ProgressDialog.showLoading(mContext, View.VISIBLE);
        playerAnim = (AnimationDrawable) ivPlayAnim.getBackground();
        if (resp == null) {
            return;
        }
        // Success reads the downloaded file's length before preparing it, an existing file goes
        // straight to preparation, and failure hides the loading dialog and shows a toast.
        DownLoadUtils.downLisningEserciseFile(exerciseId, resp.getAudioUrl(), new CallBackResponse() {
            @Override
            public void success(String path) {
                try {
                    int duration = AudioUtil.getInstance().getAudioLength(path);
                    String time = TimeUtil.getTimeCount(duration);
                    // The end label is checked for null before use inside the asynchronous
                    // callback.
                    if (tvEnd != null) {
                        tvEnd.setText(time);
                    }
                    readyToPlay(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(Throwable e, int cancelCode, String url) {
                ProgressDialog.showLoading(mContext, View.GONE);
                ToastUtil.show(mContext, "下载音频失败");
            }

            @Override
            public void fileAlreadyExists(String path) {
                readyToPlay(path);
            }
        });
    }

    private void readyToPlay(String path) {
        // Stops any current playback, resets the player and prepares the file asynchronously;
        // onPrepared then starts it and sets isPlayed.
        ProgressDialog.showLoading(mContext, View.GONE);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            playerAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     */
    private void startAudio() {
        // The guard keeps repeated calls from posting a second runnable chain while audio already
        // plays.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ivPlay.setBackgroundResource(playStatus[0]);
            if (playerAnim != null) {
                playerAnim.start();
            }
            mHandler.postDelayed(runnable, 200);
        }
    }

    /**
     * 暂停播放
     */
    private void pauseAudio() {
        // Each member is checked for null before use.
        if (titleAdapter != null) {
            titleAdapter.stopPlayerAnim();
        }
        if (ivPlay != null) {
            ivPlay.setBackgroundResource(playStatus[1]);
        }
        if (mediaPlayer != null) {
            // Clearing the limit stops the runnable's stop check from pausing again right after
            // the next start; removing the runnable halts the ticks.
            stopTime = -1000;
            mediaPlayer.pause();
            resetPlayerAnim();
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param index 要移动到的位置
     */
    private void move(int index) {
        // Out-of-range positions show a toast and do nothing; the adapter must already exist.
        if (index < 0 || index >= mAdapter.getItemCount()) {
            Toast.makeText(this, "超出范围了", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stopping the current scroll first makes the visible-range checks below use settled
        // positions.
        mIndex = index;
        rvContent.stopScroll();
        //然后区分情况
        smoothMoveToPosition(index);
    }

    private void smoothMoveToPosition(int index) {
        //第一个可见位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // With positions 5 to 12 visible, index 3 scrolls directly, index 8 scrolls by the top of
        // child 3, and index 20 scrolls into view and sets move so the scroll listener pulls it to
        // the top.
        if (index <= firstItem) {
            //如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            rvContent.smoothScrollToPosition(index);
        } else if (index <= lastItem) {
            //跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
            int movePosition = index - firstItem;
            int top = rvContent.getChildAt(movePosition).getTop();
            rvContent.smoothScrollBy(0, top);
        } else {
            //如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            //再在onScrollStateChanged中将其滑动到顶部
            rvContent.smoothScrollToPosition(index);
            move = true;
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the 200 ms ticks going on every path, including the early
            // returns, until removeCallbacks is called.
            mHandler.postDelayed(this, 200);
            int time = Integer.parseInt(mediaPlayer.getCurrentPosition() + "");
            if (tvStart != null) {
                tvStart.setText(TimeUtil.getTimeCount(time));
            }
            if (sbProgress != null) {
                sbProgress.setProgress(time);
            }
            // The stop limit is checked before the sentence search so a finished sentence or
            // paragraph pauses instead of advancing to the next one.
            if (stopTime != -1000 && stopTime < time) {//句子、段落播放
                pauseAudio();
                return;
            }

            // Mode decides the new limit: mode 0 stops at the sentence end, mode 1 at its
            // paragraph end, e.g. a sentence in paragraph 2 uses getParagraphList().get(1), and
            // mode 2 clears the limit so playback runs to completion.
            for (int i = 0; i < sentences.size(); i++) {
                ListenExercisesResult.ParagraphListBean.SentenceListBean bean = sentences.get(i);
                if (!bean.isType()) {
                    if (time < bean.getAudioEnd() * 1000 && time > bean.getAudioStart() * 1000) {
                        currentPosition = bean.getPosition();
                        if (playModelsIndex == 0) {
                            stopTime = (long) (bean.getAudioEnd() * 1000);
                        } else if (playModelsIndex == 1) {
                            ListenExercisesResult.ParagraphListBean paragraphListBean = resp.getParagraphList().get(bean.getParagraphNumber() - 1);
                            stopTime = (long) (paragraphListBean.getAudioEnd() * 1000);
                        } else {
                            stopTime = -1000;
                        }
                        mAdapter.setCurrentPosition(currentPosition);
                        titleAdapter.setCurrentPosition(currentPosition);
                        move(currentPosition);
                        rvTitle.scrollToPosition(currentPosition);
                        // The paragraph and sentence labels are updated through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvParagraph.setText("第" + TimeUtil.translate2(bean.getParagraphNumber()) + "段");
                                tvSentence.setText("第" + bean.getSentenceNumber() + "句");
                            }
                        });
                        return;
                    }
                }
            }
        }
    };
    private int second;
    private String mStartTime;

    /**
     * Counts whole seconds on screen; started in init and onResume and removed in onPause while
     * the screen is on and in backPress, and its total is submitted as the exercise time.
     */
    Runnable timingRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 1000);
            second++;
        }
    };

    private void resetPlayerAnim() {
        // Stops the playing animation and returns it to its first frame.
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }


    @Override
    public void bindSubmit(ListenningSubmitResp resp) {

    }

    @Override
    public void isFailure(int code1, int code2, BaseInfo baseInfo) {

    }

    @Override
    protected boolean backPress() {
        // The timer is stopped first so the submitted seconds are final; the parameters combine
        // intent extras, the elapsed time, the start and end times and the per-sentence results.
        mHandler.removeCallbacks(timingRunnable);
        SubmitParam param = new SubmitParam();
        param.setQuestionId(questionsId);
        param.setTime(second);
        param.setResults(getResults());
        param.setPlanDayId(dayId);
        param.setExerciseId(exerciseId);
        param.setStartTime(mStartTime);
        param.setEndTime(TimeUtil.getCurrentTimeString());
        presenter.submitListening(param);
        return super.backPress();
    }

    /**
     * Builds one result per non-type entry, pairing its sentenceId with its isListened flag.
     */
    private ArrayList<SubmitParam.ResultBean> getResults() {
        ArrayList<SubmitParam.ResultBean> list = new ArrayList<>();
        for (int i = 0; i < sentences.size(); i++) {
            ListenExercisesResult.ParagraphListBean.SentenceListBean bean = sentences.get(i);
            if (!bean.isType()) {
                list.add(new SubmitParam.ResultBean(bean.getSentenceId(), bean.getIsListened()));
            }
        }
        return list;
    }

    /**
     * 屏幕关闭时打开锁屏播放界面
     */
    private class OffScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only screen-off broadcasts are registered, and the action is still checked before
            // acting.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // A new-task flag is added because the intent is started from a receiver callback;
                // the lock screen receives the current playing state and play mode.
                Intent i = new Intent(mContext, LockScreenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("isPlaying", mediaPlayer.isPlaying());
                i.putExtra("playModelsIndex", playModelsIndex);
                startActivity(i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A screen that is on means the user left the screen, so timing and playback stop; with
        // the screen off they keep running for the lock screen.
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {// 屏幕亮着时离开界面：停止计时和播放；锁屏时继续播放
            mHandler.removeCallbacks(timingRunnable);
            pauseAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first prevents two timer chains after init and onResume both post, which would
        // count two seconds per second.
        mHandler.removeCallbacks(timingRunnable);
        mHandler.postDelayed(timingRunnable, 1000);
    }

    /**
     * Views handed over through events 3 and 4.
     */
    private ImageView ivLockPlay;
    private ImageView ivLockPlayModel;

    public void onEvent(Event event) {
        // Types 0 to 2 trigger previous, play/pause and next with an extra toast, 3 stores a view,
        // 4 stores a view and switches mode, and other types are ignored.
        switch (event.getType()) {
            case 0://上一个
                previousSentence();
                ToastUtil.show(mContext, "上一句");
                break;
            case 1://播放和暂停
                playOrPause();
                ToastUtil.show(mContext, "播放和暂停");
                break;
            case 2://下一个
                nextSentence();
                ToastUtil.show(mContext, "下一句");
                break;
            case 3:
                ivLockPlay = (ImageView) event.data;
                break;
            case 4:
                ivLockPlayModel = (ImageView) event.data;
                switchingMode();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus, receiver and presenter registrations from setup, then clears both
        // runnables and stops, resets and releases the player.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(offScreenReceiver);
        presenter.detachView();
        mHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The seek-bar progress is read before its maximum changes, since it holds the start
        // position chosen before preparation, e.g. 4250 from a tapped sentence is seeked to right
        // after start.
        isPlayed = true;
        int startProgress = sbProgress.getProgress();
        mp.setSonicSpeed(speeds[speedsIndex]);
        sbProgress.setMax(Integer.parseInt(mp.getDuration() + ""));
        // Starts the 200 ms tracking loop after an initial 500 ms delay.
        mHandler.postDelayed(runnable, 500);
        mp.start();
        if (startProgress > 0) {
            mp.seekTo(startProgress);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The playing icon is set through runOnUiThread.
                ivPlay.setBackgroundResource(playStatus[0]);
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Clearing isPlayed sends the next play back through preparation, which finds the file
        // already on disk; progress, highlights, icon and animation return to their idle state and
        // the tracking loop stops.
        isPlayed = false;
        currentPosition = 0;
        sbProgress.setProgress(0);
        mediaPlayer.reset();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStart.setText("00:00");
                mAdapter.setCurrentPosition(-1);
                titleAdapter.setCurrentPosition(-1);
                ivPlay.setBackgroundResource(playStatus[1]);
                resetPlayerAnim();
            }
        });
        mHandler.removeCallbacks(runnable);
    }
}
