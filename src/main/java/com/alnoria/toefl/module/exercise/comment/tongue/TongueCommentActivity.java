/*
 * Shows one shared answer recording: it plays the answer's audio with a seek bar, shows and
 * toggles praise, lists comments, and lets the user publish a text comment, a voice comment or
 * both. init reads the parcelable "recordResp" from the intent, fills the header and asks the
 * presenter for comments. The presenter answers through the bind* and isFailure callbacks, which
 * redraw the list and the praise count. One Handler serves two jobs: it runs the playback progress
 * runnable through postDelayed, and it counts recording seconds from messages sent by a Timer.
 * recordStatus, isHasRecord and audioPath together describe the comment tool's state and decide
 * how postAComment submits.
 */
package com.alnoria.toefl.module.exercise.comment.tongue;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.recordview.widget.RecordView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.RoundProgressBar;

import in.srain.cube.diskcache.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：评论页面
 */
public class TongueCommentActivity extends BaseActivity implements TongueCommentView, View.OnClickListener {

    @BindView(R.id.tv_end)
    TextView tvEnd;                                 //时间
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_awesome)
    TextView tvAwesome;                             //点赞描述
    @BindView(R.id.tv_nodata)
    TextView tvNoData;                              //无数据的提示文字
    @BindView(R.id.iv_awesome)
    ImageView ivAwesome;                            //点赞图标
    @BindView(R.id.rl_awesome)
    RelativeLayout rlAwesome;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.rl_audio)
    RelativeLayout rlAudio;
    @BindView(R.id.rl_comment)
    RelativeLayout rl_comment;

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;

    @BindView(R.id.v_top)
    View vTop;
    @BindView(R.id.iv_play)
    ImageView ivPlay;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * The answer being viewed, read from the intent in revMsg. It must be set before table and any
     * click handler run, because they read it without null checks; the praise fields are also
     * updated locally after a praise or unpraise result.
     */
    private ShareRecordResp.ResultsBean recordResp;
    private CorrectEngine correctEngine;
    private TongueCommentAdapter mAdapter;                                      //适配器
    /**
     * Compared with second, which the handler increments once per 1000 ms Timer tick, so a
     * recording is stopped automatically after about 600 ticks, roughly ten minutes.
     */
    private final int MAXAUDIOLENGTH = 600;                                     //最大录音时间

    /*评论控件*/
    private RelativeLayout rlCommentTool;
    private LinearLayout llRelease;
    private ImageView ivRecord;
    private EditText etComment;
    private TextView tvRelease;
    private RelativeLayout rlRecording;
    private RelativeLayout rlFinish;
    private TextView tvSecond;
    private TextView tvRecord;
    private TextView xmPgRlTvTime;
    private TextView tvRestart;
    private ImageView ivRed;
    private RoundProgressBar rbPercent;
    private RecordView xmPgRlIvRecord;
    private RelativeLayout xmPgRlCenter;
    private ImageView xmPgRlIvRecordAnim;
    private ImageView ivPlayerAnim;
    /*评论*/
    private RelativeLayout rlCommentAudio;
    /**
     * Set by stopRecorder and cleared to null by reRecording and resetCommentTool; postAComment
     * uploads this file first only when it is non-empty.
     */
    private String audioPath;                   //录音地址
    private boolean isHasRecord;                //是否录音
    /**
     * Only the values 1 and 2 are used; 2 is set in the startRecorder callback and 1 again in the
     * stopRecorder callback, and clicks check it to block publishing or panel changes
     * mid-recording.
     */
    private int recordStatus = 1;               //录音状态 1:未录音 2：正在录音
    /**
     * Sent as the comment's audio length in both submit paths.
     */
    private int second = 0;                     //录音的最终秒数
    private Timer timer;
    private TongueCommentPresenter presenter;

    /**
     * Every getComment call passes page 1 with a page size of 10000, so one request is meant to
     * return the whole comment list; reloads after delete or submit repeat the same request.
     */
    private int page = 1;
    private int pageSize = 10000;
    private ProgressDialog progressDialog;
    private Context mContext;

    private String audioUrl;
    private AudioUtil exercisePlayer;
    private AudioUtil recordingPlayer;
    /**
     * Milliseconds the seek bar advances per 250 ms tick of runnable, computed from the real
     * duration in onAfterTheStrat.
     */
    private int interval=0;
    private AnimationDrawable playerAnim;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.tongue_comment_activity);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the comment bar at the
        // bottom of the layout moves up with it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mContext = this;
        // Fills the @BindView fields (ivPlay, sbProgress, tvEnd and the others) that setListener
        // and table use.
        ButterKnife.bind(this);
    }

    @Override
    protected void findView() {
        assignViews();                                                              //绑定ID
        // The presenter reports back through this view's bind* and isFailure methods; it is
        // detached again in onDestroy.
        presenter = new TongueCommentPresenterImpl(mContext);
        presenter.attachView(this);
        // exercisePlayer plays the shared answer audio and recordingPlayer plays the user's own
        // new recording; each gets its own listeners in setListener.
        exercisePlayer = AudioUtil.getInstance();
        recordingPlayer = AudioUtil.getInstance();
    }

    private boolean isDownAudio;

    /**
     * 绑定ID
     */
    private void assignViews() {
        assignViews1();
        assignViews2();
    }

    private void assignViews1() {
        rlCommentTool = (RelativeLayout) findViewById(R.id.rl_comment_tool);
        llRelease = (LinearLayout) findViewById(R.id.ll_release);
        rlCommentAudio = (RelativeLayout) findViewById(R.id.rl_comment_audio);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvRelease = (TextView) findViewById(R.id.tv_release);
    }

    private void assignViews2() {
        rlRecording = (RelativeLayout) findViewById(R.id.rl_recording);
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        xmPgRlTvTime = (TextView) findViewById(R.id.xm_pg_rl_tv_time);
        tvRestart = (TextView) findViewById(R.id.tv_restart);
        xmPgRlIvRecord = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
        xmPgRlCenter = (RelativeLayout) findViewById(R.id.xm_pg_rl_center);
        xmPgRlIvRecordAnim = (ImageView) findViewById(R.id.xm_pg_rl_iv_record_anim);
        ivPlayerAnim = (ImageView) findViewById(R.id.iv_player_anim);
        ivRed = (ImageView) findViewById(R.id.iv_red);
        rbPercent = (RoundProgressBar) findViewById(R.id.rb_percent);
        // The cast assumes the layout gives iv_player_anim an AnimationDrawable background; it is
        // started when the user's recording plays and reset by resetPlayerAnim.
        playerAnim = (AnimationDrawable) ivPlayerAnim.getBackground();

        // Publishing starts disabled and is enabled only once there is text or a finished
        // recording.
        tvRelease.setEnabled(false);
    }

    @Override
    protected void setListener() {                       //设置点击事件
        ivPlay.setOnClickListener(this);
        rlAwesome.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        setDialogListener();


        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Progress is in milliseconds because the max is set to the player's duration. The
            // time label is updated only while the position is within audio_length*1000, for
            // example up to 30000 for a 30 s answer, but the player always seeks.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {//随手指滚动
                int curr = seekBar.getProgress();
                if(curr <= recordResp.getAudio_length()*1000){
                    tvStart.setText(TimeUtil.getTimeCount(curr));
                }
                exercisePlayer.seekTo(curr);
            }
        });

        exercisePlayer.setOnAfterTheStartListener(new AudioUtil.OnAfterTheStartListener() {
            @Override
            public void onBeforeTheStart(MediaPlayer mp) {
                // Marks the answer audio as loaded, so later taps on play toggle pause and resume
                // instead of downloading again; onCompletion clears it.
                isDownAudio = true;
                sbProgress.setProgress(0);
            }
            @Override
            public void onAfterTheStrat(MediaPlayer mp) {
                // Stops any comment audio the adapter is playing, so only one clip sounds at a
                // time.
                if(mAdapter != null){
                    mAdapter.stopAudio();
                }
                ivPlay.setImageResource(R.drawable.selector_tpo_listen_pause_button);

                int duration = mp.getDuration(); //获取音频的总时长

                // The duration per second of audio, divided over four ticks per second. For
                // example, a 60000 ms clip with audio_length 60 gives 60000/60/4 = 250 ms per 250
                // ms tick; integer division drops any remainder.
                interval = duration/recordResp.getAudio_length()/4;

                sbProgress.setMax(duration);
                // The first progress tick comes after 500 ms; runnable then reschedules itself
                // every 250 ms.
                handler.postDelayed(runnable,500);

            }
        });
        exercisePlayer.setOnAfterPauseListener(new AudioUtil.OnAfterThePauseListener() {
            @Override
            public void onAfterThePause(MediaPlayer mp) {
                ivPlay.setImageResource(R.drawable.selector_tpo_listen_play_button);
                // Only the progress runnable is removed; the recording seconds arrive as messages
                // and keep counting.
                handler.removeCallbacks(runnable);
            }
        });
        exercisePlayer.setOnAfterTheStopListener(new AudioUtil.OnAfterTheStopListener() {
            @Override
            public void onAfterTheStop(MediaPlayer mp) {
                ivPlay.setImageResource(R.drawable.selector_tpo_listen_play_button);
                handler.removeCallbacks(runnable);
            }
        });
        exercisePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setImageResource(R.drawable.selector_tpo_listen_play_button);
                // On completion the label and bar snap to the full length, covering any drift from
                // the estimated interval steps.
                tvStart.setText(TimeUtil.getTimeCount(recordResp.getAudio_length()*1000));
                sbProgress.setProgress(mp.getDuration());
                handler.removeCallbacks(runnable);
                // With the flag cleared, the next play tap goes through requestPermission and
                // downAudioFile again; the file callback then plays the local copy from the start.
                isDownAudio = false;
            }
        });


        recordingPlayer.setOnAfterTheStartListener(new AudioUtil.OnAfterTheStartListener() {
            @Override
            public void onBeforeTheStart(MediaPlayer mp) {

            }

            @Override
            public void onAfterTheStrat(MediaPlayer mp) {
                // Animates the speaker icon while the user's own recording plays; both completion
                // and stop reset it.
                playerAnim.start();
            }
        });
        recordingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetPlayerAnim();
            }
        });
        recordingPlayer.setOnAfterTheStopListener(new AudioUtil.OnAfterTheStopListener() {
            @Override
            public void onAfterTheStop(MediaPlayer mp) {
                resetPlayerAnim();
            }
        });
    }

    private void setDialogListener() {                                      //设置点击事件
        ivRecord.setOnClickListener(this);
        etComment.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
        xmPgRlIvRecord.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        rlCommentAudio.setOnClickListener(this);
        rlCommentTool.setOnClickListener(this);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the raw length, so whitespace alone enables the button; postAComment then
                // rejects blank text that has no recording. The inner check repeats the negation
                // and so always holds in the else branch.
                if (editable.length() > 0 || isHasRecord) {
                    tvRelease.setEnabled(true);
                } else {
                    if (editable.length() <= 0 && !isHasRecord) {
                        tvRelease.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Advances the bar by a fixed interval estimate rather than reading the player's position. It
     * reschedules itself first, so it keeps running until a pause, stop or completion listener
     * removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 250);
            int progress = sbProgress.getProgress()+interval;
            // The label stops at the stated length even if the bar overshoots it slightly.
            if(progress <= recordResp.getAudio_length()*1000){
                tvStart.setText(TimeUtil.getTimeCount(progress));
            }
            sbProgress.setProgress(progress);
        }
    };

    @Override
    protected void init() {                              //初始化数据
        // Must run before table, which reads recordResp.
        revMsg();                                       //接收信息
        setTitle(getString(R.string.exercise_result_detail));
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        table();
        // Created here and shown by postAComment; every success or failure path dismisses it.
        progressDialog = new ProgressDialog(this);
    }

    private void table() {                               //填充信息
        String time = TimeUtil.convertTime2(recordResp.getAudio_length());
        tvEnd.setText(time);
        // An is_praise value of 1 shows the praise icon as selected; any other value shows it
        // unselected.
        if (recordResp.getIs_praise() == 1) {
            ivAwesome.setSelected(true);
        } else {
            ivAwesome.setSelected(false);
        }
        tvAwesome.setText(String.format(getString(R.string.count_awesome), recordResp.getPraise_amount()));

        // Initial comment load; the result arrives in bindComment.
        presenter.getComment(recordResp.getType(), recordResp.getAnswerId(), page, pageSize);
    }

    private void revMsg() {                              //接收信息
        recordResp = getIntent().getParcelableExtra("recordResp");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:                      //播放跟评语
                playExerciseAudio();
                break;
            case R.id.rl_awesome:
                // Asks for a praise when is_praise is 0 and passes false when the answer is
                // already praised; the outcome comes back through bindAnwesomeSuccess or
                // bindAnwesomeFailure.
                boolean isAwesome = (recordResp.getIs_praise() == 0);
                presenter.isAnwesome(recordResp.getShare_id(), isAwesome);
                break;
            case R.id.rl_comment:
                etComment.requestFocus();
                // Opens the comment tool with the text box focused.
                rlCommentTool.setVisibility(View.VISIBLE);
                break;

          /*评论*/
            case R.id.iv_record:                    //录音按钮
                showRecordingBtn(v);
                break;
            case R.id.et_comment:                   //输入框
                // While idle, tapping the text box hides both recording panels; while recording,
                // the box is made non-focusable and the panels stay as they are.
                if (recordStatus == 1) {
                    rlRecording.setVisibility(View.GONE);
                    rlFinish.setVisibility(View.GONE);
                }
                break;
            case R.id.xm_pg_rl_iv_record:           //开始、结束录音
                recorderStartAndStop();
                break;
            case R.id.tv_restart:                   //重新录音
                reRecording();
                break;
            case R.id.tv_release:                   //发布
                postAComment(v);
                break;
            case R.id.rl_comment_audio:
                palyAndStopAudio(audioPath);
                break;
        }
    }

    @Override
    public void isFailure(int key, int status, BaseInfo data) {
        // Only failures reported with key 532 dismiss the submit dialog and show the error toast;
        // other keys are ignored here.
        if (key == 532) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                ToastUtil.show(mContext, "提交失败");
            }
        }
    }

    @Override
    public void bindComment(TongueCommentResp commentResp) {   //绑定评论数据
        List<TongueCommentResp.CommentListBean> commentList = commentResp.getCommentList();
        // A null or empty list clears the adapter and shows the no-data text.
        if (commentList != null && commentList.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            // A new adapter replaces the old one on every load, including reloads after delete and
            // submit.
            mAdapter = new TongueCommentAdapter(mContext, commentList);
            mAdapter.setCallBack(new TongueCommentAdapter.CallBack() {
                @Override
                public void delComment(int index) {
                    // The adapter's index is handed to the presenter unchanged; bindDelComment
                    // reloads the list afterwards.
                    presenter.delComment(index);
                }

                @Override
                public void pauseAudio() {
                    // Pauses the answer audio only if it has been loaded and not yet completed,
                    // since isDownAudio is true only in that span.
                    if(isDownAudio){
                        exercisePlayer.pauseAudio();
                    }
                }
            });
            rvContent.setLayoutManager(new LinearLayoutManager(mContext));
            rvContent.setAdapter(mAdapter);
        } else {
            rvContent.setAdapter(null);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindDelComment(BaseResp response) {         //绑定删除评论数据
        // Reloads the full list rather than removing the row locally.
        presenter.getComment(recordResp.getType(), recordResp.getAnswerId(), page, pageSize);
        ToastUtil.show(mContext, "删除成功");
    }

    @Override
    public void bindSubmitComment(BaseResp response) {    //绑定提交评论数据
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // After a successful submit the tool is hidden and cleared, then the list is reloaded to
        // show the new comment.
        rlCommentTool.setVisibility(View.GONE);
        resetCommentTool();
        presenter.getComment(recordResp.getType(), recordResp.getAnswerId(), page, pageSize);
        ToastUtil.show(mContext, "发布成功");
    }

    @Override
    public void bindAnwesomeSuccess(BaseResp response) {  //绑定点赞数据
        // Updates the local copy optimistically to praised and adds one, so a later tap on praise
        // sends the opposite request.
        ivAwesome.setSelected(true);
        recordResp.setIs_praise(1);
        recordResp.setPraise_amount(recordResp.getPraise_amount() + 1);
        tvAwesome.setText(String.format(getString(R.string.count_awesome), recordResp.getPraise_amount()));

    }

    @Override
    public void bindAnwesomeFailure(BaseResp response) {
        // Sets the local copy back to not praised and subtracts one from the count.
        ivAwesome.setSelected(false);
        recordResp.setIs_praise(0);
        recordResp.setPraise_amount(recordResp.getPraise_amount() - 1);
        tvAwesome.setText(String.format(getString(R.string.count_awesome), recordResp.getPraise_amount()));

    }


    /**
     * 发送评论
     *
     * @param view
     */
    private void postAComment(View view) {
        // Publishing is ignored while a recording is running (status 2).
        if (recordStatus == 2) {
            return;
        }
        final String commentTxt = etComment.getText().toString();
        // Rejects the post only when there is no recording and the trimmed text is empty; a
        // recording alone is enough.
        if (!isHasRecord && commentTxt.trim().length() <= 0) {
            ToastUtil.show(mContext, "评论内容不能为空,请重新输入");
            return;
        }
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        hideSoftInput(view);
        // With no recording, the comment is submitted directly with a null audio field.
        if (TextUtils.isEmpty(audioPath)) {
            TongueCommentParam param = new TongueCommentParam();
            param.setAnswerId(recordResp.getAnswerId());
            param.setAudioLength(second);
            param.setCommentAudio(null);
            param.setCommentTxt(commentTxt);
            param.setFromType("android");
            param.setQuestionId(recordResp.getQuestion_id());
            param.setType(recordResp.getType());
            param.setShareId(recordResp.getShare_id());

            param.setBeUserId(recordResp.getUser_id());
            presenter.submitComment(param);
        } else {
            // The upload name is the text between the last '/' and the last '.', for example
            // "/x/y/rec12.amr" gives "rec12". In the callback, params[1] == 1 means success and
            // params[2] holds the uploaded audio value that goes into the comment.
            correctEngine.uploadFile(audioPath, "Audio", audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")),
                    new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... params) {
                            int isSucc = (Integer) params[1];
                            if (1 == isSucc) {
                                TongueCommentParam param = new TongueCommentParam();
                                String commentAudio = (String) params[2];
                                param.setAnswerId(recordResp.getAnswerId());
                                param.setAudioLength(second);
                                param.setCommentAudio(commentAudio);
                                param.setCommentTxt(commentTxt);
                                param.setFromType("android");
                                param.setQuestionId(recordResp.getQuestion_id());
                                param.setType(recordResp.getType());
                                param.setShareId(recordResp.getShare_id());

                                param.setBeUserId(recordResp.getUser_id());
                                presenter.submitComment(param);
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtil.show(mContext, "上传录音失败");
                            }
                            return null;
                        }
                    }, -1);
        }

    }

    /**
     * 重新录音
     */
    private void reRecording() {                            //重新录音
        // Only after the user confirms does the old file get deleted and the state reset, showing
        // the recorder again.
        MyDialog.showBackDialog(mContext, "重录将删除之前的录音?", new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                ToastUtil.show(mContext, "重录");
                isHasRecord = false;
                ivRed.setVisibility(View.GONE);
                second = 0;
                xmPgRlTvTime.setText(second + "''");
                try {
                    // A failed delete is only logged; audioPath is still cleared on the next line.
                    FileUtils.deleteIfExists(new File(audioPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                audioPath = null;
                rlFinish.setVisibility(View.GONE);
                rlRecording.setVisibility(View.VISIBLE);
                xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);                 //录音底板
                tvRecord.setText("点击录音");
                // Publishing stays enabled if the text box still has non-blank text.
                if(etComment.getText().toString().trim().length() <= 0){
                    tvRelease.setEnabled(false);
                }
                return null;
            }
        });
    }

    /**
     * 显示录音底板
     *
     * @param v
     */
    private void showRecordingBtn(View v) {                 //显示录音底板
        // Ignored while recording. Otherwise it hides the keyboard and shows either the finished
        // panel, when a recording exists, or the recorder.
        if (recordStatus == 1) {
            hideSoftInput(v);
            if (isHasRecord) {
                rlFinish.setVisibility(View.VISIBLE);
                rlRecording.setVisibility(View.GONE);
            } else {
                rlFinish.setVisibility(View.GONE);
                rlRecording.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 播放与停止
     */
    private void playExerciseAudio() {
        // The first tap, or a tap after completion, fetches and plays the audio; after that, taps
        // toggle pause and resume.
        if(!isDownAudio){
            audioUrl = recordResp.getContent();
            requestPermission();
        }else {
            if(exercisePlayer.isPlaying()){
                exercisePlayer.pauseAudio();
            }else {
                exercisePlayer.startAudio();
            }
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // With storage read permission it downloads and plays; otherwise it only asks, with
        // request code 101, and nothing plays on this tap.
        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downAudioFile(audioUrl);
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    /**
     * 下载音频文件
     *
     * @param contentUrl
     */
    private void downAudioFile(String contentUrl) {
        String url = contentUrl;
        // Both a fresh download and an already cached file end in playAudio with the local path; a
        // failure does nothing, so isDownAudio stays false and the next tap tries again.
        DownLoadUtils.downFile(url, new CallBackResponse() {
            @Override
            public void failure(Throwable t, int errorNo, String strMsg) {

            }

            @Override
            public void success(String localPath) {
                exercisePlayer.playAudio(localPath);
            }

            @Override
            public void fileAlreadyExists(String filePath) {
                exercisePlayer.playAudio(filePath);
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    private void hideSoftInput(View view) {                 //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 播放、停止评论录音
     */
    private void palyAndStopAudio(String audioPath) {
        // Tapping the recorded clip toggles it: it stops if playing, otherwise it plays audioPath.
        if (recordingPlayer.isPlaying()) {
            recordingPlayer.stopAudio();
        } else {
            recordingPlayer.playAudio(audioPath);
        }
    }

    /**
     * 恢复播放动画
     */
    private void resetPlayerAnim() {
        // stop() halts the frames, and setVisible(true, true) returns the drawable to its first
        // frame.
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.setVisible(true, true);
        }
    }

    /**
     * 控制时间的handle
     */
    Handler handler = new Handler() {
        // Receives one message per Timer tick while recording. It increments the seconds shown and
        // stops the recording once MAXAUDIOLENGTH is reached.
        @Override
        public void handleMessage(Message msg) {
            second++;
            xmPgRlTvTime.setText(second + "''");
            if (second >= MAXAUDIOLENGTH) {
                stopRecorder();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 录音开始与结束
     */
    private void recorderStartAndStop() {
            // Before recording, it pauses the answer audio and any comment audio so they are not
            // picked up or heard over the recording.
            if (1 == recordStatus) {
                if (exercisePlayer.isPlaying()) {
                    exercisePlayer.pauseAudio();
                }
                if (mAdapter != null) {
                    mAdapter.stopAudio();
                }
                startRecorder();
            } else if (2 == recordStatus) {
                stopRecorder();
            }


    }

    /**
     * 停止录音
     */
    private void stopRecorder() {
        // The file path is returned at once. The callback then switches back to idle, shows the
        // duration, enables publishing, restores the text box's focusability and cancels the
        // Timer. The Timer exists here because recordStatus becomes 2 only in the same callback
        // that creates it.
        audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {      //停止录音回掉
                        isHasRecord = true;
                        recordStatus = 1;
                        tvSecond.setText(TimeUtil.convertTime3(second));
                        rlRecording.setVisibility(View.GONE);
                        rlFinish.setVisibility(View.VISIBLE);
                        ivRed.setVisibility(View.VISIBLE);
                        tvRelease.setEnabled(true);
                        etComment.setFocusable(true);
                        etComment.setFocusableInTouchMode(true);
                        etComment.requestFocus();
                        timer.cancel();
                        return null;
                    }
                }
        );
    }

    /**
     * 录音
     */
    private void startRecorder() {
        // The button switches to its recording look at once, but state changes only when the
        // engine reports 11, so counting starts after recording has actually begun.
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_2);
        correctEngine.startRecorder(xmPgRlIvRecord, xmPgRlIvRecordAnim, "pigai", new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int isSucc = (Integer) params[0];
                // 录音开始后才计时
                if (11 == isSucc) {
                    recordStatus = 2;
                    second = 0;
                    etComment.setFocusable(false);
                    etComment.setFocusableInTouchMode(false);
                    tvRecord.setText("点击完成");
                    // TimerTask runs on a background thread, so each tick is sent to the Handler
                    // to update the views on the main thread; the first tick comes after 1 s and
                    // then every 1 s.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }, 1000, 1000);
                }
                return null;
            }
        });
    }

    @Override
    protected boolean backPress() {
        // An enabled publish button is treated as unsent content, and the user must confirm before
        // leaving. True is returned in both branches, so this method handles the back press
        // itself.
        if (tvRelease.isEnabled()) {
            MyDialog.showBackDialog(mContext, "还有未发布内容，是否确认退出?", "退出", new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    rlCommentTool.setVisibility(View.GONE);
                    resetCommentTool();
                    return TongueCommentActivity.super.backPress();
                }
            });
        } else {
            super.backPress();
        }
        return true;
    }

    /**
     * 重置comment tool状态
     */
    private void resetCommentTool() {
        // Clears the recording state, text, labels and panels back to the idle look, with
        // publishing disabled; it is used after a successful submit and on a confirmed exit.
        second = 0;
        isHasRecord = false;
        audioPath = null;
        etComment.setText("");
        ivRed.setVisibility(View.GONE);
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);
        xmPgRlTvTime.setText(second + "''");
        tvRecord.setText("点击录音");
        tvRelease.setEnabled(false);
        tvSecond.setText(TimeUtil.convertTime3(second));
        rlFinish.setVisibility(View.GONE);
        rlRecording.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops all three audio sources, and finishes any recording in progress
        // so the recorder is not left running in the background.
        exercisePlayer.stopAudio();
        recordingPlayer.stopAudio();
        if(mAdapter != null){
            mAdapter.stopAudio();
        }
        if (2 == recordStatus) {
            stopRecorder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches so that presenter results arriving after destruction no longer reach this
        // activity.
        presenter.detachView();
    }


}
