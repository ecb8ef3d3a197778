/*
 * Runs one speaking exercise: it shows a question chosen by the TITLE_TYPE extra, records the
 * learner's answer through CorrectEngine, plays it back and submits it. Submitting uploads the
 * recording, posts an answer JSON with Volley, and then either shows a saved state or, for answers
 * sent for correction, moves on to a coupon lookup and an order. The coupon list and order results
 * arrive as EventBus events handled by the onEvent methods. The status field drives the record
 * button through record, stop, replay and stop-replay, and each way of leaving the page first
 * stops recording and playback. Types 3, 4 and 8 also get a seek-bar player for the question's own
 * audio.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.pigai.SampleAnalysisBean;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.AnswerMessages;
import com.alnoria.toefl.entity.MyHistory;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Dialogs;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RoundProgressBar;
import com.alnoria.toefl.widgets.SaveScoreLoadingView;
import com.alnoria.toefl.widgets.SaveScoreRetryView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One question per page. The static instance is passed as the context to the coupon, order and
 * dialog calls, and those calls run after the page itself may have finished.
 */
public class DoingHomeWork extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DoingHomeWork";
    /**
     * Besides the values in the trailing note, the code also branches on 4, 6 and 8. Types 3, 4
     * and 8 get a 60-second recording timer and every other type gets 45 seconds.
     */
    private int title_type;//1代表独立口语,2代表精华,3代表综合口语
    private SpeakingQuestions questions;
    String descriptionShare;
    private ImageView xm_pg_rl_iv_back;//返回
    private TextView xm_pg_rl_tv_time;//录音时间显示
    private RecordView xm_pg_rl_iv_record;//录音按钮
    private RoundProgressBar rb_percent;//重播动画圆
    private ProgressBar pb_small;//下载音频文件时的加载圆
    private TextView xm_pg_tv_restart;//重录
    private TextView xm_pg_tv_commit;//提交
    private TextView xm_pg_tv_done;//已做
    private ImageView xm_pg_rl_iv_record_anim;//录音动画
    private TextView xm_pg_tv_top_title;//标题
    private TextView xm_pg_tv_content;//题目内容
    private TextView description;//描述
    private TextView add_time;//添加时间
    private TextView name;//昵称
    private ImageView header_image;//头像
    private ImageView xm_pg_rl_iv_right;//分享
    private RelativeLayout xm_pg_rl_bottom;
    private RelativeLayout do_home_work;
    private RelativeLayout not_corrected;//未批改提示
    private TextView tv_check;//查看批改
    private TextView tv_goto_question;//继续做题
    @ViewInject(R.id.sv_content)
    ScrollView sv_content;
    private View view;
    private LinearLayout audio_play;//音频播放控制
    private ImageView audio_anim;//播放动画
    private TextView audio_length;//音频时长
    private LinearLayout waiting_correct;//等待批改布局
    private TextView delete;//待批改删除按钮
    private CorrectEngine correctEngine;
    private Intent intent;
    private String correctType;
    private boolean netIsAvailable;
    // 分享窗口
    private View popShareView;
    private LinearLayout fl_pp_ll_close;
    private LinearLayout ll_answer;
    private LinearLayout ll_mingshi;
    private LinearLayout ll_share;
    private PopupWindow popShareWindow;
    private TimeCount timeCount;
    private TimeCount timeCountPlayAudio;
    private AnimationDrawable animAudio;
    private int mFrom;
    private ProgressDialog progressDialog;
    private int groupId;
    private String MaryHome;
    private int origin;
    AnswerMessages answerMessages;
    public String sequenceNumber;
    @ViewInject(R.id.loadingView)
    SaveScoreLoadingView loadingView;
    @ViewInject(R.id.retry_view)
    SaveScoreRetryView retry_view;
    @ViewInject(R.id.rl_load)
    FrameLayout rl_load;
    @ViewInject(R.id.iv_play)
    ImageView iv_play;
    /**
     * Minimum answer length in whole seconds. Commit rejects 29 and accepts 30, and returnBack
     * only submits on exit at 30 or more.
     */
    private final int CORRECTSPEECHESLENGTH = 30;
    Bundle bundle;
    private String myAnswerId;
    private boolean isDoHomeWork = false;//是否已经在做未批改作业
    private int custom_exercise_id;
    /**
     * Set in loadViewLayout and cleared in onDestroy, so code that reads it after the page is
     * destroyed gets null.
     */
    public static DoingHomeWork instance;
    public int myid = -1;
    public String jhClassName = "";

    /**
     * True when the answer already exists on the server: either the AnswerMessages extra was
     * passed or postAnswer succeeded for a correction. commitPg then skips the upload and goes
     * straight to the coupon lookup, and the re-record button clears it.
     */
    boolean isSave = false;
    /**
     * Set by returnBack just before its exit-time commit. While it is true, commitPg does not show
     * the progress dialog, and the failure toast appears only if isSave is also true.
     */
    boolean isBack = false;
    boolean isNeedDownload = false;
    private boolean isDownSuccess = false;
    boolean isCheck = false;
    /**
     * Recorded length in seconds, one less than the timer's elapsed whole seconds. It can also be
     * restored from a saved answer, and it is sent with every commit and checked against
     * CORRECTSPEECHESLENGTH.
     */
    private int audioLength;
    /**
     * Local file of the current recording, as returned by stopRecorder or by a finished download.
     * restartRecoder deletes that file and sets this to null, and a null path also stops
     * returnBack from submitting on exit.
     */
    private String audioPath;
    /**
     * 0 while the waiting-list answer player is idle and 1 while it plays. playAndStopAudio
     * toggles it and stopAudioAndAnim forces it to 0.
     */
    private int myAudioPlayStatus = 0;
    private MyHistory notCorrected;
    private String myQuestionId;
    List<MyHistory> myHistory;
    private TextView commit_fail;
    @ViewInject(R.id.ll_zhky)
    LinearLayout ll_zhky;
    @ViewInject(R.id.video_pb_seekbar)
    SeekBar video_pb_seekbar;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    AudioProgressEngine audioProgressEngineImpl;
    /**
     * Remote audio address. It holds the question audio for types 3, 4 and 8, or the saved
     * answer's content when initRecorder restores one. downloadFile fetches whatever it holds at
     * call time.
     */
    private String netPath;
    private boolean isDeleteHomeWork = false;
    /**
     * Prevents parallel submissions. It is set when an upload starts and cleared on each upload,
     * network or post failure, and whenever postAnswer gets a response.
     */
    private boolean isCommitHomeWork = false;
    /**
     * Record button state: 1 ready to record, 2 recording, 3 recorded and ready to replay, 4
     * replaying. recorderAndPlay moves it one step per tap, with 4 going back to 3;
     * stopRecorderAudioAnim and stopAudioAndAnim also bring it to 3.
     */
    private int status = 1;
    private String OriginName;
    @ViewInject(R.id.xm_pg_tv_content1)
    TextView xm_pg_tv_content1;
    @ViewInject(R.id.tv_reading)
    TextView tv_reading;
    /**
     * clicktime is the time of the previous tap, whether accepted or dropped, and lasttime is the
     * current tap. Together they form the 500 ms tap filter on the record and answer-audio
     * buttons.
     */
    private long clicktime;
    private long lasttime;
    /**
     * Set once the page hands off to the waiting page, either from a pending answer in history or
     * after a paid or coupon order. After that, returnBack no longer submits on exit.
     */
    private boolean isSuccess = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.doinghomework);
        GlobalApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        instance = this;
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_right = (ImageView) findViewById(R.id.xm_pg_rl_iv_right);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
        xm_pg_rl_iv_record_anim = (ImageView) findViewById(R.id.xm_pg_rl_iv_record_anim);
        do_home_work = (RelativeLayout) findViewById(R.id.do_home_work);
        xm_pg_rl_bottom = (RelativeLayout) findViewById(R.id.xm_pg_rl_bottom);
        not_corrected = (RelativeLayout) findViewById(R.id.not_corrected);
        tv_check = (TextView) findViewById(R.id.tv_check);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_tv_content = (TextView) findViewById(R.id.xm_pg_tv_content);
        xm_pg_tv_restart = (TextView) findViewById(R.id.xm_pg_tv_restart);
        xm_pg_rl_tv_time = (TextView) findViewById(R.id.xm_pg_rl_tv_time);
        xm_pg_tv_commit = (TextView) findViewById(R.id.xm_pg_tv_commit);
        commit_fail = (TextView) findViewById(R.id.commit_fail);
        xm_pg_tv_done = (TextView) findViewById(R.id.xm_pg_tv_done);
        rb_percent = (RoundProgressBar) findViewById(R.id.rb_percent);
        pb_small = (ProgressBar) findViewById(R.id.pb_small);
        tv_goto_question = (TextView) findViewById(R.id.tv_goto_question);
        // The waiting-list views sit inside the included include_delete layout, so they are looked
        // up through that view rather than through the activity.
        findViewDelete();
    }

    private void findViewDelete() {
        waiting_correct = (LinearLayout) findViewById(R.id.waiting_correct);
        view = findViewById(R.id.include_delete);
        header_image = (ImageView) view.findViewById(R.id.header_image);
        audio_anim = (ImageView) view.findViewById(R.id.audio_anim);
        audio_length = (TextView) view.findViewById(R.id.audio_length);
        delete = (TextView) view.findViewById(R.id.delete);
        name = (TextView) view.findViewById(R.id.name);
        description = (TextView) view.findViewById(R.id.description);
        add_time = (TextView) view.findViewById(R.id.add_time);
        audio_play = (LinearLayout) view.findViewById(R.id.audio_play);
    }

    /**
     * Every page button routes to onClick. The popup rows are wired in initSharePopWindow instead,
     * because they live in an inflated view outside the activity layout.
     */
    @Override
    protected void setListener() {

        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_tv_commit.setOnClickListener(this);
        xm_pg_tv_restart.setOnClickListener(this);
        xm_pg_rl_iv_record.setOnClickListener(this);
        xm_pg_rl_iv_right.setOnClickListener(this);
        tv_goto_question.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        audio_play.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    /**
     * Both the doing page and the waiting list start hidden so that initView can then show exactly
     * one of them.
     */
    private void initDoAndDeleteHomeWorkView() {
        waiting_correct.setVisibility(View.GONE);
        do_home_work.setVisibility(View.GONE);
    }

    /**
     * Order matters here. initAnim reads audio_anim, which must already be found. The popup rows
     * must exist before initData ends in initSimpleAnserAndMingShi. correctEngine must be set
     * before any recording, playback or timer callback set up in initData can run.
     */
    @Override
    protected void init() {
        initAnim();
        initProgressDg();
        initSharePopWindow();
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        initView();
        initData();
    }

    /**
     * 是否显示名师讲解和参考答案
     */
    private void initSimpleAnserAndMingShi() {
        // Without a question the page cannot be used, so it closes.
        if (questions == null) {
            finish();
            return;
        }
        // Only null hides a row, so an empty analysis still shows the row. Questions read from the
        // cached file always carry a string here, because JSONObject.optString returns an empty
        // string for a missing key, so their teacher row always shows.
        if (questions.getAnalysis() != null) {
            ll_mingshi.setVisibility(View.VISIBLE);
        } else {
            ll_mingshi.setVisibility(View.GONE);
        }
        if (questions.getSimpleAnswer() != null) {
            ll_answer.setVisibility(View.VISIBLE);
        } else {
            ll_answer.setVisibility(View.GONE);
        }
    }

    /**
     * The layout must give audio_anim an AnimationDrawable background, or this cast throws a
     * ClassCastException when the page starts.
     */
    private void initAnim() {
        animAudio = (AnimationDrawable) audio_anim.getBackground();
    }

    /**
     * Every extra is read before the type branch below, so each branch can use groupId,
     * OriginName, MaryHome, mFrom and the rest.
     */
    private void initData() {
        intent = getIntent();
        isNeedDownload = intent.getBooleanExtra("IS_NEED_DOWNLOAD", false);
        origin = intent.getIntExtra("ORIGIN", 0);
        title_type = intent.getIntExtra("TITLE_TYPE", -1);
        MaryHome = intent.getStringExtra("MaryHome");
        answerMessages = (AnswerMessages) intent.getSerializableExtra("AnswerMessages");
        groupId = getIntent().getIntExtra("group_id", 0);
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        mFrom = getIntent().getIntExtra("from", 0);
        // A passed AnswerMessages means this answer was posted before. isSave then makes commit
        // reuse that answer instead of uploading a new file.
        if (answerMessages != null) {
            isSave = true;
        } else {
            isSave = false;
        }
        // Type 4 loads its question through loadSpeakingData in mode 2, and types 3 and 8 use the
        // same loader in mode 1. Types 1, 6 and 2 take the question straight from the intent. Any
        // other type leaves questions null, and initSimpleAnserAndMingShi then closes the page.
        if (title_type == 4) {//综合口语练习
            xm_pg_tv_commit.setText("保存");
            ll_zhky.setVisibility(View.VISIBLE);
            //从本地文件中取出数据
            loadSpeakingData(2);
        } else if (title_type == 1 || title_type == 6) {//集经口语
            ll_zhky.setVisibility(View.GONE);
            initJiJingData();
        } else if (title_type == 2) {//精华口语
            ll_zhky.setVisibility(View.GONE);
            initJingHuaData();
        } else if (title_type == 3||title_type ==8) {//综合口语
            if (title_type == 8) {
                xm_pg_tv_commit.setText("保存");
            } else {
                xm_pg_tv_commit.setText("批改");
            }
            ll_zhky.setVisibility(View.VISIBLE);
            loadSpeakingData(1);
        }
        // This runs after the type branch because the timer length depends on title_type, and a
        // restored saved answer replaces the time text the timer set.
        initRecorder();
        initSimpleAnserAndMingShi();
    }

    private void loadSpeakingData(int code) {
        // a task handed in by its list (its audio downloaded there) is used as it is; else the cached question
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        if (questions != null) {
            initZhkyData(code);
            return;
        }
        // The cache path uses groupId as both the folder and the file name; for groupId 7 the file
        // read is the audio folder plus "/7/7".
        String folder = FileOperate.createAudioFolder(DownloadManager.ORALLANGUAGE) + "/" + groupId;
        String path = folder + "/" + groupId;
        String string = "";
        try {
            // A read or parse failure, or any status other than 0, leaves questions null, so the
            // page closes in initSimpleAnserAndMingShi right after initData.
            string = new String(FileOperate.fileToBytes(path));
            JSONObject object = new JSONObject(string);
            // This local status shadows the record-button field, so reading the file does not
            // change the button state.
            int status = object.optInt("status");
            if (status == 0) {
                JSONObject result = object.optJSONObject("result");
                questions = new SpeakingQuestions();
                questions.setContent(result.optString("content"));
                // Numeric fields become strings by concatenation. optInt gives 0 for a missing
                // key, so a missing sequence number or id is stored as "0".
                questions.setSequence_number(result.optInt("question_sequence_number") + "");
                questions.setType(result.optInt("question_type") + "");
                questions.setAudioUrl(result.optString("audio_url"));
                questions.setId(result.optInt("question_id") + "");
                questions.setAnalysis(result.optString("analysis"));
                questions.setMaterial(result.optString("material"));
                // If this already runs on the main thread, Android runs the Runnable at once;
                // otherwise it is queued. Either way questions is set before it runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initZhkyData(code);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initZhkyData(final int code) {
        // Expects questions to be filled by loadSpeakingData, which calls this only when it is
        // filled.
        sequenceNumber = questions.getSequence_number();
        xm_pg_tv_content.setText(questions.getContent());
        // netPath now points to the question's own audio, which both the type-8 download and the
        // seek-bar player use.
        netPath = questions.getAudioUrl();
        // Questions of type "1" show their reading material in a second text view. Other types
        // hide both that view and its label.
        if ("1".equals(questions.getType())) {//阅读
            xm_pg_tv_content1.setVisibility(View.VISIBLE);
            xm_pg_tv_content1.setText(questions.getMaterial());
        } else {
            tv_reading.setVisibility(View.GONE);
            xm_pg_tv_content1.setVisibility(View.GONE);
        }

        // Mode 1 comes from types 3 and 8 and mode 2 from type 4. The mode picks the title and the
        // player's cache key, ZHKYPG or ZHKYLXPG.
        switch (code) {
            case 1:
                if (title_type == 8) {
                    xm_pg_tv_top_title.setText(questions.getTitle());
                    // When the list asked for a download, a loading overlay covers the page until
                    // the download handler reports. On success it writes 3 under the key made of
                    // Constant.ZHKYPG, the question id and "state", hides the overlay, fetches the
                    // sample and analysis, and starts the player. On failure it writes 0 under
                    // that key and shows the retry view.
                    if (isNeedDownload) {//判断是否需要下载
                        rl_load.setVisibility(View.VISIBLE);
                        retry_view.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        ModuleManager.getInstance(DoingHomeWork.this).
                                getModuleHandler(22, IDownloadModuleHandler.class).
                                download(netPath, new OnFileDownloadCompletedListener() {
                                    @Override
                                    public void onFileDownloadCompleted(String filePath, boolean result, String handlerId) {
                                        if (result) {
                                            ToolsPreferences.setPreferences(3, Constant.ZHKYPG + questions.getId() + "state", 3);
                                            rl_load.setVisibility(View.GONE);
                                            retry_view.setVisibility(View.GONE);
                                            loadingView.setVisibility(View.GONE);
                                            // netService only acts for types 6 and 8. Here the
                                            // type is 8, so it asks getTpoSpeaking for the sample
                                            // and analysis of this question id.
                                            netService(Integer.parseInt(questions.getId()));
                                            initZhAudio(Constant.ZHKYPG);
                                        } else {
                                            ToolsPreferences.setPreferences(3, Constant.ZHKYPG + questions.getId() + "state", 0);
                                            rl_load.setVisibility(View.VISIBLE);
                                            retry_view.setVisibility(View.VISIBLE);//完全失败后，显示失败页
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                        // The retry listener repeats the same download with the same outcomes. It
                        // first tells the retry view that the attempt has ended, then sets the
                        // overlay from the result.
                        retry_view.setOnRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rl_load.setVisibility(View.VISIBLE);
                                retry_view.setVisibility(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                ModuleManager.getInstance(DoingHomeWork.this).
                                        getModuleHandler(22, IDownloadModuleHandler.class).
                                        download(netPath, new OnFileDownloadCompletedListener() {
                                            @Override
                                            public void onFileDownloadCompleted(String filePath, boolean result, String handlerId) {
                                                retry_view.setRetryCompleted();
                                                if (result) {
                                                    ToolsPreferences.setPreferences(3, Constant.ZHKYPG + questions.getId() + "state", 3);
                                                    rl_load.setVisibility(View.GONE);
                                                    retry_view.setVisibility(View.GONE);
                                                    loadingView.setVisibility(View.GONE);
                                                    netService(Integer.parseInt(questions.getId()));
                                                    initZhAudio(Constant.ZHKYPG);
                                                } else {
                                                    ToolsPreferences.setPreferences(3, Constant.ZHKYPG + questions.getId() + "state", 0);
                                                    rl_load.setVisibility(View.VISIBLE);
                                                    retry_view.setVisibility(View.VISIBLE);
                                                    loadingView.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                            }
                        });

                    } else {
                        // Without a download, the same sample fetch and player setup run at once.
                        netService(Integer.parseInt(questions.getId()));
                        initZhAudio(Constant.ZHKYPG);
                    }
                } else {
                    // Type 3 builds its title from a fixed prefix plus the sequence number, so
                    // sequence "5" ends the title in 5.
                    xm_pg_tv_top_title.setText("综合口语" + questions.getSequence_number());
                    initZhAudio(Constant.ZHKYPG);
                }
                break;
            case 2:
                // OriginName from the intent takes priority over the question's own title.
                xm_pg_tv_top_title.setText(OriginName != null ? OriginName : questions.getTitle());
                initZhAudio(Constant.ZHKYLXPG);
                break;
        }
    }

    /**
     * Types 1 and 6 need the question in the intent; its sequence number, title and content are
     * used as they are.
     */
    private void initJiJingData() {
        questions = (SpeakingQuestions) intent
                .getSerializableExtra("parseSpeakingQuestions");
        sequenceNumber = questions.getSequence_number();
        xm_pg_tv_top_title.setText(questions.getTitle());
        xm_pg_tv_content.setText(questions.getContent());
        // The commit label and the sample fetch depend on the source. MaryHome gets the save
        // label. Type 6 gets the save label and also fetches the sample and analysis by question
        // id. Anything else gets the correction label.
        if ("MaryHome".equals(MaryHome)) {
            xm_pg_tv_commit.setText("保存");
        } else if (title_type == 6) {
            xm_pg_tv_commit.setText("保存");
            netService(Integer.parseInt(questions.getId()));
        } else {
            xm_pg_tv_commit.setText("批改");
        }
    }

    /**
     * Type 2 hides the share button. Everything else here runs only when the intent carries a
     * question.
     */
    private void initJingHuaData() {
        xm_pg_rl_iv_right.setVisibility(View.GONE);
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        Logger.v(TAG, "initJingHuaData questions = " + questions);
        if (questions != null) {
            // myid 1 to 5 picks the category title and jhClassName, which commitSuccessView1 and 2
            // later write into the history entry. Any other value leaves the title as it was and
            // jhClassName empty.
            myid = intent.getExtras().getInt("myid");
            switch (myid) {
                case 1:
                    jhClassName = "人物类";
                    xm_pg_tv_top_title.setText("人物类");
                    break;
                case 2:
                    jhClassName = "物品类";
                    xm_pg_tv_top_title.setText("物品类");
                    break;
                case 3:
                    jhClassName = "地点类";
                    xm_pg_tv_top_title.setText("地点类");
                    break;
                case 4:
                    jhClassName = "事件类";
                    xm_pg_tv_top_title.setText("事件类");
                    break;
                case 5:
                    jhClassName = "其他类";
                    xm_pg_tv_top_title.setText("其他类");
                    break;
            }
            xm_pg_tv_content.setText(questions.getContent());
            // For this type the sequence number comes from the number extra, not from the
            // question.
            sequenceNumber = intent.getStringExtra("number");
            //根据 MyHistory的size来确定是否已经答过这道题
            myHistory = questions.getMyHistory();
            // A non-empty history marks the question as practised and shows the count, so three
            // entries show the count 3 on the button.
            if (myHistory != null && myHistory.size() > 0) {
                xm_pg_tv_done.setTextColor(Color.WHITE);
                xm_pg_tv_done.setText("已练" + myHistory.size());
                xm_pg_tv_done.setBackgroundResource(R.drawable.tpo_btn_do_zdy);
                //判断在未完结的作业中是否存在这个词条的未批改作业
                for (int i = 0; i < myHistory.size(); i++) {
                    // The first entry with status "0" sends the user to the waiting page and
                    // closes this one. finish does not end this method, so the fields below are
                    // still filled before the return.
                    if ("0".equals(myHistory.get(i).getStatus())) {
                        isDoHomeWork = true;
                        notCorrected = myHistory.get(i);//当前未批改的作业
                        //跳转到等待批改界面
                        notCorrectedHomeWork();
                        // The id and local audio path come from the pending entry. The path keeps
                        // the answer URL's file name, including its slash, so an answer ending in
                        // "/r9.mp3" maps to the pigai folder plus "/r9.mp3". The remark shows only
                        // when it is non-null, non-empty and not the text "null".
                        myQuestionId = notCorrected.getId();
                        //本地缓存音频文件的路径
                        audioPath = FileOperate.createAudioFolder("pigai") + notCorrected.getAnswer().substring(notCorrected.getAnswer().lastIndexOf("/"));
                        //初始化描述
                        if (notCorrected.getRemark() != null && !"".equals(notCorrected.getRemark()) && !"null".equals(notCorrected.getRemark())) {
                            description.setVisibility(View.VISIBLE);
                            description.setText("" + notCorrected.getRemark());
                        } else {
                            description.setVisibility(View.GONE);
                            description.setText("");
                        }
                        add_time.setText("" + TimeUtil.getTimeMdhm(notCorrected.getCreated_at()));
                        return;
                    }
                    isDoHomeWork = false;
                }
            } else {//没做过题
                xm_pg_tv_done.setTextColor(Color.BLACK);
                xm_pg_tv_done.setText("未练习");
                xm_pg_tv_done.setBackgroundResource(R.drawable.tpo_btn_not);
            }
        }
    }

    /**
     * Hides the not-corrected notice for MaryHome, or when the question's correct type is "0". Any
     * other correct type leaves the notice as it is.
     */
    private void isCheckNotCorrected() {
        if ("MaryHome".equals(MaryHome)) {
            not_corrected.setVisibility(View.GONE);
            setName("DoingHomeWork");
        } else {
            correctType = questions.getCorrectType();
            if (correctType.equals("0")) {
                not_corrected.setVisibility(View.GONE);
                setName("DoingHomeWork");
            }
        }
    }


    private void hideQuestion() {
        xm_pg_tv_content.setVisibility(View.GONE);
        sv_content.setVisibility(View.GONE);
    }

    /**
     * The page starts on the doing layout with the record icon and no commit-failure notice.
     */
    private void initView() {
        hideCommitView();
        //默认加载的第一个界面
        initDoAndDeleteHomeWorkView();
        do_home_work.setVisibility(View.VISIBLE);
        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_record_1);
    }

    private void initProgressDg() {
        progressDialog = new ProgressDialog(this);
    }

    private void initRecorder() {
        xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_0);
        // The timers run one second longer than the time shown: 61000 ms for 60s and 46000 ms for
        // 45s. audioLength later subtracts that extra second.
        if (title_type == 3 || title_type == 4 || title_type == 8) {
            //如果是综合口语,按钮显示时间改为60s
            xm_pg_rl_tv_time.setText("60s");
            timeCount = new TimeCount(61000, 1000, xm_pg_rl_tv_time, 1);
        } else {
            xm_pg_rl_tv_time.setText("45s");
            timeCount = new TimeCount(46000, 1000, xm_pg_rl_tv_time, 1);
        }
        // When the countdown ends, recording stops by itself. The button turns into replay (status
        // 3), restart and commit appear, and audioLength is taken from the timer; a timer
        // reporting 61000 ms gives 61 - 1 = 60 seconds.
        timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                audioPath = correctEngine.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {

                    @Override
                    public Object callBack(Object... args) {
                        Logger.i(TAG, "test===");
                        status = 3;
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        recordViewShow();
                        timeCount.stopRecorderView(xm_pg_rl_tv_time, xm_pg_rl_iv_record_anim);
                        return null;
                    }
                });
                //录音总时长
                audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);
                return null;
            }
        });

        //如果有已保存的答案，就显示录音和重录
        if (!"MaryHome".equals(MaryHome)) {
            // A saved answer is restored only for logged-in users outside MaryHome. It starts in
            // the replay state with its stored id, length and audio address, re-recording is
            // dimmed and disabled, and its audio is downloaded for replay.
            if (!Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
                try {
                    if (answerMessages != null) {
                        myAnswerId = answerMessages.getAnswer_id();
                        // parseInt runs before any view change. A non-numeric length therefore
                        // falls into the catch with only myAnswerId set and the page still in
                        // record mode.
                        audioLength = Integer.parseInt(answerMessages.getAnswer_audio_length());
                        netPath = answerMessages.getAnswer_conent();
                        xm_pg_rl_tv_time.setText(audioLength + "s");
                        status = 3;
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        recordViewShow();
                        xm_pg_tv_restart.setAlpha(0.3f);
                        xm_pg_tv_restart.setEnabled(false);

                        //下载音频准备播放
                        downAudio();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载文件
     */
    private boolean downAudio() {
        // Without read-storage permission it asks with request code 101 and returns false, and
        // onRequestPermissionsResult starts the download once the permission is granted. With
        // permission it starts the download and returns isDownSuccess as it stands when
        // downloadFile returns; that value becomes true only after a download callback reports
        // code 1.
        if (PermissionHelper.checkPermission(DoingHomeWork.this, "android.permission.READ_EXTERNAL_STORAGE")) {
            downloadFile();
            return isDownSuccess;
        } else {
            PermissionHelper.askPermission(DoingHomeWork.this, "android.permission.READ_EXTERNAL_STORAGE", 101);
            return false;
        }
    }

    /**
     * pb_small stays visible until the download callback runs. While it shows, the record button
     * ignores taps.
     */
    private void downloadFile() {
        pb_small.setVisibility(View.VISIBLE);
        DownLoadUtils.downFile(netPath, "pigai", new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                pb_small.setVisibility(View.GONE);
                // Code 1 stores the local file in audioPath for replay. Code 2 clears the success
                // flag and shows the network toast. Any other code only hides the spinner.
                int code = (int) args[0];
                switch (code) {
                    case 1://下载成功
                        isDownSuccess = true;
                        audioPath = (String) args[1];
                        break;
                    case 2:
                        isDownSuccess = false;
                        ToastUtil.showToast(DoingHomeWork.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        break;
                }
                return null;
            }
        });
    }

    /**
     * Only request 101 (storage) is handled. A grant starts the download again, and an empty or
     * denied result shows the denial notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // 存储
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile();
            } else {
                PermissionHelper.showPermissionDeny(DoingHomeWork.this, "存储", "练习等");
            }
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

    /**
     * Leaving the page stops a recording, which keeps the file as the current answer, or stops a
     * replay. It also pauses the question player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRecorderAudioAnim();//停止录音和播放的slogon，让画面停在初始化状态
        zhkyPause();
    }

    /**
     * Used before deleting. It stops the waiting-list player, and flag 4 also stops its animation.
     * A second stopAudio call resets the record button and the replay timer on flag 4. status
     * becomes 3 whatever it was before.
     */
    private void stopAudioAndAnim() {
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                int flag = (int) args[0];
                if (4 == flag) {
                    correctEngine.stopAudioAnim(animAudio);
                }
                return null;
            }
        });
        status = 3;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                int flag = (int) args[0];
                if (4 == flag) {
                    xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                    timeCountPlayAudio.cancel();
                    timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                }
                return null;
            }
        });
    }

    /**
     * One handler serves both the page buttons and the share popup rows. Most cases stop recording
     * or the question player before they start something else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_pp_ll_close:
                hideSharePop();
                break;
            case R.id.xm_pg_rl_iv_right://分享
                // Share first stops recording, replay and the question player, then opens the
                // popup under the back button.
                stopRecorderAudioAnim();
                zhkyPause();
                showSharePop();
                break;
            case R.id.xm_pg_rl_iv_record://录音
                // A visible pb_small means a saved answer is still downloading, so the tap is
                // ignored.
                if (pb_small.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(DoingHomeWork.this, LoginActivity.class).putExtra("FROM", "geren"));
                } else {
                    // For a saved answer, the audio must be local before it can be played. If no
                    // download has succeeded yet, another download is started instead of playing.
                    if (isSave) {
                        boolean aBoolean = downAudio();
                        if (aBoolean) {
                            // Taps less than 500 ms apart are dropped. clicktime is refreshed even
                            // for a dropped tap, so with taps every 300 ms every tap after the
                            // first is dropped.
                            lasttime = System.currentTimeMillis();
                            if (lasttime - clicktime < 500) {
                                clicktime = System.currentTimeMillis();
                                return;
                            }
                            clicktime = System.currentTimeMillis();
                            Logger.i(TAG, "xm_pg_rl_iv_record点击");
                            zhkyPause();
                            recorderAndPlay();
                        } else {
                            downAudio();
                        }
                    } else {
                        lasttime = System.currentTimeMillis();
                        if (lasttime - clicktime < 500) {
                            clicktime = System.currentTimeMillis();
                            return;
                        }
                        clicktime = System.currentTimeMillis();
                        Logger.i(TAG, "xm_pg_rl_iv_record点击");
                        zhkyPause();
                        recorderAndPlay();
                    }


                }

                break;
            case R.id.xm_pg_tv_restart://重录
                // Re-recording forgets the saved state, so the next commit uploads the new file
                // instead of reusing the old answer.
                isSave = false;
                zhkyPause();
                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "重录");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "重录");
                }
                restartRecoder();
                break;
            case R.id.xm_pg_tv_commit://提交

                setName("DoingHomeWork");

                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "提交");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音提交");
                }

                // The checks run in this order: length, then login, then stopping playback. A
                // 29-second answer shows the length notice even when the user is logged out.
                if (audioLength < CORRECTSPEECHESLENGTH) {
                    ToastUtil.showPg(DoingHomeWork.this, "提交的口语不能少于30秒哦");
                    return;
                }
                //判断是否登陆
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(DoingHomeWork.this, LoginActivity.class).putExtra("FROM", "tijiao"));
                    return;
                }
                zhkyPause();
                //如果提交时还在播放录音，就停止播放
                if (4 == status) {
                    status = 3;
                    correctEngine.stopAudio(new CallBackInterfaceZdy() {

                        @Override
                        public Object callBack(Object... args) {
                            int flag = (int) args[0];
                            if (4 == flag) {
                                xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                                timeCountPlayAudio.cancel();
                                timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                            }
                            return null;
                        }
                    });

                }

                // MaryHome answers are saved with commitHomeWork(2) and type 4 practice with
                // commitHomeWork(4). All other types go through commitPg, which can lead to a
                // coupon or payment dialog.
                if ("MaryHome".equals(MaryHome)) {
                    //保存作业
                    commitHomeWork(2);
                } else {
                    if (4 == title_type) {
                        commitHomeWork(4);

                    } else {
                        commitPg();
                    }
                }
                break;
            case R.id.xm_pg_rl_iv_back://返回
                returnBack();
                break;
            case R.id.ll_answer: //跳转参考答案界面
                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "答题范例");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "答题范例");
                }
                hideSharePop();
                // Opens the sample answer page with the whole question. The intent field is
                // replaced here, so the launch intent read in initData is no longer held.
                intent = new Intent(DoingHomeWork.this, AnswerParadigm.class);
                bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", questions);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_mingshi://跳转名师讲解
                setName("CCPlayerActivity");
                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "名师讲解");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "名师讲解");
                }
                hideSharePop();
                Logger.v(TAG, "Analysis 视频 = " + questions.getAnalysis());
                // The analysis value is passed to the player as the mId1 extra.
                startActivity(new Intent(DoingHomeWork.this, CCPlayerActivity.class).putExtra("mId1", questions.getAnalysis()));
                break;
            case R.id.ll_share://分享
                hideSharePop();
                //打开分享页面
                intent = new Intent(DoingHomeWork.this, FriendShare.class);
                // The share page also receives the whole question.
                bundle = new Bundle();
                bundle.putSerializable("parseSpeakingQuestions", questions);
                intent.putExtras(bundle);

                startActivity(intent);
                break;
            case R.id.tv_check://查看批改
                // For correct type "1", only types 1 and 2 make a request. For "2", the detail
                // page gets content type 2 for type 1, 1 for type 2 and 0 otherwise, together with
                // the question's answer id parsed as an int.
                int contentType = 0;
                if (correctType.equals("1")) {
                    if (title_type == 1) {
                        requestNetForNotCorrectedInfo(Constant.JIJINGANSWERPOST);
                    } else if (title_type == 2) {
                        requestNetForNotCorrectedInfo(Constant.JINGHUAANSWERSGET);
                    }
                } else if (correctType.equals("2")) {
                    if (title_type == 1) {
                        contentType = 2;
                    } else if (title_type == 2) {
                        contentType = 1;
                    }
                    intent = new Intent(DoingHomeWork.this, CorrectedSpeakInfo.class);
                    intent.putExtra("CONTENT_TYPE", contentType);
                    intent.putExtra("ANSWER_ID", Integer.parseInt(questions.getAnswer_id()));
                    intent.putExtra("FROM", "INFORMATION");
                    startActivity(intent);
                }
                break;
            case R.id.audio_play://原音播放控制
                // The same 500 ms filter as the record button, applied here to the waiting-list
                // answer audio.
                lasttime = System.currentTimeMillis();
                if (lasttime - clicktime < 500) {
                    clicktime = System.currentTimeMillis();
                    return;
                }
                clicktime = System.currentTimeMillis();
                playAndStopAudio();
                break;
            case R.id.delete://删除
                //停止所有动作
                stopAudioAndAnim();
                // All audio stops before deleting. isDeleteHomeWork lets only the first tap
                // through, and later taps do nothing while it stays true.
                if (!isDeleteHomeWork) {
                    isDeleteHomeWork = true;
                    progressDialog.setMessage("正在删除");
                    progressDialog.show();
                    deleteHomeWork(myQuestionId);
                }
                break;
            case R.id.tv_goto_question://继续做题
                if (4 == title_type) {
                    MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "再练一次");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "口语批改", "继续做题");
                }

                // Continuing just closes this page, which returns to whatever launched it.
                finish();
                break;
        }
    }

    /**
     * The save path for MaryHome (code 2) and type 4 practice (code 4). Both codes run the same
     * upload and then post through requestNetForCommitWork, with check "1" when isCheck is set and
     * "0" otherwise. An upload result other than 1 clears the busy flag, hides the dialog and
     * shows the failure message.
     */
    private void commitHomeWork(int code) {
        if (!isCommitHomeWork) {
            progressDialog.setMessage("正在提交作业...");
            progressDialog.show();
            isCommitHomeWork = true;
            if (code == 2) {
                // The upload name is the text between the last '/' and the last '.', so a file at
                // "/a/pigai/r9.amr" is uploaded as "r9".
                correctEngine.uploadFile(audioPath, "Audio",
                        audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")),
                        new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                int code = (int) args[1];
                                if (1 == code) {
                                    String file = (String) args[2];
                                    if (isCheck) {//已改过
                                        requestNetForCommitWork(file, "1", descriptionShare);
                                    } else {
                                        requestNetForCommitWork(file, "0", descriptionShare);
                                    }
                                } else {
                                    isCommitHomeWork = false;
                                    progressDialog.dismiss();
                                    showCommitFailedView();
                                }
                                return null;
                            }
                        }, -1);
            } else if (code == 4) {
                correctEngine.uploadFile(audioPath, "Audio",
                        audioPath.substring(audioPath.lastIndexOf("/") + 1, audioPath.lastIndexOf(".")),
                        new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                int code = (int) args[1];
                                if (1 == code) {
                                    String file = (String) args[2];
                                    if (isCheck) {//已改过
                                        requestNetForCommitWork(file, "1", descriptionShare);
                                    } else {
                                        requestNetForCommitWork(file, "0", descriptionShare);
                                    }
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

    /**
     * Toggles the waiting-list answer audio. From idle it starts the animation and plays
     * audioPath; while playing, a tap stops it. Flag 5 from playback returns to idle, and flag 4
     * from stopping ends the animation.
     */
    private void playAndStopAudio() {
        if (myAudioPlayStatus == 0) {
            correctEngine.playAudioAnim(animAudio);
            myAudioPlayStatus = 1;
            Logger.v(TAG, "animAudio = " + animAudio);
            Logger.v(TAG, "audioPath = " + audioPath);
            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    if (5 == flag) {
                        myAudioPlayStatus = 0;
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                    }
                    return null;
                }
            });
        } else if (1 == myAudioPlayStatus) {
            myAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    if (4 == flag) {
                        correctEngine.stopAudioAnim(animAudio);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Returns the page to status 1. It clears the remark, hides restart and commit, resets the
     * icons and time text, stops a running replay, and deletes the previous recording before
     * forgetting its path.
     */
    private void restartRecoder() {
        descriptionShare = null;
        hideCommitView();
        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_record_1);
        xm_pg_rl_iv_record_anim.setVisibility(View.GONE);
        xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_0);
        // Types 3 and 4 show 60s here; every other type shows 45s.
        if (title_type == 3 || title_type == 4) {
            //如果是综合口语,按钮显示时间改为60s
            xm_pg_rl_tv_time.setText("60s");
        } else {
            xm_pg_rl_tv_time.setText("45s");
        }
        // A running replay is stopped, and its timer is cancelled whatever flag the engine
        // reports.
        if (status == 4) {
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    timeCountPlayAudio.cancel();
                    return null;
                }
            });
        }
        status = 1;
        recordViewHide();

        //删掉之前的录音文件
        correctEngine.delete(audioPath);
        audioPath = null;
    }

    /**
     * Each tap moves status one step: 1 starts recording, 2 stops it, 3 starts replay and 4 stops
     * replay. Each step also logs an analytics event under the practice label for type 4 or the
     * correction label otherwise.
     */
    private void recorderAndPlay() {
        if (1 == status) {//录音
            if (4 == title_type) {
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音开始");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音开始");
            }

            status = 2;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_stop_1);
            correctEngine.startRecorder(xm_pg_rl_iv_record, xm_pg_rl_iv_record_anim, "pigai", new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    // The countdown starts only when the engine reports flag 11, not at the tap
                    // itself.
                    if (11 == flag) {
                        //开始读秒
                        timeCount.start();
                    }
                    return null;
                }
            });
        } else if (2 == status) {//停止录音
            if (4 == title_type) {
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音停止");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音停止");
            }

            status = 3;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();

            // stopRecorder returns the file path at once. The time display and the countdown reset
            // only when flag 12 arrives.
            audioPath = correctEngine.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    if (12 == flag) {
                        timeCount.stopRecorderView(xm_pg_rl_tv_time, xm_pg_rl_iv_record_anim);
                        timeCount.cancel();
                    }
                    return null;
                }
            });//录音文件路径
            // audioLength drops one second from the timer's elapsed time, so 35000 ms gives 34
            // seconds.
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);
            Logger.v(TAG, "时长 = " + timeCount.getAudioTimeLength());
        } else if (3 == status) {
            if (4 == title_type) {
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音重播开始");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音重播开始");
            }
            status = 4;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_stop_1);
            // The replay timer adds that second back: 34 seconds gives a 35000 ms countdown that
            // ticks every 1000 ms.
            timeCountPlayAudio = new TimeCount((audioLength + 1) * 1000, 1000, xm_pg_rl_tv_time, 2);
            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    // Flag 5 from playback puts the button back to replay. Flag 1 starts the
                    // progress ring and the replay countdown.
                    if (5 == flag) {
                        if (4 == title_type) {
                            MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "录音重播停止");
                        } else {
                            MobclickAgent.onEvent(getApplicationContext(), "口语批改", "录音重播停止");
                        }
                        status = 3;
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                    } else if (1 == flag) {
                        //播放动画
                        correctEngine.playAnim(rb_percent);
                        timeCountPlayAudio.start();
                    }
                    return null;
                }
            });
        } else if (4 == status) {
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    if (4 == flag) {
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 对综合口语的提交
     *
     * @param netPath
     */
    private void commitZhkyHomeWork(String netPath) {
        // Builds the answer for types 3, 4 and 8: question id, uploaded audio address, length, and
        // custom_exercise_id from the intent, which is 0 when the extra is missing. Type 4 posts
        // to the practice address and the others to the result-list address.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("new_version", 2);
            jsonObject.put("question_id", questions.getId());
            Logger.v(TAG, "id = " + questions.getId());
            jsonObject.put("audio_url", netPath);
            Logger.v(TAG, "audio_url = " + netPath);
            jsonObject.put("audio_length", audioLength);
            Logger.v(TAG, "audio_length = " + audioLength);
            jsonObject.put("custom_exercise_id", custom_exercise_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        String url = "";
        if (title_type == 4) {
            url = Constant.tpoZhkyLxCommit;
        } else {
            url = Constant.tpoZhkyCommitResultList;
        }
        postAnswer(url, jsonObject);
    }

    /**
     * 对精华的提交
     *
     * @param netPath
     */
    private void commitJingHuaHomeWork(String netPath, String check, String description) {
        // Type 2 answer: the uploaded address goes in content, the remark comes from the caller,
        // and the user id comes from the global user info. It always posts to JINGHUAANSWERSPOST.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("new_version", 2);
            jsonObject.put("jinghua_question_id", questions.getId());
            Logger.v(TAG, "id = " + questions.getId());
            jsonObject.put("content", netPath);
            Logger.v(TAG, "content = " + netPath);
            jsonObject.put("remark", description);
            Logger.v(TAG, "remark = " + description);
            jsonObject.put("audio_length", audioLength);
            Logger.v(TAG, "audio_length = " + audioLength);
            jsonObject.put("user_id", GloableParameters.userInfo.getId());
            Logger.v(TAG, "user_id = " + GloableParameters.userInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        Logger.v(TAG, "content is = " + netPath);
        String url = "";
        url = Constant.JINGHUAANSWERSPOST;
        postAnswer(url, jsonObject);
    }

    /**
     * 对机经口语的提交
     *
     * @param netPath
     */
    private void commitJiJingHomeWork(String netPath, String check, String description) {
        // Types 1 and 6 answer. The uploaded address and remark go in as content and remark, and
        // the question's exercise id is sent under a key chosen by mFrom.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jijing_question_id", questions.getId());
            Logger.v(TAG, "jijing_question_id = " + questions.getId());
            jsonObject.put("content", netPath);
            Logger.v(TAG, "content = " + netPath);
            jsonObject.put("remark", description);
            jsonObject.put("new_version", 2);
            Logger.v(TAG, "remark = " + description);
            // mFrom 0 sends the exercise id as custom_exercise_id, 1 as history_exercise_id and 2
            // as live_exercise_id. Any other value sends no exercise id.
            if (mFrom == 0) {
                jsonObject.put("custom_exercise_id", questions.getCustomExerciseId());
            } else if (1 == mFrom) {
                jsonObject.put("history_exercise_id", questions.getCustomExerciseId());
            } else if (2 == mFrom) {
                jsonObject.put("live_exercise_id", questions.getCustomExerciseId());
            }
            jsonObject.put("audio_length", audioLength);
            Logger.v(TAG, "audio_length = " + audioLength);
            jsonObject.put("user_id", GloableParameters.userInfo.getId());
            Logger.v(TAG, "user_id = " + GloableParameters.userInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        String url = "";
        url = Constant.JIJINGANSWERPOST;
        // MaryHome answers go to the commit address; every other answer goes to the answer-post
        // address.
        if ("MaryHome".equals(MaryHome)) {
            url = Constant.JIJINGANSWERSCOMMIT;
        } else {
            url = Constant.JIJINGANSWERPOST;
        }
        postAnswer(url, jsonObject);

    }

    /**
     * Shown after a save succeeds. It closes an open CorrectedSpeakInfosActivity, marks the
     * question as practised, and fills the answer card with length, remark and time.
     */
    private void commitSuccessView() {
        if (CorrectedSpeakInfosActivity.instance != null) {
            CorrectedSpeakInfosActivity.instance.finish();
        }
        // With earlier history, the count shown is the size loaded with the question. With no
        // history it shows 1.
        if (myHistory != null && myHistory.size() > 0) {
            xm_pg_tv_done.setText("已练" + myHistory.size());
            xm_pg_tv_done.setBackgroundResource(R.drawable.tpo_btn_do_zdy);
            xm_pg_tv_done.setTextColor(Color.WHITE);
        } else {
            xm_pg_tv_done.setTextColor(Color.WHITE);
            xm_pg_tv_done.setText("已练1");
            xm_pg_tv_done.setBackgroundResource(R.drawable.tpo_btn_do_zdy);
        }
        // The length shown uses the same one-second reduction as audioLength, so 35000 ms shows
        // 34s.
        audio_length.setText((timeCount.getAudioTimeLength() / 1000 - 1) + "s");//录音总时长
        if (descriptionShare != null && !"".equals(descriptionShare) && !"null".equals(descriptionShare)) {
            description.setVisibility(View.VISIBLE);
            description.setText("" + descriptionShare);
        } else {
            description.setVisibility(View.GONE);
            description.setText("");
        }
        add_time.setText("" + TimeUtil.getTimeMdhmLoacal(TimeUtil.getCurrentDate()));
        descriptionShare = null;
    }


    /**
     * Opens the waiting page with TYPE 1 and the question's title and closes this page. isSuccess
     * is set first so that the exit path does not submit anything.
     */
    private void notCorrectedHomeWork() {
        isSuccess = true;
        intent = new Intent(DoingHomeWork.this, WaittingPigaiActiviy.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("TITLE", questions.getTitle());
        startActivity(intent);
        finish();
    }

    /**
     * 初始化分享
     */
    private void initSharePopWindow() {
        // The popup is inflated once, and its rows share onClick with the page. A full-screen,
        // focusable window with a background drawable lets a touch outside it dismiss it.
        popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);

        fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);// 关闭
        ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
        ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_mingshi.setOnClickListener(this);
        ll_answer.setOnClickListener(this);
        fl_pp_ll_close.setOnClickListener(this);
        // 实例化一个PopupWindow对象
        popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置点击窗口外边窗口消失
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示分享
     */
    private void showSharePop() {
        // The popup hangs from the back button.
        popShareWindow.showAsDropDown(xm_pg_rl_iv_back);
    }

    /**
     * 隐藏分享
     */
    private void hideSharePop() {
        popShareWindow.dismiss();
    }

    /**
     * 判断网络状态
     *
     * @return
     */
    public boolean getNetworkState() {
        // The result is also cached in netIsAvailable.
        netIsAvailable = NetWork.netIsAvailable(getApplicationContext());
        if (!netIsAvailable) {
            return false;
        } else {
            return true;
        }
    }

    private void hideCommitView() {
        commit_fail.setVisibility(View.GONE);
    }

    /**
     * Status 205 means the question was already completed, so only that notice shows. Otherwise
     * type 4 gets its own retry notice; other types dismiss the dialog and show the network toast,
     * unless the page is exiting with an unsaved answer.
     */
    private void showCommitFailedView(int code) {
        if (code == 205) {
            commit_fail.setVisibility(View.GONE);
            ToastUtil.showPg(DoingHomeWork.this, "你已经完成这个题目啦~");
        } else {
            if (4 == title_type) {
                ToastUtil.showPg(DoingHomeWork.this, "录音提交失败，请重新提交");
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (isSave || !isBack) {
                    //显示上传失败提示
                    ToastUtil.showPg(DoingHomeWork.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                }
            }
        }
    }

    /**
     * Same messages as the coded variant without the 205 case. It leaves dismissing the progress
     * dialog to its callers.
     */
    private void showCommitFailedView() {
        if (4 == title_type) {
            ToastUtil.showPg(DoingHomeWork.this, "录音提交失败，请重新提交");
        } else {
            if (isSave || !isBack) {
                //显示上传失败提示
                ToastUtil.showPg(DoingHomeWork.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            }
        }
    }

    /**
     * 请求网络提交作业
     *
     * @param url
     * @param check
     * @param remark
     */
    private void requestNetForCommitWork(String url, String check, String remark) {
        // Without a network it clears the busy flag, hides the dialog and shows the network toast,
        // and the failure method may then show the same toast again.
        if (getNetworkState()) {
            // Types 1 and 6 (a plan's question), 2, 3 and 8 (a plan's integrated task) and 4 each have a handler. Any other type ignores the upload result.
            if (title_type == 1 || title_type == 6) {//集精
                commitJiJingHomeWork(url, check, remark);
            } else if (title_type == 2) {//精华
                commitJingHuaHomeWork(url, check, remark);
            } else if (title_type == 3 || title_type == 8) {
                //综合口语
                commitZhkyHomeWork(url);
            } else if (title_type == 4) {
                commitZhkyHomeWork(url);
            }
        } else {
            isCommitHomeWork = false;
            progressDialog.dismiss();
            ToastUtil.showPg(DoingHomeWork.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            showCommitFailedView();
        }
    }

    /**
     * 跳转到待批改页
     * @param piGaiData
     */
    private void startNotCorrectInfo(PiGaiData piGaiData) {
        // Opens the pending-answer page with the answer data and the current title_type.
        intent = new Intent(DoingHomeWork.this, NotCorrectSpeakInfo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PIGAIDATA", piGaiData);
        intent.putExtra("TITLE_TYPE", title_type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取待批改信息
     *
     * @param url
     */
    private void getNotCorrectedInfo(String url) {
        // Only shows a progress dialog; the url argument is not read.
        String msg = "请稍候...";
        Dialogs.createProgress(DoingHomeWork.this, msg);
    }

    /**
     * 请求网络获待取待批改信息
     *
     * @param url
     */
    private void requestNetForNotCorrectedInfo(String url) {
        // With no network nothing happens, not even a toast.
        if (getNetworkState()) {
            getNotCorrectedInfo(url);
        }
    }

    /**
     * 获取答案范例信息
     *
     * @param url
     */
    private void getSpeechSamples(String url) {
        // Builds the sample address from the question id passed in url. Type 1 uses the
        // JIJING_SAMPLES query and type 2 the JINGHUASAMPLES query; other types leave the address
        // empty. The address is only logged.
        String msg = "请稍候...";
        Dialogs.createProgress(DoingHomeWork.this, msg);
        String urlReal = "";

        if (title_type == 1) {
            urlReal = Constant.JIJING_SAMPLES + "?jijing_question_id=" + url;
        } else if (title_type == 2) {
            urlReal = Constant.JINGHUASAMPLES + "?jinghua_question_id=" + url;
        }
        Logger.v(TAG, "type = " + title_type + "   id=" + url + "URl = " + urlReal);
    }

    /**
     * 跳转到答案范例页
     * @param piGaiData
     */
    private void startAnswerParadigm(PiGaiData piGaiData) {
        // Opens the sample answer page with the given data under PIGAIDATA.
        intent = new Intent(DoingHomeWork.this, AnswerParadigm.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PIGAIDATA", piGaiData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 请求网络获范例答案
     *
     * @param url
     */
    private void requestNetForSpeechSamples(String url) {
        // Shows the network toast when offline; otherwise it hands over to getSpeechSamples.
        if (getNetworkState()) {
            getSpeechSamples(url);
        } else {
            ToastUtil.showPg(DoingHomeWork.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
        }
    }

    /**
     * The back key runs returnBack and is then still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when a confirm dialog is shown and the page stays open. Every other path
     * calls finish and returns false.
     */
    private boolean returnBack() {
        // The exit handling applies only on the doing page. With the not-corrected notice or the
        // waiting list showing, the page just closes.
        if (not_corrected.getVisibility() != View.VISIBLE && waiting_correct.getVisibility() != View.VISIBLE) {
            stopRecorderAudioAnim();//停止录音和播放的slogon，让画面停在初始化状态
            zhkyPause();

            // Type 4 and MaryHome ask for confirmation before leaving; only the confirm button
            // closes the page.
            if (title_type == 4 || "MaryHome".equals(MaryHome)) {
                MyDialog.showDgLisVocSave(this, "提示", "正在做题，确定放弃？", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDialog.dlgHomeWork.cancel();
                        //结束当前activity
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
                return true;
            } else {
                // An answer is submitted on exit only when all of these hold: the type is not 4, 6
                // or 8; a recording exists; the page has not handed off yet; it is not MaryHome;
                // and the user is logged in.
                if (title_type != 8 && title_type != 6 && title_type != 4 && audioPath != null && !isSuccess && !"MaryHome".equals
                        (MaryHome) && !Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
                    // isBack is set before commitPg, so the upload starts without a progress
                    // dialog. Because isSave is false on this path, a failure shows no toast.
                    if (audioLength >= CORRECTSPEECHESLENGTH) {//检查时间是否够30s
                        isBack = true;
                        if (!isSave) {// 未保存过时上传本地录音
                            commitPg();
                        }
                    }
                }
                //结束当前activity
                finish();
            }
        } else {
            //结束当前activity
            finish();
        }
        return false;
    }

    /**
     * Brings the page to a resting state. A recording is stopped and kept as in recorderAndPlay
     * step 2 but without analytics, a replay is stopped, and the waiting-list audio is always
     * stopped too.
     */
    private void stopRecorderAudioAnim() {
        if (2 == status) {//停止录音
            status = 3;
            xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
            recordViewShow();
            audioPath = correctEngine.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... args) {
                    int code = (int) args[0];
                    if (12 == code) {
                        timeCount.stopRecorderView(xm_pg_rl_tv_time, xm_pg_rl_iv_record_anim);
                        timeCount.cancel();
                    }
                    return null;
                }
            });//录音文件路径
            // Same length rule as the manual stop: the elapsed time minus one second.
            audioLength = (int) (timeCount.getAudioTimeLength() / 1000 - 1);
        } else if (4 == status) {
            status = 3;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... args) {
                    int flag = (int) args[0];
                    if (4 == flag) {
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.sound_play_1);
                        timeCountPlayAudio.cancel();
                        timeCountPlayAudio.stopPlayAudioView(xm_pg_rl_tv_time);
                    }
                    return null;
                }
            });
        }
        // This stop runs whatever the status was, so the waiting-list animation also ends on flag
        // 4.
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                int flag = (int) args[0];
                if (4 == flag) {
                    correctEngine.stopAudioAnim(animAudio);
                }
                return null;
            }
        });
    }

    /**
     * Creates the question-audio player and binds it to the seek bar, time text and play button.
     * The path key (ZHKYPG or ZHKYLXPG) separates the two groups of question audio.
     */
    private void initZhAudio(String path) {
        //初始化综合口语播放所需要用到的
        audioProgressEngineImpl = BeanFactory.getImpl(AudioProgressEngine.class);
        audioProgressEngineImpl.initMyPlayer(netPath, tv_time, path, video_pb_seekbar, iv_play, R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector, null);
    }

    @OnClick(R.id.iv_play)
    public void onClickeds(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                stopRecorderAudioAnim();//停止录音和播放的slogon，让画面停在初始化状态
                // Types 3 and 8 play under ZHKYPG and type 4 under ZHKYLXPG. Other types do
                // nothing on this button.
                if (title_type == 3 || title_type == 8) {
                    audioProgressEngineImpl.play(netPath, Constant.ZHKYPG, iv_play, R.drawable.retell_play_audio_selector, R
                            .drawable.retell_pause_audio_selector);
                } else if (title_type == 4) {
                    audioProgressEngineImpl.play(netPath, Constant.ZHKYLXPG, iv_play, R.drawable.retell_play_audio_selector, R
                            .drawable.retell_pause_audio_selector);
                }
                break;
        }
    }

    /**
     * 关闭activity要作的事情
     */
    private void closeActivity() {
        // Closes an open CorrectedSpeakInfosActivity; any exception is only printed.
        try {
            if (CorrectedSpeakInfosActivity.instance != null) {
                CorrectedSpeakInfosActivity.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组件暂停
     */
    private void zhkyPause() {
        // The player exists only after initZhAudio, which runs for types 3, 4 and 8, so other
        // types skip the pause.
        if (audioProgressEngineImpl != null) {
            audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
        }
    }

    /**
     * 提交批改
     */
    public void commitPg() {
        // The dialog is shown only when the user is not leaving. On the exit path the upload runs
        // without it.
        progressDialog.setMessage("正在加载...");
        if (!isBack) {
            progressDialog.show();
        }
        // isCommitHomeWork drops a second commit while one is running.
        if (!isCommitHomeWork) {
            isCommitHomeWork = true;
            // A saved answer skips the upload. The busy flag is cleared at once, and the coupon
            // lookup runs with the existing answer id.
            if (isSave) {
                isCommitHomeWork = false;
                PigaiEvent.getInstance().getMyCoupon(
                        instance,
                        GloableParameters.userInfo.getToken(),
                        Constant.PRODUCT_ID_KOUYU,
                        progressDialog);
            } else {
                // Uploads audioPath under its file name without the extension. Result 1 posts the
                // answer with the remote file from args[2]; any other result clears the busy flag,
                // hides the dialog and shows the failure message.
                correctEngine.uploadFile(audioPath, "Audio", audioPath.substring(
                        audioPath.lastIndexOf("/") + 1,
                        audioPath.lastIndexOf(".")), new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... args) {
                        int code = (int) args[1];
                        if (1 == code) {

                            String file = (String) args[2];
                            commitZuoye(file);
                        } else {
                            isCommitHomeWork = false;
                            //显示上传失败提示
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
     * Posts an answer for correction with check "0" and the current remark.
     */
    private void commitZuoye(String file) {
        requestNetForCommitWork(file, "0", descriptionShare);
    }

    /**
     * Sends an answer (its recording already uploaded): a saved one (MaryHome, practice) shows as
     * saved, one for correction goes on to the coupon lookup and its order (onEvent).
     */
    private void postAnswer(String url, JSONObject answer) {
        // The token is sent in the query string and the answer as the JSON body. Both the response
        // and the error listener clear isCommitHomeWork first, so a retry is possible either way.
        GlobalApplication.getInstance().getRequestQueue().add(new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST,
                url + "?token=" + GloableParameters.userInfo.getToken(), answer, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isCommitHomeWork = false;
                // Any status other than 0 counts as a failure, even when the HTTP request itself
                // succeeded.
                if (response.optInt("status") != 0) {
                    progressDialog.dismiss();
                    showCommitFailedView();
                } else if ("MaryHome".equals(MaryHome) || title_type == 4 || title_type == 6 || title_type == 8) {
                    progressDialog.dismiss();
                    myQuestionId = response.optJSONObject("result").optString("id");
                    commitSuccessView();
                } else {
                    // A correction keeps the returned id for the order, and isSave makes a later
                    // retry skip both the upload and this post.
                    myAnswerId = response.optJSONObject("result").optString("id");
                    isSave = true;
                    PigaiEvent.getInstance().getMyCoupon(instance, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, progressDialog);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                isCommitHomeWork = false;
                progressDialog.dismiss();
                showCommitFailedView();
            }
        }));
    }

    //提交批改 成功之后直接跳到等待批改
    public void commitSuccessView1() {
        // Types 1, 2 and 3 add a local history entry, and types 2 and 3 first rewrite the title
        // shown on the waiting page. For a type 2 category "A" and sequence "5", the entry reads
        // "精华/A/NO.5". Other types add no entry.
        switch (title_type) {
            case 1:
                HistoryDao dao = new HistoryDao(this);
                dao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "独立口语" + "/" + questions.getTitle() + "/NO." + sequenceNumber);
                break;
            case 2://精华
                questions.setTitle(jhClassName);
                HistoryDao dao1 = new HistoryDao(this);
                dao1.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "精华" + "/" + jhClassName + "/NO." + sequenceNumber);
                break;
            case 3://综合口语
                questions.setTitle("综合口语" + sequenceNumber);
                HistoryDao dao2 = new HistoryDao(this);
                dao2.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "综合口语" + "/NO." + sequenceNumber);
                break;
        }
        // The waiting page opens with TYPE 3, but this page is not closed. isSuccess stops
        // returnBack from submitting again.
        isSuccess = true;
        intent = new Intent(DoingHomeWork.this, WaittingPigaiActiviy.class);
        intent.putExtra("TYPE", 3);
        intent.putExtra("TITLE", questions.getTitle());
        // ORIGIN is passed on only when it is non-zero, so the waiting page sees the extra as
        // missing rather than 0.
        if (origin != 0) {
            intent.putExtra("ORIGIN", origin);
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    //提交批改
    public void commitSuccessView2() {
        // Same history and title steps as commitSuccessView1, but it opens the waiting page with
        // TYPE 1. onEvent calls it after a paid order.
        switch (title_type) {
            case 1:
                HistoryDao dao = new HistoryDao(this);
                dao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "独立口语" + "/" + questions.getTitle() + "/NO." + sequenceNumber);
                break;
            case 2://精华
                questions.setTitle(jhClassName);
                HistoryDao dao1 = new HistoryDao(this);
                dao1.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "精华" + "/" + jhClassName + "/NO." + sequenceNumber);
                break;
            case 3://综合口语
                questions.setTitle("综合口语" + sequenceNumber);
                HistoryDao dao2 = new HistoryDao(this);
                dao2.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "综合口语" + "/NO." + sequenceNumber);
                break;
        }
        isSuccess = true;
        intent = new Intent(DoingHomeWork.this, WaittingPigaiActiviy.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("TITLE", questions.getTitle());
        if (origin != 0) {
            intent.putExtra("ORIGIN", origin);
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The event handlers below receive events only between onStart and onStop, so a result posted
     * while the page is stopped does not reach them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * event bus 事件函数需要真实接口的数据类型
     * @param orders
     */
    public void onEvent(List<PigaiCoupon> orders) {
        // Called with the user's coupons. The order tag pairs the answer id with a product type
        // derived from title_type.
        progressDialog.dismiss();
        // The product type maps title_type 1 to 2, 2 to 1 and 3 to 4; every other type sends 0.
        int productType = 0;
        switch (title_type) {
            case 1:
                productType = 2;
                break;
            case 2:
                productType = 1;
                break;
            case 3:
                productType = 4;
                break;
        }
        if (orders.size() > 0) {
            //先判断有没有服务券，有的话弹框
            for (int i = 0; i < orders.size(); i++) {
                // A coupon with id "2" and a count above zero is offered first. The first such
                // entry wins.
                if ("2".equals(orders.get(i).getCouponId())) {
                    if (orders.get(i).getCouponCount() > 0) {
                        useFuwuDg(orders, i, productType);
                        return;
                    }
                }
            }

            // Only the first coupon with id "1" is checked. The usable number is the smaller of
            // its count and its maximum: maximum 3 and count 1 gives 1, so the voucher dialog
            // shows; count 0 gives 0, so the payment dialog shows instead.
            for (int i = 0; i < orders.size(); i++) {
                if ("1".equals(orders.get(i).getCouponId())) {
                    int num = 0;
                    if (orders.get(i).getMaxCount() > orders.get(i).getCouponCount()) {
                        num = orders.get(i).getCouponCount();
                    } else {
                        num = orders.get(i).getMaxCount();
                    }
                    if (num > 0) {
                        useQuanDg(orders.get(i), num, productType);
                    } else {
                        useMoney(productType);
                    }
                    return;
                }
            }

            // A list with no coupon of id "1" or "2", or an empty list, goes to the payment
            // dialog.
            useMoney(productType);

        } else {
            useMoney(productType);
        }

    }

    /**
     * Offers payment without a coupon. Confirming creates an order tagged "answerId_productType"
     * (for example "512_2") with no coupon.
     */
    private void useMoney(final int productType) {
        MyDialog.showPg(instance, "提示", "录音已保存，名师口语批改1次需要60元，确定要支付吗？", "",
                "支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(
                                instance,
                                GloableParameters.userInfo.getToken(),
                                Constant.PRODUCT_ID_KOUYU,
                                myAnswerId + "_" + productType,
                                null);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    //使用券
    private void useQuanDg(final PigaiCoupon pigaiCoupon, int num, final int productType) {
        // Offers one voucher against the price, and confirming orders with the same answer tag
        // plus the coupon.
        MyDialog.showPg(instance, "提示", "录音已保存，名师口语批改1次需要60元，可使用1张价值40元的vip-young券，还需支付20元", "",
                "支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        // The coupon field is id and count joined by '_'; one voucher is spent, as
                        // the dialog states, e.g. "1_1".
                        PigaiEvent.getInstance().addCorrectOrder(
                                instance,
                                GloableParameters.userInfo.getToken(),
                                Constant.PRODUCT_ID_KOUYU,
                                myAnswerId + "_" + productType,
                                pigaiCoupon.getCouponId() + "_1");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * size is the index of the chosen coupon in orders. The dialog shows that coupon's count, and
     * confirming orders with one of it, for example "2_1".
     */
    private void useFuwuDg(final List<PigaiCoupon> orders, final int size, final int productType) {
        MyDialog.showPg(instance, "提示", "录音已保存，你有" + orders.get(size).getCouponCount() + "张星河名师批改券，一次可使用1张，要使用吗？", "",
                "使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(
                                instance,
                                GloableParameters.userInfo.getToken(),
                                Constant.PRODUCT_ID_KOUYU,
                                myAnswerId + "_" + productType,
                                orders.get(size).getCouponId() + "_" + 1);  //服务券就写1
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * @param orderDetailResult 订单详情
     */
    public void onEvent(OrderDetailResult orderDetailResult) {
        // The order result closes the progress dialog and any open confirm dialog.
        progressDialog.dismiss();
        if (MyDialog.dlgHomeWork != null) {
            MyDialog.dlgHomeWork.cancel();
        }
        // A paid order (order status 1) goes to the waiting page. An unpaid order opens the
        // payment page with the order details and, when it is non-zero, the ORIGIN extra.
        if (orderDetailResult.status == 0) {
            if (orderDetailResult.result.orderInfo.orderStatus == 1) {//订单支付成功
                commitSuccessView2();
            } else {//未支付
                Intent intent = new Intent(this, PayPigaiActivity.class);
                intent.putExtra("ORDER_INFO", orderDetailResult.result);
                if (origin != 0) {
                    intent.putExtra("ORIGIN", origin);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        } else {
            ToastUtil.showPg(getApplicationContext(), "提交订单失败！");
        }
    }

    /**
     * @param status 接受EventBus 提交订单失败
     */
    public void onEvent(Integer status) {
        // Failure codes from the coupon or order calls: 1 and -1 show the network toast and 2
        // shows the order-failure toast. Any other code only closes the dialog.
        progressDialog.dismiss();
        int code = status;
        if (code != -1) {
            switch (code) {
                case 1:
                    ToastUtil.showPg(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    break;
                case 2:
                    ToastUtil.showPg(instance, "订单创建失败，请稍后重试！");
                    break;
            }
        } else {
            ToastUtil.showPg(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
        }
    }

    /**
     * Stops the engine's timer and clears the static instance, so later callbacks that pass
     * instance pass null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        correctEngine.destoryTimer();
        instance = null;
    }

    private void deleteHomeWork(String questionId) {
    }

    /**
     * Only types 6 and 8 fetch anything: type 6 through getJijing and type 8 through
     * getTpoSpeaking. Both handle the result the same way, and a failure changes nothing.
     */
    private void netService(int id) {
        String token = GloableParameters.userInfo.getToken();
        switch (title_type) {
            case 6:
                ServiceApi.getInstance().getServiceContract(PigaiService.class)
                        .getJijing(token, id, new Callback<SampleAnalysisBean>() {
                            @Override
                            public void success(SampleAnalysisBean sampleAnalysisBean, Response response) {
                                // An empty analysis keeps the current one. A sample fills the
                                // teacher's avatar and nickname and the sample answer, and the
                                // popup rows are then shown or hidden again to match.
                                if (!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis())) {
                                    questions.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                                }
                                if (sampleAnalysisBean.getResult().getSample() != null) {
                                    User user = new User();
                                    user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                                    user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                                    questions.setUser(user);
                                    questions.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                                }
                                initSimpleAnserAndMingShi();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                break;
            case 8:
                ServiceApi.getInstance().getServiceContract(PigaiService.class)
                        .getTpoSpeaking(token, id, new Callback<SampleAnalysisBean>() {
                            @Override
                            public void success(SampleAnalysisBean sampleAnalysisBean, Response response) {
                                if (!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis())) {
                                    questions.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                                }
                                if (sampleAnalysisBean.getResult().getSample() != null) {
                                    User user = new User();
                                    user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                                    user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                                    questions.setUser(user);
                                    questions.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                                }
                                initSimpleAnserAndMingShi();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                break;
        }
    }

    /**
     * Back handling goes through returnBack, and returning true tells the base class it has been
     * handled.
     */
    @Override
    protected boolean backPress() {
        returnBack();
        return true;
    }
}
