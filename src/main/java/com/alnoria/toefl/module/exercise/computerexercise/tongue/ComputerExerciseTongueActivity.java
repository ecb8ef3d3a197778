/*
 * Drives one timed speaking-exercise screen. It loads the question through a presenter, then lets
 * the user record an answer, replay it, re-record it and submit it, and finally offers to publish
 * it to a share list. A single status field routes every tap on the record button: 1 is ready, 2
 * is recording, 3 is recorded and 4 is playing back. The menu, onPause and back-key paths read the
 * same field to stop whatever is running first. Recording, playback and upload go through a
 * CorrectEngine whose callbacks update the icon, timers and status. Results come back through the
 * bind methods or isFailure, which also clear the in-flight submit flag.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.widgets.RoundProgressBar;

/**
 * Acts as the view side of the presenter contract: while attached, the presenter calls
 * bindComputerTongueResp, bindSubmitComputerTongueResp, bindShareAnswer and isFailure on this
 * instance.
 */
public class ComputerExerciseTongueActivity extends BaseActivity implements ComputerExerciseTongueView{

    @BindView(R.id.xm_pg_rl_iv_record)
    RecordView xmPgRlIvRecord;    //录音

    @BindView(R.id.xm_pg_rl_iv_record_anim)
    ImageView xmPgRlIvRecordAnim;
    @BindView(R.id.xm_pg_rl_tv_time)
    TextView xmPgRlTvTime;
    @BindView(R.id.rb_percent)
    RoundProgressBar rbPercent;

    @BindView(R.id.xm_pg_tv_commit)
    TextView xmPgTvCommit;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.xm_pg_tv_restart)
    TextView xmPgTvRestart;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    private Context mContext;
    /**
     * Minimum answer length in seconds. Submit is refused while audioLength is below it, and
     * audioLength starts at 0, so nothing can be submitted before a take has been stopped.
     */
    private final int CORRECTSPEECHESLENGTH=30;    //语音至少为30s

    /**
     * Transitions: 1 to 2 on the first tap; 2 to 3 on stop or when the timer ends; 3 and 4
     * alternate while replaying; any state returns to 1 on re-record.
     */
    private int status = 1;		                   //录音状态(1.准备录音2.录音录音3.录音完成可以提交  4.音频回放状态)
    private String audioPath;	                      //录音保存路径
    /**
     * Whole seconds of the last take, computed as elapsed milliseconds / 1000 minus one; it also
     * sizes the replay timer.
     */
    private int audioLength;                           //录音时间
    private CorrectEngine  correctEngine;
    /**
     * timeCount is created once in initRecorder and reused for every take. timeCountPlayAudio is
     * rebuilt on each replay, so it stays null until the first replay begins.
     */
    private TimeCount timeCount,timeCountPlayAudio; //录音计时器
    private final int type = 1;
    /**
     * Blocks commitHomeWork from starting a second upload while one is in flight.
     */
    private boolean isCommitHomeWork = false;       //是否在提交作业
    private ProgressDialog progressDialog;
    /**
     * While true, showCommitFailedView shows no toast.
     */
    private boolean isBack=false;                  //是否退回键

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    private Menu mMenu;
    @BindView(R.id.pb_small)
    ProgressBar pbSmall;
    /**
     * Set by the submit response; openReleaseDialog shares its result id when the user chooses to
     * publish.
     */
    private TongueOrCompositionExerciseSubmitResp exerciseSubmitResp;
    /**
     * clicktime and lasttime hold the timestamps for the 500 ms double-tap guard on the record
     * button.
     */
    private long clicktime;
    private long lasttime;
    public String sequenceNumber;

    private int moduleItem;
    private int planId;
    private int questionId;
    private String originName;
    private ComputerExerciseTonguePresenter presenter;
    /**
     * Null until the presenter delivers the question. The menu and share-list handlers check it
     * for null before using it.
     */
    private TongueResp tongueResp;
    /**
     * Set only when the recorder reports it has started; it is sent as the start time of the
     * submission.
     */
    private String mStartTime;
    private int dayId;
    private int exerciseId;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_computer_exercise_tongue);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        mContext = this;
    }
    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // revMsg must run first, because the title and the question request below use originName
        // and questionId read from the intent.
        revMsg();
        setTitle(originName);
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        presenter =new ComputerExerciseTonguePresenterImpl(mContext);
        presenter.attachView(this);
        // The question arrives asynchronously in bindComputerTongueResp.
        presenter.getComputerTongueExercise(1,questionId);
        progressDialog = new ProgressDialog(this);
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);
        //初始化录音
        initRecorder();
    }


    /**
     * 接收上个页面的信息
     */
    private void  revMsg(){
        Intent intent =getIntent();
        // Missing int extras default to 0, and a missing OriginName leaves originName null.
        moduleItem = intent.getIntExtra("moduleItem",0);

        originName = intent.getStringExtra("OriginName");
        questionId = intent.getIntExtra("questionId",0);
        exerciseId = intent.getIntExtra("exerciseId",0);
        dayId = intent.getIntExtra("dayId",0);
        planId = intent.getIntExtra("planId", 0);
    }


    /**
     * 更多
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    /**
     * 跳转更多页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.recommend_more){
           // Does nothing until the question has loaded, since the analysis lists come from
           // tongueResp. Any recording or replay is stopped before leaving.
           if(tongueResp!=null) {
               // 停止录音
               stopRecorderAudioAnim();
               Intent intent = new Intent(mContext, ExplainActivity.class);
               intent.putParcelableArrayListExtra("analysisText", tongueResp.getAnalysisText());
               intent.putParcelableArrayListExtra("analysisAudio", tongueResp.getAnalysisAudio());
               intent.putParcelableArrayListExtra("analysisVideo", tongueResp.getAnalysisVideo());
               startActivity(intent);
           }
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.xm_pg_rl_iv_record, R.id.xm_pg_tv_commit, R.id.tv_record, R.id.xm_pg_tv_restart})
    public void onClicks(View v){
        switch (v.getId()){
            case R.id.xm_pg_rl_iv_record:   //录音或播放
                // Taps are ignored while the small progress bar is showing.
                if(pbSmall.getVisibility() ==View.VISIBLE){
                    break;
                }
                //防多次点击
                lasttime = System.currentTimeMillis();
                // Example: taps at 1000 ms and 1300 ms give cha 300, so the second tap is dropped.
                // clicktime is reset even on a dropped tap, so a burst of taps each under 500 ms
                // apart keeps being dropped until a 500 ms gap occurs.
                long cha = lasttime - clicktime;
                if(cha < 500) {
                    clicktime = System.currentTimeMillis();
                    return;
                } else {
                    clicktime = System.currentTimeMillis();
                } //把时间赋值给点击时间

                //录音或播放录音
                recorderAndPlay();
                break;
            case R.id.xm_pg_tv_commit:    //提交
                MobclickAgent.onEvent(getApplicationContext(),"口语批改","录音提交");
                // Example: a take whose timer reports 30500 ms gives audioLength 30 - 1 = 29 and
                // is refused; 31000 ms gives exactly 30 and passes.
                if(audioLength<CORRECTSPEECHESLENGTH){
                    ToastUtil.showPg(this, "提交的口语不能少于"+CORRECTSPEECHESLENGTH+"秒哦");
                    break;
                }
                // A running replay is stopped and status set back to 3 before uploading. The icon
                // and replay timer are reset only when the engine reports playback stopped with
                // code 4.
                if(status==4) {   //回放状态
                    status = 3;
                    correctEngine.stopAudio(new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... objects) {
                            int mediaStatus = (Integer) objects[0];
                            if (4 == mediaStatus) {    //播放已停止
                                xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                                timeCountPlayAudio.cancel();
                                timeCountPlayAudio.stopPlayAudioView(xmPgRlTvTime);

                            }
                            return null;
                        }
                    });
                }
                // Version 2 is the only branch commitHomeWork acts on.
                commitHomeWork(2);
                break;
            case R.id.xm_pg_tv_restart:   //重录
                MobclickAgent.onEvent(getApplicationContext(), "口语批改","重录");
                restartRecoder();
                break;
            case R.id.tv_record: //跳转到分享列表
                if(tongueResp!=null) {
                    // Reuses the incoming intent, so extras such as questionId and planId travel
                    // on to the share list. setFlags replaces any flags the intent carried, and
                    // finish closes this screen.
                    Intent intent = getIntent();
                    intent.setClass(mContext, IndependentTongueShareActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", originName);
                    intent.putExtra("content", tongueResp.getContent());
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean backPress() {
        // Hands the back key to returnBack, which asks for confirmation before finishing.
        returnBack();
        return true;
    }

    /**
     * 在网络不给力的时候
     */
    private void showCommitFailedView() {
        if(!isBack) {
            ToastUtil.showPg(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
        }

    }


    /*******************************录音**********************************/

    private void initRecorder() {
        // The label and the timer are reset together. When the timer finishes, its listener ends
        // the take like a manual stop, but sets status 3 and shows the restart and submit buttons
        // inside the engine's stop callback rather than before the call.
        xmPgRlTvTime.setText("45s");
        timeCount = new TimeCount(46000, 1000, xmPgRlTvTime, 1);//第二个参数为毫秒级数
        timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... objects) {
                audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {

                    @Override
                    public Object callBack(Object... objects) {
                        status = 3;
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                        recordViewShow();
                        timeCount.stopRecorderView(xmPgRlTvTime, xmPgRlIvRecordAnim);//停止录音动画，停止录音

                        return null;
                    }
                });
                //录音时长减去一秒
                audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);

                return null;
            }
        });
    }

    /**
     * Restart and submit are shown once a take exists; restartRecoder hides them again through
     * recordViewHide.
     */
    private void recordViewShow(){
        xmPgTvRestart.setVisibility(View.VISIBLE);
        xmPgTvCommit.setVisibility(View.VISIBLE);
    }

    private void recordViewHide(){
        xmPgTvRestart.setVisibility(View.GONE);
        xmPgTvCommit.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // Leaving mid-take keeps the audio and moves to status 3; leaving mid-replay only stops
        // playback.
        super.onPause();
        //停止录音
        stopRecorderAudioAnim();
    }

    /**
     * 提交作业
     *
     * @param version 2：作业提交
     */
    private void commitHomeWork(int version) {
        // The flag blocks a second submission. It is cleared on upload failure, on a failed
        // request, and when the submit response arrives.
        if (!isCommitHomeWork) {
            // The progress dialog stays up until the upload fails, the submit response arrives or
            // isFailure runs.
            progressDialog.setMessage("正在提交作业...");
            progressDialog.show();
            isCommitHomeWork = true;
            if(version==2) {   //作业提交
                // The upload name is the file name without its folder or extension:
                // "/x/y/take.amr" gives "take". The callback reads objects[1] as the success flag
                // and objects[2] as the uploaded path.
                correctEngine.uploadFile(audioPath, "Audio",
                        audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {

                            @Override
                            public Object callBack(Object... objects) {
                                int isUpload = (Integer) objects[1];
                                if (1 == isUpload) {    //上传成功
                                    String path = (String) objects[2];
                                    SubmitParam submitParam  = new SubmitParam();
                                    // On success the uploaded path, not the local file, becomes
                                    // the content. is_share 0 submits without sharing, and the
                                    // times span from recorder start to upload completion.
                                    submitParam.setAudio_length(audioLength);
                                    submitParam.setContent(path);
                                    submitParam.setIs_share(0);
                                    submitParam.setQuestion_id(tongueResp.getQuestion_id());
                                    submitParam.setPlanDayId(dayId);
                                    submitParam.setExerciseId(exerciseId);
                                    submitParam.setStartTime(mStartTime);
                                    submitParam.setEndTime(TimeUtil.getCurrentTimeString());
                                    presenter.submitComputerTongueExercise(1,submitParam);

                                } else {    //上传失败
                                    // After a failed upload, the flag and dialog are reset so the
                                    // user can try submitting again.
                                    isCommitHomeWork = false;
                                    progressDialog.dismiss();
                                    showCommitFailedView();
                                }
                                return null;
                            }
                        }, -1);
            }
        }
    }

    /**
     * 重录
     */
    private void restartRecoder() {
        // Icon, animation frame and label return to their ready-state look before the state change
        // below.
        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_record_1);
        xmPgRlIvRecordAnim.setVisibility(View.GONE);
        xmPgRlIvRecordAnim.setImageResource(R.drawable.tpo_btn_tape_0);
        xmPgRlTvTime.setText("45s");
        // An active replay is stopped and its timer cancelled inside the engine's stop callback.
        if(status == 4){//正在回放
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objects) {
                    timeCountPlayAudio.cancel();
                    return null;
                }
            });
        }
        status = 1;
        recordViewHide();
        // The saved file is deleted and audioPath cleared, so the next submission needs a new
        // take.
        correctEngine.delete(audioPath);
        audioPath=null;
        // Clears the replay progress ring.
        rbPercent.setProgress(0);
    }

    /**
     * 录音或播放录音
     */
    private void recorderAndPlay() {
        // Each tap advances the state machine one step. Status changes before the engine call, so
        // a later tap already sees the new state.
        if (1 == status) {   //录音
            MobclickAgent.onEvent(getApplicationContext(),"口语批改","录音开始");

            status = 2;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_stop_1);
            correctEngine.startRecorder(xmPgRlIvRecord, xmPgRlIvRecordAnim, "pigai", new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... objects) {
                    int isStartSuccess = (Integer) objects[0];
                    // The countdown and mStartTime start only when the engine returns code 11, the
                    // started code named in the comment beside it.
                    if (11 == isStartSuccess) {    //录音已开始
                        timeCount.start();
                        mStartTime = TimeUtil.getCurrentTimeString();
                    }
                    return null;
                }
            });
        } else if (2 == status) {  //停止录音
            MobclickAgent.onEvent(getApplicationContext(),"口语批改","录音停止");
            // Status, icon and buttons switch at once. The timer's view reset and cancel wait for
            // stop code 12 in the callback.
            status = 3;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... objects) {
                    int isStopRecorderSuccess = (Integer) objects[0];
                    if (12 == isStopRecorderSuccess) {    //录音已停止
                        timeCount.stopRecorderView(xmPgRlTvTime, xmPgRlIvRecordAnim);//停止录音动画,停止录音
                        timeCount.cancel();
                    }
                    return null;
                }
            });
            //录音时长减去一秒
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);

        } else if (3 == status) {
            //录音播放
            MobclickAgent.onEvent(getApplicationContext(),"口语批改","录音重播开始");
            status = 4;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_stop_1);
            // The replay timer adds back the second subtracted from audioLength: audioLength 30
            // gives 31000 ms.
            timeCountPlayAudio = new TimeCount((audioLength+1) * 1000, 1000, xmPgRlTvTime, 2);

            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... objects) {
                    int mediaStatus = (Integer) objects[0];
                    // Code 5 (replay finished) returns to status 3. Code 1 (playback began) starts
                    // the progress-ring animation and the replay timer, so both run only once
                    // audio is actually playing.
                    if (5 == mediaStatus) {    //重播结束
                        MobclickAgent.onEvent(getApplicationContext(),"口语批改","录音重播停止");
                        status = 3;
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);

                    } else if (1 == mediaStatus) {    //开始播放

                        //设置音频时间
                        correctEngine.playAnim(rbPercent);
                        timeCountPlayAudio.start();
                    }
                    return null;
                }
            });

        } else if (4 == status) {   //播放（暂停）
            // A tap during replay stops it. Status becomes 3 immediately, while the icon and timer
            // reset wait for stop code 4.
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objects) {
                    int mediaStatus = (Integer) objects[0];
                    if (4 == mediaStatus) {    //播放已停止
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
     * 点击回退键的时候
     */

    private boolean returnBack() {
        // Recording or replay is stopped before the dialog appears. Confirming finishes the
        // screen; cancelling only closes the dialog and leaves the take at status 3.
        stopRecorderAudioAnim();
        MyDialog.showDgLisVocSave(this, "提示", "正在做题，确定放弃？", null, new View.OnClickListener() {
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
     * 停止录音或播放录音
     */
    private void stopRecorderAudioAnim(){
        // Applies the same stop logic as the record button's status 2 and 4 branches, for the
        // menu, onPause and the back key. In status 1 or 3 it does nothing.
        if (2 == status) {  //停止录音
            status = 3;
            xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            audioPath = correctEngine.stopRecorder(xmPgRlIvRecord, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... objects) {
                    int isStopRecorderSuccess = (Integer) objects[0];
                    if (12 == isStopRecorderSuccess) {    //录音已停止
                        timeCount.stopRecorderView(xmPgRlTvTime, xmPgRlIvRecordAnim);//停止录音动画,停止录音
                        timeCount.cancel();

                    }
                    return null;
                }
            });
            //录音时长减去一秒
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);

        }else if(4 == status){
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objects) {
                    int mediaStatus = (Integer) objects[0];
                    if (4 == mediaStatus) {    //播放已停止
                        xmPgRlIvRecord.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xmPgRlTvTime);
                    }
                    return null;
                }
            });
        }
    }

    /*******************************录音**********************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the engine timer stopped when the screen is destroyed.
        presenter.detachView();
        correctEngine.destoryTimer();//停止定时器
    }


    /**
     * 跳转到发布分享
     */
    private void openReleaseDialog() {
        // Shown after a successful submit. Publishing asks the presenter to share the saved
        // result, and the reply arrives in bindShareAnswer. Declining opens the result screen with
        // from=1, reusing this intent's extras.
        MyDialog.showDg(mContext,"保存成功","是否现在发布录音?","",
                "稍后再说","现在发布", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {                        //跳转发布
                        MyDialog.dlgHomeWork.cancel();
                        presenter.shareExerciseAnswer(1,tongueResp.getQuestion_id(),exerciseSubmitResp.getResult_id());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {                        //跳转结果页
                        MyDialog.dlgHomeWork.cancel();
                        Intent intent =getIntent();
                        intent.setClass(mContext,ComputerExerciseTongueResultActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from",1);
                        intent.putExtra("OriginName",originName);
                        startActivity(intent);
                        finish();
                    }
                });
    }



    /*******************************接口回调**********************************/

    @Override
    public void bindComputerTongueResp(TongueResp tongueResp) {
        // Stores the question for the menu, share and submit paths, fills the prompt and share
        // count, and only then reveals the bottom area.
        this.tongueResp=tongueResp;
        tvContent.setText(tongueResp.getContent());
        tvRecord.setText(String.format(mContext.getString(R.string.share_record),tongueResp.getShare_count()));
        rlBottom.setVisibility(View.VISIBLE);

    }

    @Override
    public void bindSubmitComputerTongueResp(TongueOrCompositionExerciseSubmitResp exerciseSubmitResp) {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        // The flag is cleared only after the publish dialog opens, so submits stay blocked until
        // this response has been handled.
        this.exerciseSubmitResp = exerciseSubmitResp;
        openReleaseDialog();
        isCommitHomeWork=false;
    }

    @Override
    public void bindShareAnswer(TongueOrCompositionShareResp resp) {
        // Same navigation as the share-list button, reached here once publishing succeeds.
        Intent intent =getIntent();
        intent.setClass(mContext,IndependentTongueShareActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title",originName);
        intent.putExtra("content",tongueResp.getContent());
        startActivity(intent);finish();
    }

    /*******************************失败回调**********************************/

    @Override
    public void isFailure(int requestCode, int httpErrCode, BaseInfo info) {
        // Any failed request resets the submit state, including the initial question load, and the
        // toast appends the HTTP error code to the network message.
        progressDialog.dismiss();
        isCommitHomeWork = false;
        ToastUtil.show(mContext, getString(R.string.not_good_net)+" "+httpErrCode);
    }
}
