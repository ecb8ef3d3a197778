/*
 * Runs one integrated speaking exercise screen: it fetches a question by group id, shows its
 * prompt, optional reading material and listening audio, then lets the learner record, replay,
 * re-record and submit an answer. A single status field moves the record button through idle,
 * recording, recorded and replaying. recorderAndPlay, stopRecorderAudioAnim, restartRecoder and
 * the countdown callback each move status between those states. Submitting uploads the take
 * through CorrectEngine, then posts the returned URL with its length, ids and timestamps to the
 * speaking service, with isCommitHomeWork guarding against a second start while one is in flight.
 * Leaving the screen stops recording or playback first and, outside title types 4 and 6, may
 * submit a finished take on the way out.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.CompositeTongueServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.MyHistory;
import com.alnoria.toefl.entity.SpeakingQuestionModule;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.RoundProgressBar;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 综合口语
 */
public class CompositeTongueActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_reading)
    TextView tv_reading;
    @BindView(R.id.xm_pg_tv_content)
    TextView xm_pg_tv_content;
    @BindView(R.id.xm_pg_tv_content1)
    TextView xm_pg_tv_content1;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.video_pb_seekbar)
    SeekBar video_pb_seekbar;
    @BindView(R.id.pb_small)
    ProgressBar pb_small;
    @BindView(R.id.xm_pg_rl_iv_record)
    RecordView xm_pg_rl_iv_record;
    @BindView(R.id.xm_pg_tv_commit)
    TextView xm_pg_tv_commit;
    @BindView(R.id.xm_pg_tv_restart)
    TextView xm_pg_tv_restart;
    @BindView(R.id.xm_pg_rl_iv_record_anim)
    ImageView xm_pg_rl_iv_record_anim;
    @BindView(R.id.xm_pg_rl_tv_time)
    TextView xm_pg_rl_tv_time;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rb_percent)
    RoundProgressBar rb_percent;

    /**
     * Engine that records, replays, deletes and uploads the answer audio; it is obtained in init()
     * before any tap can reach the recording code.
     */
    private CorrectEngine correctEngine;
    private final int CORRECTSPEECHESLENGTH = 30;
    private String audioPath;                                                                                     //保存录音的路径
    private int status = 1; // 1 初始状态  2正在录音 3停止录音或者录音完成 4正在播放
    private Menu mMenu;
    private TimeCount timeCount;                                                                    //计时
    /**
     * Created anew for each replay in recorderAndPlay and sized from audioLength; null until the
     * first replay, and touched only in the status-4 paths.
     */
    private TimeCount timeCountPlayAudio;                                                           //playAudio
    public String sequenceNumber;
    /**
     * Recorded length in whole seconds, derived as elapsed milliseconds divided by 1000 minus one;
     * e.g. 31500 ms gives 31 - 1 = 30, just enough to pass the 30-second submit check.
     */
    private int audioLength;
    /**
     * Set while an upload or submission is in flight so repeat taps do not start another. The
     * failure paths of the upload and of commitZhkyHomeWork clear it, and a successful
     * commitZhkyHomeWork closes the screen instead.
     */
    private boolean isCommitHomeWork = false;
    private boolean isSave=false;                                                                   //判断是保存并提交还是提交
    private int questionId;                                                                         //题目id
    private ProgressDialog progressDialog;
    private boolean netIsAvailable;
    private Context mContext;
    private int groupId;                                                                            //口语类型
    private int title_type;
    private String remark;          //解析的内容
    /**
     * Set only in returnBack when a take is auto-submitted on leave; it keeps commitPg from
     * showing its dialog and showCommitFailedView from showing the network toast.
     */
    private boolean isBack =false;
    private long clicktime;
    private long lasttime;
    private String OriginName;
    /**
     * Changed only by the download callback; downAudio returns it, so in save mode the record
     * button acts only after a download has reported success.
     */
    private boolean isDownSuccess=false;
    private String netPath;
    private String storeDirectory;                                                                  //音频存储的文件夹
    private AudioProgressEngine audioProgressEngineImpl;
    private List<MyHistory> myHistory;
    private int mFrom;
    private int exerciseId;
    private int dayId;
    /**
     * Question returned by getSpeaking; null until that request succeeds, which is why the explain
     * menu item checks it.
     */
    private SpeakingQuestions questions;
    /**
     * Taken when the recorder reports it has started, and sent with the submission as the start
     * time.
     */
    private String mStartTime;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_composite_tongue);
        // Binding must follow setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(CompositeTongueActivity.this);
        mContext=CompositeTongueActivity.this;
    }
    @Override
    protected void findView() {
    }
    @Override
    protected void setListener() {
        // The record button and the two action buttons share onClick; iv_play is wired separately
        // through the @OnClick annotation.
        xm_pg_tv_commit.setOnClickListener(this);
        xm_pg_tv_restart.setOnClickListener(this);
        xm_pg_rl_iv_record.setOnClickListener(this);

    }
    @Override
    protected void init() {
        // revMsg must run first: loadSpeakingData reads groupId and initRecorder reads title_type,
        // and both are set here from the intent.
        revMsg();
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressDialog = new ProgressDialog(this);
        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_record_1);
        initData();
    }
    /**
     * Read only by returnBack, where it must be false for a take to be auto-submitted on leave.
     */
    private boolean isSuccess = false;

    private void initData() {
        loadSpeakingData();
        initRecorder();
    }

    /**
     * 接收传递过来的值
     */
    private void revMsg() {
        Intent intent = getIntent();
        // Missing extras fall back to -1 for the title type and 0 for the ids; title type 4
        // selects the 60-second practice mode throughout, and any other value selects the
        // 45-second mode.
        title_type = intent.getIntExtra("TITLE_TYPE", -1);
        groupId = intent.getIntExtra("group_id", 0);
        OriginName = intent.getStringExtra("OriginName");
        mFrom = intent.getIntExtra("from", 0);
        exerciseId = intent.getIntExtra("exerciseId", 0);
        dayId = intent.getIntExtra("dayId", 0);
        storeDirectory=intent.getStringExtra("storeDirectory");
        // The folder name from the intent is placed under Constant.ZHKYLXPG; a missing extra is
        // concatenated as the text null.
        storeDirectory=Constant.ZHKYLXPG+"/"+storeDirectory;
    }



    private void loadSpeakingData() {
        // Fetches the question for groupId; success fills questions and the screen, while any
        // failure closes the screen, since nothing here works without a question.
        ServiceApi.getInstance().getServiceContract(CompositeTongueServiceContract.class).getSpeaking(groupId, new Callback<SpeakingQuestionModule>() {
            @Override
            public void success(SpeakingQuestionModule data, Response response) {
                questions = data.result;
                initZhkyData();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showPg(CompositeTongueActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                finish();
            }
        });
    }

    private void initZhkyData() {
        sequenceNumber = questions.getSequence_number();
        xm_pg_tv_content.setText(questions.getContent());
        netPath = questions.getAudioUrl();
        // Only type "1" questions show reading material; if that material is empty, the reading
        // label and material view are hidden, as they are for every other type.
        if ("1".equals(questions.getType())) {
            xm_pg_tv_content1.setVisibility(View.VISIBLE);
            xm_pg_tv_content1.setText(questions.getMaterial());
            if (TextUtils.isEmpty(questions.getMaterial())){
                tv_reading.setVisibility(View.GONE);
                xm_pg_tv_content1.setVisibility(View.GONE);
            }
        } else {
            tv_reading.setVisibility(View.GONE);
            xm_pg_tv_content1.setVisibility(View.GONE);
        }
        setTitle(OriginName);
        // The question audio player is set up only here, after the question arrives, because
        // netPath is read from it just above.
        initZhAudio(storeDirectory);
    }

    private void showCommitFailedView(int params) {
        // Code 205 means the question is already done. For title type 4 any other code asks for a
        // resubmit. Otherwise the dialog is closed, and the network toast appears only for a
        // save-mode submit made while not leaving.
        if (params == 205) {
            ToastUtil.showPg(CompositeTongueActivity.this, "你已经完成这个题目啦~");
        } else if (title_type == 4) {
            ToastUtil.showPg(CompositeTongueActivity.this, "录音提交失败，请重新提交");
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if(isSave&&!isBack){
                ToastUtil.showPg(CompositeTongueActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            }
        }
    }

    private void showCommitFailedView() {
        // Same branching as the coded variant, minus the 205 case and the dialog dismissal; every
        // caller dismisses the dialog itself before calling it.
        if (title_type == 4) {
            ToastUtil.showPg(CompositeTongueActivity.this, "录音提交失败，请重新提交");
        } else {
            if(isSave&&!isBack){
                ToastUtil.showPg(CompositeTongueActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            }
        }
    }

    private void initRecorder() {
        xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_0);
        // Type 4 allows 60 seconds and all others 45; each value passed to TimeCount is one second
        // above its label.
        if (title_type == 4) {
            xm_pg_rl_tv_time.setText("60s");
            timeCount = new TimeCount(61000, 1000, xm_pg_rl_tv_time, 1);                           //60s

        } else {
            xm_pg_rl_tv_time.setText("45s");
            timeCount = new TimeCount(46000, 1000, xm_pg_rl_tv_time, 1);                           //45s
        }
        // When the countdown ends, recording stops just as on a stop tap: status becomes 3, and
        // the button switches to replay and shows restart and submit.
        timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                audioPath = correctEngine.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {
                        status = 3;
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        recordViewShow();
                        timeCount.stopRecorderView(xm_pg_rl_tv_time, xm_pg_rl_iv_record_anim);
                        return null;
                    }
                });
                // e.g. if getAudioTimeLength returns 61000 after a full type-4 take, the length
                // becomes 61 - 1 = 60 seconds.
                audioLength = (int) (timeCount.getAudioTimeLength() / 1000)-1;
                return null;
            }
        });
    }

    /*
 *判断是否下载
 */
    private boolean downAudio() {
        // Returns true only when storage read permission is granted and isDownSuccess is already
        // true when download() returns. Without permission it asks with request code 101, and the
        // answer arrives in onRequestPermissionsResult.
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            download();
            return isDownSuccess;
        }
        PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        return false;
    }


    private void download() {
        // The small progress bar doubles as a busy flag: onClick ignores the record button while
        // it is visible, and the download callback hides it again whatever the outcome.
        pb_small.setVisibility(View.VISIBLE);
        DownLoadUtils.downFile(netPath, "pigai", new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                pb_small.setVisibility(View.GONE);
                // Code 1 means success, with the local file path in params[1] replacing audioPath;
                // code 2 means failure; any other code only hides the progress bar.
                int type=(int)params[0];
                switch (type) {
                    case 1:
                        isDownSuccess = true;
                        audioPath = (String) params[1];
                        break;
                    case 2:
                        isDownSuccess = false;
                        ToastUtil.showToast(CompositeTongueActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        break;
                }
                return null;
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 matches the one used in downAudio; a grant starts the download
        // directly, and a denial shows the permission explanation.
        if (requestCode == 101)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                download();
            else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
    }


    private void recordViewShow() {
        xm_pg_tv_restart.setVisibility(View.VISIBLE);
        xm_pg_tv_commit.setVisibility(View.VISIBLE);
    }

    private void recordViewHide() {
        xm_pg_tv_restart.setVisibility(View.GONE);
        xm_pg_tv_commit.setVisibility(View.GONE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Going to the background stops any recording, keeping the take as finished, stops any
        // replay, and pauses the question audio.
        stopRecorderAudioAnim();
        zhkyPause();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_record:
                // Taps are ignored while a download is showing its progress bar.
                if(pb_small.getVisibility()==View.VISIBLE)
                    return;
                // In save mode the button acts only once the download has succeeded; otherwise
                // downAudio is called again, which starts another download or permission request.
                if(isSave){
                    if(downAudio()){
                        lasttime = System.currentTimeMillis();
                        // Taps within 500 ms of the previous one are dropped, and clicktime is
                        // refreshed even then, so a steady burst of taps less than 500 ms apart
                        // keeps being ignored.
                        if(lasttime - clicktime<500){
                            clicktime = System.currentTimeMillis();
                            return;
                        }
                        clicktime = System.currentTimeMillis();
                        // The question audio is paused so it does not play over recording or
                        // replay.
                        zhkyPause();
                        recorderAndPlay();
                    }else{
                        downAudio();
                    }
                }else{
                    lasttime = System.currentTimeMillis();
                    if(lasttime - clicktime<500){
                        clicktime = System.currentTimeMillis();
                        return;
                    }
                    clicktime = System.currentTimeMillis();
                    zhkyPause();
                    recorderAndPlay();
                }
                break;
            case R.id.xm_pg_tv_commit:
                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "提交");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音提交");
                }
                // Takes under 30 seconds are rejected before anything is stopped; e.g. a take
                // measured at 29 seconds only shows the toast.
                if(audioLength<30){
                    ToastUtil.showPg(CompositeTongueActivity.this,"提交的口语不能少于30秒哦");
                    return;
                }
                zhkyPause();
                // A running replay is stopped and status set back to 3 before upload; its stop
                // callback resets the button and replay timer only when it reports code 4.
                if (4 == status) {
                    status = 3;
                    correctEngine.stopAudio(new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... params) {
                            if (4 == (int) params[0]) {
                                xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                                timeCountPlayAudio.cancel();
                                timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                            }
                            return null;
                        }
                    });
                }

                commitHomeWork();
                break;
            case R.id.xm_pg_tv_restart:
                // Re-recording leaves save mode, so later record taps no longer depend on a
                // downloaded file.
                isSave=false;
                zhkyPause();
                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "重录");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "重录");
                }
                restartRecoder();
                break;
        }
    }

    private void commitHomeWork() {
        // Runs only when no submission is in flight; the flag is set before the upload starts, so
        // a second tap meanwhile does nothing.
        if (!isCommitHomeWork) {
            progressDialog.setMessage("正在提交作业...");
            progressDialog.show();
            isCommitHomeWork = true;
            // The upload name is the file name without folder or extension, e.g. a path ending in
            // /pigai/rec_1.amr gives rec_1, so the path must hold a dot after its last slash.
            correctEngine.uploadFile(audioPath, "Audio", audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    // params[1] equal to 1 counts as success, with the uploaded file URL in
                    // params[2]; any other value clears the flag so the learner can submit again.
                    if (1 == (int) params[1]) {
                        String audioUrl = (String) params[2];
                        requestNetForCommitWork(audioUrl);
                    } else {
                        isCommitHomeWork = false;
                        progressDialog.dismiss();
                        showCommitFailedView();
                    }
                    return null;
                }
            }, -1);
        }
    }

    private void requestNetForCommitWork(String audioUrl) {
        // Network is checked only after the upload has succeeded; without it the flag is cleared
        // and the dialog closed, keeping the take for another try.
        if (getNetworkState()) {
                commitZhkyHomeWork(audioUrl);
        } else {
            // allow another submit attempt
            isCommitHomeWork = false;
            progressDialog.dismiss();
            ToastUtil.showPg(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            showCommitFailedView();
        }
    }

    private void commitZhkyHomeWork(String audioUrl) {
        // Bundles the uploaded URL with the measured length, the question id, the plan day and
        // exercise ids from the intent, the recording start time and the current time as the end.
        CompositeTongueParam param = new CompositeTongueParam();
        param.setAudio_url(audioUrl);
        param.setAudio_length(audioLength);
        param.setQuestion_id(questions.getId());
        param.setPlanDayId(dayId);
        param.setExerciseId(exerciseId);
        param.setStartTime(mStartTime);
        param.setEndTime(TimeUtil.getCurrentTimeString());
        ServiceApi.getInstance().getServiceContract(CompositeTongueServiceContract.class).commitCompositeTongue(param, new Callback<BaseResp>() {
            @Override
            public void success(BaseResp data, Response response) {
                // On success the result screen opens with the exercise name and this screen
                // closes, so isCommitHomeWork is not cleared here.
                progressDialog.dismiss();
                Intent intent = new Intent(CompositeTongueActivity.this,CompositeTongueSubmitActivity.class);
                intent.putExtra("OriginName",OriginName);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // allow another submit attempt
                isCommitHomeWork = false;
                progressDialog.dismiss();
                // Failure keeps the take and shows the error message, so the learner can press
                // submit again.
                ToastUtil.show(mContext, error.getMessage());
            }
        });
    }

    public boolean getNetworkState() {
        // The result is also kept in netIsAvailable.
        netIsAvailable = NetWork.netIsAvailable(getApplicationContext());
        if (!netIsAvailable)
            return false;
        return true;
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Ignored until the question has loaded; recording and both audio sources are stopped
        // before the explain screen opens with the question's text, audio and video analysis
        // lists.
        if (id == R.id.recommend_more && questions != null) {
            stopRecorderAudioAnim();
            zhkyPause();
            Intent intent = new Intent(mContext, ExplainActivity.class);
            intent.putParcelableArrayListExtra("analysisText", questions.getAnalysisText());
            intent.putParcelableArrayListExtra("analysisAudio", questions.getAnalysisAudio());
            intent.putParcelableArrayListExtra("analysisVideo", questions.getAnalysisVideo());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    private void restartRecoder() {
        // Resets the button, the animation and the time label to their idle look for the current
        // title type.
        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_record_1);
        xm_pg_rl_iv_record_anim.setVisibility(View.GONE);
        xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_0);
        if (title_type == 4) {
            xm_pg_rl_tv_time.setText("60s");
        } else {
            xm_pg_rl_tv_time.setText("45s");
        }
        // A running replay is stopped, and its timer is cancelled in the stop callback, before
        // status returns to 1.
        if (status == 4) {
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    timeCountPlayAudio.cancel();
                    return null;
                }
            });
        }
        status = 1;
        recordViewHide();
        // The previous take is deleted and audioPath cleared, so the next stop of the recorder
        // sets a fresh path.
        correctEngine.delete(audioPath);
        audioPath = null;
    }

    private void recorderAndPlay() {
        // Each tap advances status: 1 starts recording, 2 stops it, 3 replays the take, and 4
        // stops the replay; the button image changes to match.
        if (1 == status) {
            if (4 == title_type) {
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音开始");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音开始");
            }

            status = 2;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_stop_1);
            correctEngine.startRecorder(xm_pg_rl_iv_record, xm_pg_rl_iv_record_anim, "pigai", new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    // The countdown and the start time begin only when the recorder reports code
                    // 11, not at the tap itself.
                    if (11 == (int) params[0]) {
                        timeCount.start();
                        mStartTime = TimeUtil.getCurrentTimeString();
                    }
                    return null;
                }
            });
        } else if (2 == status) {
            if (4 == title_type) {
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音停止");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音停止");
            }

            status = 3;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            // audioPath comes from stopRecorder's return value; code 12 in its callback resets the
            // timer view and cancels the countdown.
            audioPath = correctEngine.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    if (12 == (int) params[0]) {
                        timeCount.stopRecorderView(xm_pg_rl_tv_time, xm_pg_rl_iv_record_anim);
                        timeCount.cancel();
                    }
                    return null;
                }
            });
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000)-1;
        } else if (3 == status) {
            if (4 == title_type) {
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音重播开始");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音重播开始");
            }
            status = 4;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_stop_1);
            // The replay timer covers audioLength plus one second, e.g. a 45-second take gives (45
            // + 1) * 1000 = 46000 ms.
            timeCountPlayAudio = new TimeCount((audioLength + 1) * 1000, 1000, xm_pg_rl_tv_time, 2);
            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    int type = (int) params[0];
                    // Code 5 marks the end of playback and returns the button to the replay image;
                    // code 1 marks its start, when the progress animation and replay timer begin.
                    if (5 == type) {
                        if (4 == title_type) {
                            MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音重播停止");
                        } else {
                            MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音重播停止");
                        }
                        status = 3;
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                    } else if (1 == type) {
                        correctEngine.playAnim(rb_percent);
                        timeCountPlayAudio.start();
                    }
                    return null;
                }
            });
        } else if (4 == status) {
            // Status changes at once, but the button and timer reset only when stopAudio reports
            // code 4.
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    if (4 == (int) params[0]) {
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                    }
                    return null;
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same leave logic as backPress, and the event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean returnBack() {
        stopRecorderAudioAnim();
        zhkyPause();
        // Title type 4 asks for confirmation and closes only on the confirm button; the cancel
        // button just closes the dialog, leaving recording and audio already stopped.
        if (title_type == 4) {
            MyDialog.showDgLisVocSave(this, "提示", "正在做题，确定放弃？", null, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MyDialog.dlgHomeWork.cancel();
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MyDialog.dlgHomeWork.cancel();
                }
            });
            return true;
        } else {
            // Other types auto-submit on leave only for a take of at least 30 seconds, never for
            // type 6, and only while isSuccess is false. isBack keeps commitPg quiet, save mode
            // submits nothing, and the screen finishes without waiting.
            if (title_type !=6&&title_type!=4&&audioPath != null&&!isSuccess&&audioLength>=30) {
                isBack = true;
                if (!isSave) {
                    commitPg();
                }
            }
            finish();
        }
        return false;
    }
    private void stopRecorderAudioAnim() {
        // Mirrors the stop branches of recorderAndPlay, so afterwards status is 1 or 3: a
        // recording is kept as finished and a replay is stopped.
        if (2 == status) {
            status = 3;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            audioPath = correctEngine.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    if (12 == (int) params[0]) {
                        timeCount.stopRecorderView(xm_pg_rl_tv_time, xm_pg_rl_iv_record_anim);
                        timeCount.cancel();
                    }
                    return null;
                }
            });
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000)-1;
        } else if (4 == status) {
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    if (4 == (int) params[0]) {
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                    }
                    return null;
                }
            });
        }
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                ((Integer) params[0]).intValue();
                return null;
            }
        });
    }
    @Override
    protected boolean backPress() {
        // Both leave paths go through returnBack, which decides whether the screen closes.
        returnBack();
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        correctEngine.destoryTimer();
    }
    private void initZhAudio(String sroteDir) {
        // The question audio player is bound to the time label, seek bar and play button with the
        // store folder; its play image is the one zhkyPause restores.
        audioProgressEngineImpl= BeanFactory.getImpl(AudioProgressEngine.class);
        audioProgressEngineImpl.initMyPlayer(netPath, tv_time, sroteDir, video_pb_seekbar, iv_play, R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector, null);
    }
    @OnClick(R.id.iv_play)
    public void onClickeds(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Any recording or replay is stopped before the question audio toggles, so the two
                // do not overlap.
                stopRecorderAudioAnim();
                if (audioProgressEngineImpl != null)
                    audioProgressEngineImpl.play(netPath, storeDirectory, iv_play, R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector);
                else
                    ToastUtil.show(mContext, "初始化音频失败");
                break;
        }
    }
    private void zhkyPause() {
        // Does nothing while the player is not yet created, that is before the question has
        // loaded.
        if (audioProgressEngineImpl != null)
            audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
    }
    public void commitPg(){
        // The message is set either way, but the dialog is shown only when not leaving the screen.
        progressDialog.setMessage("正在加载...");
        if(!isBack)
            progressDialog.show();
        if (!isCommitHomeWork) {
            isCommitHomeWork=true;
            // Save mode releases the guard at once and passes the dialog to the coupon request,
            // made with the stored token and the speaking product id. Otherwise the take is
            // uploaded as in commitHomeWork, and its URL goes to commitZuoye.
            if(isSave){
                isCommitHomeWork=false;
                PigaiEvent.getInstance().getMyCoupon(mContext, ToolsPreferences.getPreferences("token"), Constant.PRODUCT_ID_KOUYU, progressDialog);
            }else{
                correctEngine.uploadFile(audioPath, "Audio", audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {
                        if (1 == (int) params[1]) {
                            String audioUrl=(String)params[2];
                            commitZuoye(audioUrl);
                        } else {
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
    private void commitZuoye(String audioUrl) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.toString();

        String url = Constant.addSpeakingResult;
    }

}
