/*
 * Runs a spoken-answer exercise screen. It loads a question through the presenter and lets the
 * user record an answer, play it back, re-record it and submit it. After submitting, the user can
 * publish the answer or go to a result screen. Recording, playback, upload and timers all go
 * through CorrectEngine and two TimeCount instances. The status field decides what the single
 * record button does. Submitting uploads the audio file first and only then sends a SubmitParam
 * through the presenter, whose results come back through the bind methods and isFailure.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.IndependentTongueShareActivity;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.SubmitParam;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.widgets.RoundProgressBar;

/**
 * 模考独立练习 口语
 */
public class IndependentTongueActivity extends BaseActivity implements IndependentTongueView {

    @BindView(R.id.rb_percent)
    RoundProgressBar rbPercent; //动画

    @BindView(R.id.xm_pg_rl_tv_time)
    TextView xmPgRlTvTime; //录音时间
    @BindView(R.id.xm_pg_rl_iv_record)
    RecordView xmPgRlIvRecord; //录音按钮
    @BindView(R.id.xm_pg_rl_iv_record_anim)
    ImageView xmPgRlIvRecordAnim;
    @BindView(R.id.xm_pg_tv_restart)
    TextView xmPgTvRestart; //重新开始
    @BindView(R.id.xm_pg_tv_commit)
    TextView xmPgTvCommit; //提交作业

    @BindView(R.id.tv_content)
    TextView tvContent;  //下面的文字内容
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_record)
    TextView tvRecord;  //等于多少人录音
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Obtained in init from BeanFactory; it handles recording, playback, upload, file deletion
     * and, in onDestroy, timer teardown.
     */
    private CorrectEngine correctEngine;
    /**
     * Created once in initRecorder with a 46 000 ms length and 1 000 ms ticks. Its finish listener
     * stops the recording automatically, and its elapsed time feeds audioLength.
     */
    private TimeCount timeCount; //录音倒计时
    /**
     * Created anew each time playback starts, sized from audioLength. The cancel calls on it only
     * run from status 4, which is set only after it has been assigned.
     */
    private TimeCount timeCountPlayAudio;//时间倒计时总的时间
    /**
     * Holds the value returned by stopRecorder. restartRecoder deletes that file and sets this to
     * null, and commitPg derives the upload file name from it.
     */
    private String audioPath;
    private String originName;
    private ProgressDialog progressDialog;
    /**
     * Whole seconds computed as elapsed ms / 1000 - 1. For example, 31 800 ms gives 31 - 1 = 30,
     * which just meets CORRECTSPEECHESLENGTH.
     */
    private int audioLength;  //时长

    private IndependentTonguePresenter presenter;
    private final String TAG = IndependentTongueActivity.class.getSimpleName();

    /**
     * Minimum audioLength, in seconds, that the submit button accepts.
     */
    private final int CORRECTSPEECHESLENGTH = 30; //最短时长
    /**
     * recorderAndPlay moves it 1→2→3→4→3. stopRecorderAudioAnim moves 2 or 4 to 3, and
     * restartRecoder returns it to 1.
     */
    private int status = 1; // 录音状态  1 录音, 2,停止, 3试听 , 4播放
    /**
     * Exercise type passed to the load, submit and share presenter calls.
     */
    private final int type = 3;
    /**
     * revMsg overwrites this default with the intent extra, which falls back to 0 when the extra
     * is absent.
     */
    private int questionId = 1;
    /**
     * Set true when an upload starts, so further submit taps start no second upload. It is cleared
     * on submit success, on upload failure and on a failed request with code 17.
     */
    private boolean isCommitHomeWork = false;
    private int moduleItem; //模块

    private int exerciseId;
    private int dayId;
    private int planId;
    public String sequenceNumber;

    private TongueResp tongueResp;
    private TongueOrCompositionExerciseSubmitResp exerciseSubmitResp;
    private Menu mMenu;

    /**
     * Taken when the recorder reports code 11 (started), and sent as the submission start time.
     */
    public String mStartTime;
    private Context mContext;

    @Override
    protected void loadViewLayout() {
        mContext = this;
        setContentView(R.layout.independent_tongue_activity);
        // Must follow setContentView, because binding looks up the @BindView ids in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void init() {
        //接受
        revMsg();
        // revMsg has to run first: originName becomes the title and questionId goes into the
        // request below.
        setTitle(originName);

        presenter = new IndependentTonguePresenterImpl(this);
        presenter.attachView(this);

        // The answer arrives in bindIndependentTongueResp. Sharing, submitting and the explanation
        // menu all read the tongueResp stored there.
        presenter.getIndependentTongueExercise(type, questionId);

        // One dialog is reused for the whole submission. It is dismissed by
        // bindSubmitIndependentTongueResp, showCommitFailedView, the upload-failure branch or
        // isFailure with code 17.
        progressDialog = new ProgressDialog(this);
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);  //按钮背景色

        initRecorder();
    }

    private void revMsg() {
        Intent intent = getIntent();
        // Missing int extras become 0, and a missing OriginName becomes null.
        moduleItem = intent.getIntExtra("moduleItem", 0);
        originName = intent.getStringExtra("OriginName");
        questionId = intent.getIntExtra("questionId", 0);
        exerciseId = intent.getIntExtra("exerciseId", 0);
        dayId = intent.getIntExtra("dayId", 0);
        planId = intent.getIntExtra("planId", 0);
    }

    @Override
    public void bindIndependentTongueResp(TongueResp tongueResp) {
        this.tongueResp = tongueResp;
        // The share count is formatted into the share_record string, and the bottom area is shown
        // once the question content is available.
        tvRecord.setText(String.format(mContext.getString(R.string.share_record), tongueResp.getShare_count()));
        tvContent.setText(tongueResp.getContent());
        rlBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindSubmitIndependentTongueResp(TongueOrCompositionExerciseSubmitResp exerciseSubmitResp) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.exerciseSubmitResp = exerciseSubmitResp;
        // The stored response supplies result_id if the user chooses to publish in
        // openReleaseDialog.
        openReleaseDialog();
        // Clearing the flag lets a later submit upload again.
        isCommitHomeWork = false;
    }

    @Override
    public void bindShareAnswer(TongueOrCompositionShareResp resp) {
        // Reuses this activity's own intent, so the extras read in revMsg travel to the share
        // screen along with the title and content. CLEAR_TOP plus finish closes this screen.
        Intent intent = getIntent();
        intent.setClass(mContext, IndependentTongueShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", originName);
        intent.putExtra("content", tongueResp.getContent()); //当前题目内容


        startActivity(intent);
        finish();
    }

    /**
     * Shared failure path: it closes the loading dialog and shows a network toast.
     */
    private void showCommitFailedView() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.showPg(mContext, "当前无网络或者网络不给力，请检查网络或稍候再试");
    }

    private void initRecorder() {

        xmPgRlIvRecordAnim.setImageResource(R.drawable.tpo_btn_tape_0);
        xmPgRlTvTime.setText("45s"); //只作显示, 不参与其他逻辑

        final int threeMinute = 46 * 1000;//录音倒计时 46 秒
        timeCount = new TimeCount(threeMinute, 1000, xmPgRlTvTime, 1);

        // Runs when the 46-second countdown ends without the user stopping. It stops the recorder,
        // keeps the returned path and computes audioLength. The nested callback then switches to
        // play mode (status 3), shows restart and submit, and resets the recording view.
        timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... msg) {
                audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... objects) {
                        status = 3;
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                        recordViewShow();
                        timeCount.stopRecorderView(xmPgRlTvTime, xmPgRlIvRecordAnim);
                        return null;
                    }
                });
                // If getAudioTimeLength returns 46 000 ms, this yields 46 - 1 = 45, matching the
                // "45s" label.
                audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);
                return null;
            }
        });
    }

    private void recordViewShow() {
        xmPgTvRestart.setVisibility(View.VISIBLE);
        xmPgTvCommit.setVisibility(View.VISIBLE);
    }

    private void recordViewHide() {
        xmPgTvRestart.setVisibility(View.GONE);
        xmPgTvCommit.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停时停止录音和播放
        stopRecorderAudioAnim();
    }


    //((1) 录音. -> 2.录音停止后, 改变图像 -> 3.然后再点击试听 -> 4.点击停止

    /**
     * 重新录制
     */
    private void restartRecoder() {
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);//换成录音
        xmPgRlIvRecordAnim.setVisibility(View.GONE);  //隐藏动画
        xmPgRlIvRecordAnim.setImageResource(R.drawable.tpo_btn_tape_0); //换成图片
        xmPgRlTvTime.setText("45s"); //置为初始倒计时时间
        // If playback is running, it is stopped first, and the playback countdown is cancelled in
        // the engine's callback.
        if (status == 4) {
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    timeCountPlayAudio.cancel();
                    return null;
                }
            });

        }
        // Back in status 1, the next button tap starts a fresh recording.
        status = 1;
        recordViewHide();
        // The old file is deleted before its path is dropped.
        correctEngine.delete(audioPath);
        audioPath = null;
        rbPercent.setProgress(0);
    }

    /**
     * 录音 和 播放
     */
    private void recorderAndPlay() {
        // Status changes before the engine call, so a second tap goes to the stop branch even
        // before the recorder reports that it has started.
        if (1 == status) {//开始录音
            MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音开始");
            status = 2;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_stop_1);
            correctEngine.startRecorder(xmPgRlIvRecord, xmPgRlIvRecordAnim, "pigai", new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    // Code 11 means recording has begun. Only then do the countdown and the start
                    // timestamp begin; other codes are ignored.
                    if (11 == (int) msg[0]) {
                        timeCount.start();
                        mStartTime = TimeUtil.getCurrentTimeString();
                    }
                    return null;
                }
            });
        } else if (2 == status) {//停止录音
            MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音停止");
            status = 3;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            // The path is assigned synchronously from stopRecorder. The view reset and countdown
            // cancel wait for callback code 12.
            audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    if (12 == (int) msg[0]) {
                        timeCount.stopRecorderView(xmPgRlTvTime, xmPgRlIvRecordAnim);
                        timeCount.cancel();
                    }
                    return null;
                }
            });
            // For example, stopping after 31 500 ms elapsed gives 31 - 1 = 30 seconds.
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);  //这里转换
            Logger.v(TAG, "时长 = " + timeCount.getAudioTimeLength());

        } else if (3 == status) { //开始重播
            MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音重播开始");
            status = 4;

            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_stop_1);

            // Uses audioLength + 1 seconds, undoing the -1 applied when the length was computed;
            // for example, 30 becomes 31 000 ms.
            timeCountPlayAudio = new TimeCount((audioLength + 1) * 1000, 1000, xmPgRlTvTime, 2);

            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    int msgKey = (int) msg[0];
                    // Code 5 returns to status 3 so the next tap replays. Code 1 starts the
                    // progress animation and countdown only once audio actually begins.
                    if (5 == msgKey) {  //播放停止
                        MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音重播停止");
                        status = 3;
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                    } else if (1 == msgKey) {//开始播放
                        correctEngine.playAnim(rbPercent);
                        timeCountPlayAudio.start();
                    }
                    return null;
                }
            });
        } else if (4 == status) {//结束
            // Status becomes 3 at once; the icon and countdown are reset only when the engine
            // reports code 4.
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    if (4 == (int) msg[0]) {
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xmPgRlTvTime);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Called from onPause and before opening the explanation screen. It mirrors the stop branches
     * of recorderAndPlay without analytics events, and does nothing in status 1 or 3.
     */
    private void stopRecorderAudioAnim() {
        if (2 == status) {
            status = 3;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    if (12 == (int) msg[0]) {
                        timeCount.stopRecorderView(xmPgRlTvTime, xmPgRlIvRecordAnim);
                        timeCount.cancel();
                    }
                    return null;
                }
            });
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);
        } else if (4 == status) {
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    if (4 == (int) msg[0]) {
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xmPgRlTvTime);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 提交作业
     */
    public void commitPg() {
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        // The dialog above is shown even while an upload is pending; in that case nothing else
        // happens here.
        if (!isCommitHomeWork) {
            isCommitHomeWork = true;
            // The upload name is the file name without its directory or extension; for example,
            // ".../rec/abc.amr" gives "abc".
            correctEngine.uploadFile(audioPath, "Audio", audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... msg) {
                    // msg[1] equal to 1 marks success, and msg[2] then holds the uploaded file's
                    // URL.
                    boolean isUploadOk = (int) msg[1] == 1;
                    if (isUploadOk) {
                        String urlPath = (String) msg[2];
                        // is_share is 0 here, because publishing is a separate presenter call made
                        // from openReleaseDialog. The end time is taken when the upload completes.
                        SubmitParam param = new SubmitParam();
                        param.setAudio_length(audioLength);
                        param.setContent(urlPath);
                        param.setIs_share(0);
                        param.setQuestion_id(tongueResp.getQuestion_id());
                        param.setPlanDayId(dayId);
                        param.setExerciseId(exerciseId);
                        param.setStartTime(mStartTime);
                        param.setEndTime(TimeUtil.getCurrentTimeString());
                        presenter.submitIndependentTongueExercise(type, param);
                    } else {
                        // Resetting the flag lets the user retry the submission.
                        isCommitHomeWork = false;
                        showCommitFailedView();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    return null;
                }
            }, -1);
        }
    }


    @Override
    protected boolean backPress() {
        // Back never closes the screen directly. returnBack shows a confirmation dialog, and only
        // its confirm listener finishes the activity.
        returnBack();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view attached in init, then lets the engine tear down its timers.
        presenter.detachView();
        correctEngine.destoryTimer();
    }

    private boolean returnBack() {

        // Both listeners close the shared MyDialog.dlgHomeWork handle. Only the first one also
        // finishes this screen.
        MyDialog.showDgLisVocSave(mContext, "提示", "正在做题，确定放弃？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });

        return true;
    }


    /**
     * 提交之后 跳转到结算界面或者 留在本界面
     */
    private void openReleaseDialog() {
        // The first listener publishes the saved answer, with its response handled in
        // bindShareAnswer. The second opens the result screen instead.
        MyDialog.showDg(mContext, "保存成功", "是否现在发布录音?", "", "稍后再说", "现在发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                presenter.shareExerciseAnswer(type, tongueResp.getQuestion_id(), exerciseSubmitResp.getResult_id());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                // The incoming intent is reused so its extras carry over. type 3, from 1 and the
                // title are added for the result screen.
                Intent intent = getIntent();
                intent.setClass(mContext, IndependentTongueResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", 3);
                intent.putExtra("from", 1);
                intent.putExtra("OriginName", originName);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignored until the question has loaded, because the explanation lists come from
        // tongueResp.
        if (item.getItemId() == R.id.recommend_more && tongueResp != null) {
            // Stops any recording or playback before leaving the screen.
            stopRecorderAudioAnim();
            Intent intent = new Intent(mContext, ExplainActivity.class);
            intent.putParcelableArrayListExtra("analysisText", tongueResp.getAnalysisText());
            intent.putParcelableArrayListExtra("analysisAudio", tongueResp.getAnalysisAudio());
            intent.putParcelableArrayListExtra("analysisVideo", tongueResp.getAnalysisVideo());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private long clicktime; //上次点击时间, 防止重复点击
    /**
     * Time of the current tap, compared against clicktime.
     */
    private long lasttime;

    @OnClick({R.id.xm_pg_rl_iv_record, R.id.xm_pg_tv_commit, R.id.xm_pg_tv_restart, R.id.tv_record})
    public void onClick(View view) {
        switch (view.getId()) {
            // Same hand-off to the share screen as bindShareAnswer, available once the question
            // has loaded, even before submitting.
            case R.id.tv_record:
                if (tongueResp != null) {
                    Intent intent = getIntent();
                    intent.setClass(mContext, IndependentTongueShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", originName);
                    intent.putExtra("content", tongueResp.getContent()); //当前题目内容

                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.xm_pg_rl_iv_record: //录音
                lasttime = System.currentTimeMillis();
                // clicktime advances even on ignored taps, so taps at 0, 300 and 700 ms run only
                // the first. The 700 ms tap is only 400 ms after the one before it.
                if (lasttime - clicktime < 500) {
                    clicktime = System.currentTimeMillis();
                    return;
                }

                clicktime = System.currentTimeMillis();
                recorderAndPlay();
                break;
            case R.id.xm_pg_tv_restart://重新开始
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "重录");
                restartRecoder();
                break;

            case R.id.xm_pg_tv_commit://提交作业
                // A recording whose computed length is 29 seconds or less is rejected here.
                if (audioLength < CORRECTSPEECHESLENGTH) {
                    ToastUtil.showPg(mContext, "提交的口语不能少于30秒哦");
                    return;
                }

                // Playback is stopped before uploading, following the same code-4 callback as the
                // other stop paths.
                if (4 == status) {
                    status = 3;
                    correctEngine.stopAudio(new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... msg) {
                            if (4 == (int) msg[0]) {
                                xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                                timeCountPlayAudio.cancel();
                                timeCountPlayAudio.stopPlayAudioView(xmPgRlTvTime);
                            }
                            return null;
                        }
                    });
                }

                commitPg();
                break;
        }
    }

    @Override
    public void isFailure(int requestCode, int errorCode, BaseInfo baseInfo) {
        // Only failures with request code 17 close the progress dialog and allow another commit.
        // Every failure shows the network toast with its error code.
        if (requestCode == 17) {
            progressDialog.dismiss();
            isCommitHomeWork = false;
        }
        ToastUtil.show(mContext, getString(R.string.not_good_net)+ " "+errorCode);
    }
}
