/*
 * Runs a sentence read-aloud exercise with one ViewPager page per question fetched by group id.
 * The reference audio for each page comes from a local folder listing: init lists the folder on a
 * worker thread, getData loads the questions, and refreshView builds the pages and the record
 * timer. Tapping the record view starts and stops the recorder. Each finished recording goes to
 * upload, which scores it locally, stores highlighted text and a pass mark under page index plus
 * one, then uploads the file and keeps the returned key in the question. submit sends those keys
 * with the exercise id and opens the report screen.
 */
package com.alnoria.toefl.view.activities.sentence_speaking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.jni.Jni;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SentenceSpeakServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.entity.SentenceSpeakingModule;
import com.alnoria.toefl.entity.SentenceSubmitInfo;
import com.alnoria.toefl.entity.SentenceSubmitModule;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterListActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sentence Speaking
 */
public class SentenceSpeaking extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate so getInstance returns the most recently created screen.
     */
    private static SentenceSpeaking instance;
    private static final String TAG = "SentenceSpeaking";
    ImageView btn_play;
    private ViewPager vp;
    private TextView retellnew_word_index;
    private RetellEntity rt;
    /**
     * Questions from the server. Page i shows element i, and upload later writes each question's
     * uploaded audio key into it.
     */
    private List<SentenceQuestion> mSentenceQuestions = new ArrayList<SentenceQuestion>();
    /**
     * Zero-based index of the visible page. The score maps below use this value plus one as their
     * key, so page 0 stores under key 1.
     */
    private int currentposition = 0;
    /**
     * Display text for the recording limit, either "30s" or "120s". The record handler compares it
     * with "30s" to choose a 31000 or 121000 ms TimeCount.
     */
    private String limitTime = "30s";
    /**
     * One fragment per question, created up front in refreshView. MyAdapter hands these same
     * objects to the pager, so calls made through this list reach the fragments the pager shows.
     */
    private List<SentenceSpeakFragment> fragementAll = new ArrayList<SentenceSpeakFragment>();
    private ProgressBar pb;
    CorrectEngine audioProgressEngineImpl;
    /**
     * Scoring result per page key (page index plus one), filled by upload only when recognition
     * succeeds.
     */
    HashMap<Integer, Voice> wordScore = new HashMap<Integer, Voice>();
    private ImageView xm_pg_rl_iv_record_anim, iv_recording;
    private RecordView xm_pg_rl_iv_record;
    private int status = 0;// 录音状态：0空闲，1录音中，2停止中
    private TextView tv_time;
    private LinearLayout ll_forbid_click;
    /**
     * Time of the last accepted or rejected tap on the record view, used to drop taps less than
     * 1000 ms apart.
     */
    private long clicktime = 0;
    /**
     * from 0为自定义列表，1为历史列表，2为直播
     */
    protected int from;
    private int groupId;
    private String OriginName;
    private TextView tv_submit;
    private JalrodexProgressDialog pd;
    private MyDialog dialog;
    private int custom_exercise_id;
    /**
     * Reference audio files listed from the exercise folder. Page i plays element i, and the list
     * size sets the page counter, the offscreen limit and the last page that shows submit.
     */
    private List<String> mMp3Pahts = new ArrayList<String>();
    /**
     * Maps a page key to a pass mark: 1 when the word total is at least 60, otherwise 2. A key
     * present here marks a page with a scored recording.
     */
    private HashMap<Integer, Integer> passOrNot;
    /**
     * Maps a page key to the highlighted text built from the question sentence and the scoring
     * result.
     */
    private HashMap<Integer, String> colorText;
    /**
     * Maps a page key to the local path of the user's latest recording for that page; the whole
     * map is passed to the report screen on submit.
     */
    private HashMap<Integer, String> exerciseAudio;
    private String fileName;
    /**
     * True while reference audio plays, so the next tap on the play button stops playback instead
     * of starting it again.
     */
    private boolean isChangePlay;
    private String audio;
    private TextView progressTextView;
    /**
     * Countdown for the current recording. It is replaced on each start so its length matches
     * limitTime, and its finish listener stops the recording automatically.
     */
    private TimeCount timeCount;
    private ReadAfterTable table;
    private int dayId;

    public static SentenceSpeaking getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sententce_speak);
    }

    @Override
    protected void findView() {
        // Shown by submit while answers are sent; tapping outside or pressing back can dismiss it.
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        iv_recording = (ImageView) findViewById(R.id.iv_recording);
        retellnew_word_index = (TextView) findViewById(R.id.retellnew_word_index);
        vp = (ViewPager) findViewById(R.id.vp);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        pb = (ProgressBar) findViewById(R.id.pb);
        xm_pg_rl_iv_record_anim = (ImageView) findViewById(R.id.xm_pg_rl_iv_record_anim);
        tv_time = (TextView) findViewById(R.id.tv_time);
        xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
        ll_forbid_click = (LinearLayout) findViewById(R.id.ll_forbid_click);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        progressTextView = (TextView) findViewById(R.id.progress_text);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_record.setOnClickListener(this);
        vp.setOnPageChangeListener(this);
        btn_play.setOnClickListener(this);
        // ll_forbid_click is made visible while recording. Its id has no case in onClick, so taps
        // on it do nothing.
        ll_forbid_click.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Returns the pager to the remembered page. On the first page with a stored pass mark
        // under key 1, it redraws that page's recording and highlighted text. Either way the
        // record view is shown and the disabled image is hidden.
        vp.setCurrentItem(currentposition);
        if (currentposition == 0 && passOrNot != null && passOrNot.containsKey(1)) {
            iv_recording.setVisibility(View.INVISIBLE);
            xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
            fragementAll.get(0).showHasRecord(exerciseAudio.get(0));
            if (exerciseAudio != null && exerciseAudio.containsKey(1)) {
                fragementAll.get(0).showHasRecord(exerciseAudio.get(1));
            }
            if (passOrNot != null && passOrNot.containsKey(1)) {
                // 如果缓存的有评测的颜色高亮，显示评测的颜色
                fragementAll.get(currentposition).showColorText(colorText.get(1), passOrNot.get(1));// 指定位置录制的结果，显示指定的颜色
            }
        } else {
            iv_recording.setVisibility(View.INVISIBLE);
            xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        table = new ReadAfterTable();
        dialog = new MyDialog(this);
        audioProgressEngineImpl = BeanFactory.getImpl(CorrectEngine.class);
        // Missing int extras default to 0. The "key" extra names the subfolder holding this
        // exercise's reference audio.
        groupId = getIntent().getIntExtra("group_id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        fileName = getIntent().getStringExtra("key");
        dayId = getIntent().getIntExtra("dayId", 0);
        setTitle(OriginName);
        final String mp3Folder = FileOperate.createAudioFolder(DownloadManager.SENTENCE_SPEAK) + "/" + fileName;
        showLoading("正在加载");
        // The folder listing runs off the UI thread. getData is posted back with runOnUiThread
        // only after mMp3Pahts and the three maps are set, so refreshView and every later handler
        // see them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> paths = FileOperate.getFileDirContainCHinese(mp3Folder);
                if (paths != null) {
                    mMp3Pahts.addAll(paths);
                }
                // The three maps are created whether or not the folder listing returns a list,
                // so later puts always have a map to write to.
                passOrNot = new HashMap<>(mMp3Pahts.size());
                exerciseAudio = new HashMap<>(mMp3Pahts.size());
                colorText = new HashMap<>(mMp3Pahts.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the question group for groupId through the Retrofit service contract. On success the
     * questions are appended and refreshView builds the pages. On failure loading stops with a
     * network toast and no pages are built.
     */
    private void getData() {
        ServiceApi.getInstance().getServiceContract(SentenceSpeakServiceContract.class).get(groupId, new Callback<SentenceSpeakingModule>() {
            @Override
            public void success(SentenceSpeakingModule sentenceSpeakingModule, Response response) {
                List<SentenceQuestion> list = sentenceSpeakingModule.getResult();
                mSentenceQuestions.addAll(list);
                stopLoading();
                refreshView();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                stopLoading();
                ToastUtil.showToast(SentenceSpeaking.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            }
        });
    }

    /**
     * Fragments must exist before setAdapter, because MyAdapter.getItem takes them from
     * fragementAll by position. The counter and offscreen limit use the audio file count, so with
     * 5 files the counter reads 1/5 and the pager keeps up to 5 pages on each side alive. The
     * first file's length picks the limit: 25000 ms gives "30s" and 45000 ms gives "120s".
     */
    private void refreshView() {
        retellnew_word_index.setText("1/" + mMp3Pahts.size());
        for (int i = 0; i < mSentenceQuestions.size(); i++) {
            SentenceSpeakFragment ff = new SentenceSpeakFragment();
            fragementAll.add(ff);
        }
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), mSentenceQuestions);
        vp.setAdapter(myAdapter);
        vp.setOffscreenPageLimit(mMp3Pahts.size());
        xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);
        // Default countdown of 31000 ms with one-second ticks; the record handler replaces it
        // before each recording.
        timeCount = new TimeCount(31000, 1000, tv_time, 1);
        // With an empty folder listing, audio, limitTime and the progress text keep their earlier
        // values.
        if (!mMp3Pahts.isEmpty()) {
            audio = mMp3Pahts.get(currentposition);
            limitTime = audioProgressEngineImpl.getAudioLength(audio) <= 30000 ? "30s" : "120s";
            tv_time.setText(limitTime);
            audioProgressEngineImpl.getTime(progressTextView, audio);
        }
    }

    /**
     * optInt yields 0 and optString yields an empty string for missing keys. The url is set only
     * when "userAudioUrl" is present, so an absent key leaves the question's url as constructed.
     */
    private SentenceQuestion parserObj(JSONObject jsonObject) {
        SentenceQuestion sentenceQuestion = new SentenceQuestion();
        sentenceQuestion.setGroupId(jsonObject.optInt("groupId"));
        sentenceQuestion.setQuestionId(jsonObject.optInt("questionId"));
        sentenceQuestion.setQuestionSeq(jsonObject.optInt("questionSeq"));
        sentenceQuestion.setEn(jsonObject.optString("en"));
        if (jsonObject.has("userAudioUrl")) {
            sentenceQuestion.setUrl(jsonObject.optString("userAudioUrl"));
        }
        return sentenceQuestion;
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops any recording and resets the play button and progress bar. The
        // callback clears the timer view and status only when the engine reports code 12.
        super.onPause();
        isChangePlay = false;
        audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... objs) {
                int code = (int) objs[0];
                if (12 == code) {
                    timeCount.stopRecorderView(tv_time, xm_pg_rl_iv_record_anim);
                    status = 0;
                    timeCount.cancel();
                }
                return null;
            }
        });
        btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
        pb.setProgress(0);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                //播放音频
                if (!isChangePlay) {
                    audioProgressEngineImpl.playAudioWithProgress(mMp3Pahts.get(currentposition), pb, btn_play, progressTextView, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... args) {
                            int status = (int) args[0];
                            if (0 == status) {
                                btn_play.setImageResource(R.drawable.retell_pause_audio_new_selector);
                                isChangePlay = true;
                            } else if (1 == status) {
                                btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
                                isChangePlay = false;
                            }
                            return null;
                        }
                    });
                } else {
                    // The progress bar is reset both in the callback and right after the call, so
                    // it reads zero even before the engine answers. Only callback code 4 restores
                    // the play icon.
                    audioProgressEngineImpl.stopAudio(new CallBackInterfaceZdy() {

                        @Override
                        public Object callBack(Object... args) {
                            isChangePlay = false;
                            if (4 == (int) args[0]) {
                                btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
                            }
                            pb.setProgress(0);
                            return null;
                        }
                    });
                    if (pb != null) pb.setProgress(0);
                }
                break;
            case R.id.tv_submit:
                //所有音频都录制完成, 提交被点击
                processingScores();
                break;
            case R.id.xm_pg_rl_iv_back:
                //点击返回
                Intent mIntent = new Intent(this, ReadAfterListActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("retell", passOrNot);
                mIntent.putExtra("retell", mBundle);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            case R.id.xm_pg_rl_iv_record:
                // A tap within 1000 ms of the previous one is ignored and still resets clicktime,
                // so a stream of fast taps stays ignored. For example, with taps at 0, 600 and
                // 1300 ms, the tap at 600 is dropped (600 < 1000), and the tap at 1300 is dropped
                // because it is 700 ms after 600.
                if (System.currentTimeMillis() - clicktime < 1000) {
                    clicktime = System.currentTimeMillis();
                    return;
                }
                clicktime = System.currentTimeMillis();
                if (status == 0) {
                    // A fresh countdown is built for every recording: the "120s" limit gets 121000
                    // ms and "30s" gets 31000 ms.
                    if (!limitTime.equals("30s")) {
                        timeCount.cancel();
                        timeCount = new TimeCount(121000, 1000, tv_time, 1);
                    } else {
                        timeCount.cancel();
                        timeCount = new TimeCount(31000, 1000, tv_time, 1);
                    }
                    // When the countdown finishes, the recording is stopped automatically and
                    // treated like a manual stop: the path returned by stopRecorder is stored
                    // under the page key and passed to upload.
                    timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... args) {
                            String urlResult = audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                                @Override
                                public Object callBack(Object... args) {
                                    btn_play.setEnabled(true);
                                    ll_forbid_click.setVisibility(View.GONE);
                                    status = 0;
                                    timeCount.stopRecorderView(tv_time);
                                    status = 0;
                                    xm_pg_rl_iv_record_anim.setVisibility(View.INVISIBLE);
                                    xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);
                                    return null;
                                }
                            });
                            exerciseAudio.put(currentposition + 1, urlResult);
                            upload(urlResult);
                            return null;
                        }
                    });
                    // status stays 2 until the startRecorder callback sets it to 1. Play and the
                    // overlay stay disabled until a stop callback re-enables them.
                    status = 2;
                    btn_play.setEnabled(false);
                    ll_forbid_click.setVisibility(View.VISIBLE);
                    tv_time.setText(limitTime);
                    MobclickAgent.onEvent(this, "复述", "录音");
                    //开始录制
                    audioProgressEngineImpl.startRecorder(xm_pg_rl_iv_record, xm_pg_rl_iv_record_anim, DownloadManager.SENTENCE_SPEAK + "/record", new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... objs) {
                            int code = (int) objs[0];
                            xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_2);
                            tv_submit.setVisibility(View.GONE);
                            timeCount.start();
                            status = 1;
                            return null;
                        }
                    });
                } else {
                    //录音完成
                    status = 2;
                    timeCount.cancel();
                    timeCount.stopRecorderView(tv_time);
                    final String userRecordPath = audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... objs) {
                            int code = (int) objs[0];
                            if (12 == code) {
                                btn_play.setEnabled(true);
                                ll_forbid_click.setVisibility(View.GONE);
                                status = 0;
                                xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);
                                xm_pg_rl_iv_record_anim.setVisibility(View.INVISIBLE);
                            }
                            return null;
                        }
                    });
                    // If the page already has a non-empty path, that path is given to the
                    // fragment's deleteAudio before the map entry is overwritten. For example,
                    // re-recording page 2 replaces the path under key 3.
                    if (exerciseAudio.get(currentposition + 1) != null && exerciseAudio.get(currentposition + 1).length() > 0)
                        fragementAll.get(currentposition).deleteAudio(exerciseAudio.get(currentposition + 1));
                    exerciseAudio.put(currentposition + 1, userRecordPath);
                    upload(userRecordPath);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Submit shows only on the last page by audio count; with 5 files, only position 4 shows
        // it.
        if (position == mMp3Pahts.size() - 1) {
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_submit.setVisibility(View.INVISIBLE);
        }
        // Changing page stops any recording in progress. Engine code 12 resets the timer view,
        // status and countdown.
        audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... objs) {
                int code = (int) objs[0];
                if (12 == code) {
                    timeCount.stopRecorderView(tv_time, xm_pg_rl_iv_record_anim);
                    status = 0;
                    timeCount.cancel();
                }
                return null;
            }
        });
        btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
        pb.setProgress(0);
        // From here on, every map lookup uses the new position plus one as its key.
        currentposition = position;
        xm_pg_rl_iv_record_anim.setVisibility(View.INVISIBLE);
        // A page with a stored pass mark redraws its recording. Otherwise the limit is recomputed
        // from that page's reference audio; 30000 ms still gives "30s" because the test is <=.
        if (passOrNot != null && passOrNot.containsKey(position + 1)) {
            iv_recording.setVisibility(View.GONE);
            xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
            fragementAll.get(currentposition).showHasRecord(exerciseAudio.get(currentposition + 1));
            iv_recording.setImageResource(R.drawable.recording_disable);
        } else {
            iv_recording.setVisibility(View.INVISIBLE);
            xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
            iv_recording.setImageResource(R.drawable.recording_disable);
            if (audioProgressEngineImpl.getAudioLength(mMp3Pahts.get(currentposition)) <= 30000) {
                limitTime = "30s";
            } else {
                limitTime = "120s";
            }
            tv_time.setText(limitTime);
        }
        isChangePlay = false;
        // The counter total is the audio file count, for example "   3/5" on position 2.
        retellnew_word_index.setText("   " + (position + 1) + "/" + mMp3Pahts.size());
        audioProgressEngineImpl.getTime(progressTextView, mMp3Pahts.get(currentposition));
    }


    @Override
    protected void onDestroy() {
        // The try/catch covers fragment lookups that fail, such as an empty fragment list when the
        // questions never loaded. A recording still running (status 1) has its countdown cancelled
        // and is stopped with a callback that does nothing.
        super.onDestroy();
        try {
            fragementAll.get(currentposition).stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status == 1) {
            status = 2;
            timeCount.cancel();
            audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objs) {
                    return null;
                }
            });
        }
    }

    /**
     * Writes the current page's path, highlighted text and pass mark to ReadAfterTable under
     * groupId and the page key; pages without a pass mark are skipped. It is called only from
     * onRestart, so only the page visible when the screen comes back is saved.
     */
    private void saveInfo() {
        if (passOrNot != null && passOrNot.containsKey(currentposition + 1)) {
            table.addRecordScore(groupId, currentposition + 1, exerciseAudio.get(currentposition + 1), colorText.get(currentposition + 1), passOrNot.get(currentposition + 1), 2);
        }
    }

    /**
     * A token equal to Constant.NOT_LOGIN opens LoginActivity tagged "retell" instead of
     * submitting. Otherwise submission needs an available network.
     */
    private void processingScores() {
        if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "retell"));
        } else {
            // 查看网络是否可用
            if (!NetWork.netIsAvailable(this)) {
                ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            } else {
                submit();
            }
        }

    }

    /**
     * Builds one entry per question in page order. A question whose upload never succeeded sends
     * an empty audio url. custom_exercise_id goes into exactly one of three fields chosen by from,
     * and any other value of from fills none. The start time comes from getStartTime and the end
     * time is the current time.
     */
    private void submit() {
        pd.show();
        SentenceSubmitModule module = new SentenceSubmitModule();
        module.setGroupId(groupId);
        List<SentenceSubmitInfo> list = new ArrayList<>();
        for (int i = 0; i < mSentenceQuestions.size(); i++) {
            SentenceQuestion info = mSentenceQuestions.get(i);
            SentenceSubmitInfo submitInfo = new SentenceSubmitInfo();
            submitInfo.setAudioUrl(TextUtils.isEmpty(info.getUrl()) ? "" : info.getUrl());
            submitInfo.setQuestionId(info.getQuestionId());
            submitInfo.setQuestionSeq(info.getQuestionSeq());
            list.add(submitInfo);
        }
        module.setResults(list);
        if (0 == from) {
            module.setCustom_exercise_id(custom_exercise_id);
        } else if (1 == from) {
            module.setHistory_exercise_id(custom_exercise_id);
        } else if (2 == from) {
            module.setLive_exercise_id(custom_exercise_id);
        }
        module.setStartTime(getStartTime());
        module.setEndTime(TimeUtil.getCurrentTimeString());
        module.setPlanDayId(dayId);
        ServiceApi.getInstance().getServiceContract(SentenceSpeakServiceContract.class).submit(module, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                pd.dismiss();
                Intent intent = new Intent();
                intent.setClass(SentenceSpeaking.this,
                        SentenceSpeakingReportActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("custom_exercise_id",
                        custom_exercise_id);
                intent.putExtra("from", from);
                intent.putExtra("OriginName", OriginName);
                intent.putParcelableArrayListExtra("sentenceInfos", new ArrayList<SentenceQuestion>(mSentenceQuestions));
                intent.putExtra("exerciseAudio", exerciseAudio);
                intent.putExtra("key", fileName);
                intent.putExtra("dayId", dayId);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(RetrofitError catchedException) {
                pd.dismiss();
                Toast.makeText(SentenceSpeaking.this, "成绩提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scores the recording synchronously with Jni().scoreVideo, using the question id prefixed
     * with "s". A nonzero recognition result shows the fragment's failure state and returns before
     * anything is scored or uploaded. The caller has already put the path into exerciseAudio by
     * then.
     */
    private void upload(final String userRecordPath) {
        // The page is captured here because the user may swipe before the upload callback fires,
        // and by then currentposition could point at another page.
        final int position = currentposition;
        // 录音后评分；评不了分的录音（无声、太短）不上传，请用户重录
        Voice voice = new Jni().scoreVideo(userRecordPath, null, null, "s" + mSentenceQuestions.get(currentposition).getQuestionId());
        if (voice.getRecognizeResult() != 0) {
            fragementAll.get(currentposition).showFailue();
            return;
        }
        // The pass mark comes from the word total: 72 stores 1 and 59 stores 2, filed under key 1
        // when this is page 0.
        wordScore.put(currentposition + 1, voice);
        colorText.put(currentposition + 1, DataProcess.Comparison(mSentenceQuestions.get(currentposition).getEn(), voice.getWrrArray()));
        passOrNot.put(currentposition + 1, DataProcess.getTotal(voice.getWrrArray()) >= 60 ? 1 : 2);
        fragementAll.get(currentposition).showColorText(colorText.get(currentposition + 1), passOrNot.get(currentposition + 1));
        // The upload callback carries a success flag at args[1] and the storage key at args[2].
        // Only a flag of 1 writes the key into the question, and submit later sends it as
        // audioUrl. The recording view is updated either way.
        new UploadTask(userRecordPath, "Audio", UUID.randomUUID().toString(), new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... args) {
                int cid = (int) args[1];
                String wavKey = (String) args[2];
                if (1 == cid) {
                    //上传成功
                    mSentenceQuestions.get(position).setUrl(wavKey);
                } else {
                    Logger.i(TAG, "upload wav fail");
                }
                if (MyDialog.dialog != null)
                    MyDialog.dialog.cancel();
                LinearLayout layout = fragementAll.get(position).ll_my_record;
                if (layout != null) {
                    layout.setBackgroundResource(R.drawable.myrecording_chenggong_1);
                    layout.setEnabled(true);
                }
                fragementAll.get(position).showHasRecord(userRecordPath);
                // This check uses the live currentposition rather than the captured page, and
                // compares it with the fragment count.
                if (currentposition == fragementAll.size() - 1) {
                    tv_submit.setVisibility(View.VISIBLE);
                }
                return null;
            }
        }, -1).execute();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        saveInfo();
    }

    private void showDialog() {
        // The confirm button finishes the screen and closes the dialog. The other button only
        // closes the dialog.
        MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,",
                "是否确认退出?", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SentenceSpeaking.this.finish();
                        MyDialog.dlgHomeWork.cancel();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * Back opens the exit confirmation, and the screen finishes only from its confirm button.
     */
    @Override
    protected boolean backPress() {
        showDialog();
        return true;
    }

    /**
     * Returns the pre-built fragments from fragementAll instead of creating new ones, attaching
     * the question as the "data" parcelable argument. The page count follows the question list,
     * not the audio file count.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        private List<SentenceQuestion> sentenceQuestions;

        public MyAdapter(FragmentManager fm, List<SentenceQuestion> sentenceQuestions) {
            super(fm);
            this.sentenceQuestions = sentenceQuestions;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", sentenceQuestions.get(position));
            SentenceSpeakFragment fragment = fragementAll.get(position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return sentenceQuestions.size();
        }

    }
}
