/*
 * Runs a 30-item sentence-retelling test: each ViewPager page shows one sentence from the question
 * detail, and the user plays its reference audio, records a retelling and has it scored on the
 * device. The flow for a page is: the play button, then the record button, then a stop tap or the
 * 31-second timer, then stopRecorder, then MyTask, which calls jni.scoreVideo. The scoring result
 * goes into three maps keyed by page index plus one, and those maps drive page rendering and the
 * final submission. commitResult turns the pass flags into a questionId list and a percentage,
 * posts them, and then opens the result screen or the next module according to the server's
 * completeStatus.
 */
package com.alnoria.toefl.onlinetest.listen.retell;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;
import com.jalrodex.xiaomajni.jni.Jni;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.OnlineTestHandler;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.onlinetest.common.QuitTestInterface;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 复述
 */
public class OnLineRetellExerciseActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Log tag for the Logger calls in commitResult; the scoring task logs under its own tag.
     */
    private String TAG = "OnLineRetellExerciseActivity";
    /**
     * Intent extra keys read in receMsg; the type-id and order-number keys are reused when
     * forwarding to the result screen.
     */
    public static final String ARG_QUESTION_DETAIL_ENTITY = "arg_question_detail_entity";
    public static final String ARG_ONLINE_TEST_TYPE_ID = "arg_online_test_type_id";
    public static final String ARG_ORDER_DETAIL_NUMBER = "arg_order_detail_number";
    public static final String ARG_ORDER_AUDIO_FILE = "arg_order_audio_FILE";
    public static final String ARG_ORDER_AUDIO_PATH = "arg_order_audio_path";
    ReadAfterEngine audioProgressEngineImpl;
    /**
     * Number of sentences, pages and fragments; it is also the divisor of the pass rate and the
     * ViewPager offscreen limit.
     */
    private int audioSize = 30;
    private ViewPager vp;
    private TextView tv_time;
    private OnlineTestQuestionDetail result;
    private TextView tv_submit;
    private TextView retellnew_word_index;
    private ImageView xm_pg_rl_iv_back;
    private LinearLayout ll_forbid_click;
    private TextView retell_title;
    private ProgressBar pb;
    private ImageView btn_play;
    private RecordView xm_pg_rl_iv_record;
    /**
     * Pre-created fragments, one per page, built in init; the adapter hands these same instances
     * back instead of creating new ones.
     */
    private List<RetellDetailItem> fragementAll = new ArrayList<RetellDetailItem>();
    /**
     * Zero-based index of the page being shown, set only in onPageSelected; every map access uses
     * currentposition + 1.
     */
    private int currentposition;
    /**
     * Word-coloured markup from DataProcess.Comparison, keyed by page index plus one, passed to
     * fragments as "colorText".
     */
    private HashMap<Integer, String> colorText;
    private Jni jni;
    /**
     * Subfolder name under "onLine/readafter/" that is handed to the audio engine with each
     * reference audio entry.
     */
    private String fileName;
    /**
     * Reference audio entries indexed by zero-based page; standAudio.get(currentposition) is what
     * the play button plays.
     */
    private List<String> standAudio;
    /**
     * Time of the last record-button tap, used to drop taps that come less than 1000 ms apart.
     */
    private long clicktime = 0;
    private ImageView iv_recording;
    /**
     * True once initMyPlayer has been called for the current page; onPageSelected resets it, so
     * the player is set up again for each newly shown page.
     */
    private boolean isChangePlay;
    private MyDialog dialog;
    /**
     * Recording state: 0 means idle, 2 means a start or stop is in progress, and 1 means recording
     * after the startRecorder callback. Any value other than 0 makes the record button act as
     * stop, and onDestroy uses it to stop a live recorder.
     */
    private int status = 0;
    /**
     * Pass flag per page, keyed by index plus one: 1 means a word score of at least 60, 2 means
     * failed or fallback. A missing key means no usable scored recording.
     */
    private HashMap<Integer, Integer> passOrNot;
    /**
     * Path of the latest kept recording per page, keyed by index plus one; an older file is
     * deleted through the fragment before it is replaced.
     */
    private HashMap<Integer, String> exerciseAudio;
    private String orderDetailNumber;
    private int cpType;
    private ImageView xm_pg_rl_iv_record_anim;
    private TimeCount timeCount;

    @Override
    protected void loadViewLayout() {
        // Registering here pairs with the unregister in onDestroy, so onEvent receives
        // ListenCloseEntity events for the whole life of the activity.
        setContentView(R.layout.retellnew_vp_main);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        retell_title = (TextView) findViewById(R.id.retell_title);
        retellnew_word_index = (TextView) findViewById(R.id.retellnew_word_index);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_time = (TextView) findViewById(R.id.tv_time);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        pb = (ProgressBar) findViewById(R.id.pb);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        iv_recording = (ImageView) findViewById(R.id.iv_recording);
        vp = (ViewPager) findViewById(R.id.vp);
        ll_forbid_click = (LinearLayout) findViewById(R.id.ll_forbid_click);
        xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
        xm_pg_rl_iv_record_anim = (ImageView) findViewById(R.id.xm_pg_rl_iv_record_anim);
    }

    private void receMsg() {
        // The question detail must be present, because init reads result.moduleName and the
        // adapter reads detailList for every one of the 30 pages.
        result = (OnlineTestQuestionDetail) getIntent().getSerializableExtra(ARG_QUESTION_DETAIL_ENTITY);
        cpType = getIntent().getIntExtra(ARG_ONLINE_TEST_TYPE_ID, 0);
        orderDetailNumber = getIntent().getStringExtra(ARG_ORDER_DETAIL_NUMBER);
        fileName = getIntent().getStringExtra(ARG_ORDER_AUDIO_FILE);
        standAudio = getIntent().getStringArrayListExtra(ARG_ORDER_AUDIO_PATH);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_record.setOnClickListener(this);
        xm_pg_rl_iv_back.setOnClickListener(this);
        vp.setOnPageChangeListener(this);
        btn_play.setOnClickListener(this);
        ll_forbid_click.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void init() {

        receMsg();
        // Hard-coded start label for page one; onPageSelected rewrites it as "index/audioSize"
        // after every page change.
        retellnew_word_index.setText("1/30");
        jni = new Jni();
        dialog = new MyDialog(this);
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        retell_title.setText("第三部分：" + result.moduleName);
        vp.setAdapter(adapter);
        // Keeping all 30 pages alive means each fragment in fragementAll keeps its views, which
        // MyTask and onClick call into directly.
        vp.setOffscreenPageLimit(audioSize);
        exerciseAudio = new HashMap<Integer, String>();
        passOrNot = new HashMap<Integer, Integer>();
        colorText = new HashMap<Integer, String>();
        // Fills fragementAll before the ViewPager asks for items; getItem indexes into this list
        // by position.
        for (int i = 0; i < audioSize; i++) {
            RetellDetailItem retelldetailItem = new RetellDetailItem();
            fragementAll.add(retelldetailItem);
        }
        xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);

        /************************************************************* 我的录音相关代码 ****************************************************************/

        timeCount = new TimeCount(31000L, 1000L, tv_time, 1);
        // The timer runs for 31 s in 1 s ticks and shows its countdown in tv_time. When it
        // finishes without a manual stop, this listener stops the recorder and scores the file,
        // the same way the stop branch of onClick does.
        timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... arg) {
                audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {

                    @Override
                    public Object callBack(Object... arg) {
                        // Undoes what the record tap set: it re-enables playback, removes the
                        // click-blocking overlay and returns status to idle.
                        btn_play.setEnabled(true);
                        ll_forbid_click.setVisibility(View.GONE);
                        status = 0;
                        timeCount.stopRecorderView(tv_time);
                        status = 0;
                        // If the page already had a recording, that file is deleted before the new
                        // path takes its slot, so one file per page is kept.
                        if (null != exerciseAudio.get(currentposition + 1) && exerciseAudio.get(currentposition + 1).length() > 0) {
                            fragementAll.get(currentposition).deleteAudio(exerciseAudio.get(currentposition + 1));
                        }
                        exerciseAudio.put(currentposition + 1, arg[1].toString());
                        xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);
                        // The second argument of the stopRecorder callback is the recorded file
                        // path; the essay name given to the scorer is "a" followed by the current
                        // detail's url.
                        MyTask task = new MyTask((String) arg[1], "a" + result.detailList.get(currentposition).url);
                        dialog.showGiveMark(OnLineRetellExerciseActivity.this, xm_pg_rl_iv_back, "评估中...");
                        task.execute();
                        return null;
                    }
                });

                return null;
            }
        });
        // At startup no page has a pass flag, so this reminder to listen to the reference audio
        // before recording is shown each time.
        if (passOrNot == null || !passOrNot.containsKey(currentposition + 1)) {
            ToastUtil.showRt(this, "请在收听完范例音频后\n再开始录音");
        }
        if (!isFinishing()) {
            // Opens the countdown screen with request code 199 over this activity as soon as setup
            // finishes, unless the activity is already finishing.
            startActivityForResult(new Intent(this, CountTimeActivity.class), 199);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each time the activity resumes, the recorder button is hidden and the disabled recording
        // image is shown in its place. The initMyPlayer callback swaps them back once the
        // reference audio reports state 0.
        iv_recording.setVisibility(View.VISIBLE);
        xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_play:
                // Stops any playback inside the current page fragment so that it does not overlap
                // the reference audio.
                fragementAll.get(currentposition).stop();

                if (!isChangePlay) {
                    MobclickAgent.onEvent(this, "复述", "播放原音");
                    audioProgressEngineImpl.initMyPlayer(standAudio.get(currentposition), "onLine/readafter/" + fileName, pb, btn_play, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... arg) {
                            // State 0 from the player callback is what makes recording available:
                            // the play icon and progress are reset and the record button takes the
                            // place of the disabled image.
                            if ((int) arg[0] == 0) {
                                btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
                                pb.setProgress(0);
                                iv_recording.setVisibility(View.GONE);
                                xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    });
                    isChangePlay = true;
                }

                // play runs on every tap of the button. The callback sets the icon to pause for
                // state 0 and back to play for state 1, so the same button toggles between the
                // two.
                audioProgressEngineImpl.play(standAudio.get(currentposition), "onLine/readafter/" + fileName, btn_play, 0, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... arg) {
                        switch ((int) arg[0]) {

                            case 0:
                                btn_play.setImageResource(R.drawable.retell_pause_audio_new_selector);
                                break;
                            case 1:
                                btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
                                break;
                            default:
                                break;

                        }
                        return null;
                    }
                });


                break;
            case R.id.tv_submit://提交
                commitResult();

                break;
            case R.id.xm_pg_rl_iv_back://退出
                showDialog();
                break;
            case R.id.xm_pg_rl_iv_record://录音

                // Debounce: a tap within 1 s of the previous one is ignored and also moves the
                // window forward, so rapid repeated tapping keeps being ignored.
                if (System.currentTimeMillis() - clicktime < 1000) {
                    clicktime = System.currentTimeMillis();
                    return;
                }
                clicktime = System.currentTimeMillis();
                // Status 0 starts a recording. Status is set to 2 at once, so a second tap during
                // start-up goes to the stop branch rather than starting twice.
                if (status == 0) {
                    status = 2;
                    btn_play.setEnabled(false);
                    // The overlay has a click listener but no case in the switch, so while it is
                    // visible it absorbs taps meant for controls beneath it.
                    ll_forbid_click.setVisibility(View.VISIBLE);
                    tv_time.setText("30s");
                    MobclickAgent.onEvent(this, "复述", "录音");
                    fragementAll.get(currentposition).stop();
                    audioProgressEngineImpl.isPlaying_toPause(btn_play, R.drawable.retell_play_audio_new_selector);
                    fragementAll.get(currentposition).cancelPass();
                    // Starting a new attempt drops the page's old pass flag and resets the
                    // sentence text, so until scoring finishes the page counts as not passed on
                    // submit.
                    passOrNot.remove(currentposition + 1);
                    fragementAll.get(currentposition).resetTextDefault(result.detailList.get(currentposition).getContent());
                    // Recordings go under "onLine/retell/record". The callback sets the recording
                    // look, hides submit and starts the countdown; only then does status become 1.
                    audioProgressEngineImpl.startRecorder(xm_pg_rl_iv_record, "onLine/retell/record", xm_pg_rl_iv_record_anim, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... arg) {
                            switch ((int) arg[0]) {
                                case 10:
                                    break;
                                default:
                                    break;
                            }
                            xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_2);
                            tv_submit.setVisibility(View.GONE);
                            timeCount.start();
                            status = 1;
                            return null;
                        }
                    });


                } else {
                    // Manual stop, taken for status 1 and also for status 2 while a start is
                    // pending. The timer is cancelled first so that its finish listener cannot
                    // stop and score the same take a second time.
                    status = 2;
                    timeCount.cancel();
                    timeCount.stopRecorderView(tv_time);
                    audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... arg) {
                            switch ((int) arg[0]) {
                                // Only callback code 12 resets the controls and sends the file to
                                // MyTask; any other code leaves status at 2 and the overlay
                                // visible.
                                case 12:
                                    btn_play.setEnabled(true);
                                    ll_forbid_click.setVisibility(View.GONE);
                                    status = 0;
                                    xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);
                                    if (null != exerciseAudio.get(currentposition + 1) && exerciseAudio.get(currentposition + 1).length() > 0) {
                                        fragementAll.get(currentposition).deleteAudio(exerciseAudio.get(currentposition + 1));
                                    }
                                    exerciseAudio.put(currentposition + 1, arg[1].toString());
                                    xm_pg_rl_iv_record_anim.setVisibility(View.INVISIBLE);
                                    MyTask task = new MyTask((String) arg[1], "a" + result.detailList.get(currentposition).url);
                                    dialog.showGiveMark(OnLineRetellExerciseActivity.this, xm_pg_rl_iv_back, "评估中...");
                                    task.execute();
                                    break;

                            }
                            return null;
                        }
                    });
                }
                break;
        }
    }


    private void showDialog() {
        // Playback in the page is stopped before the quit confirmation appears. Cancel just closes
        // the dialog; confirm calls quitTest, which finishes only on server success.
        fragementAll.get(currentposition).stop();
        DialogHelper.showMessageDialog(OnLineRetellExerciseActivity.this, null, "退出后将视为放弃此次测\n评机会，是否确认退出？", new DialogButton[]{new DialogButton("取消", new OnDialogButtonClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.cancel();
            }
        }), new DialogButton("确定", new OnDialogButtonClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                quitTest(dialog);
            }
        }),});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, super is not called, so the default back handling never finishes the activity;
        // the user must go through the quit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交复述结果
     */
    private void commitResult() {
        // Waiting dialog shown until either Retrofit callback calls hitePD.
        MyProgressDialog.waitFor("提交成绩中，请稍候！", this);
        StringBuilder builder = new StringBuilder();
        int count = 0;
        String score;
        // Builds "questionId:flag" pairs separated by commas, with none after item 30. The flag is
        // 1 only when passOrNot holds 1; pages with no entry or with 2 are sent as 2, so every
        // question is always included.
        for (int i = 0; i < audioSize; i++) {
            if (i == audioSize - 1) {
                if (passOrNot.containsKey(i + 1) && passOrNot.get(i + 1) == 1) {
                    builder.append(result.detailList.get(i).questionId + ":1");
                    count++;
                } else {
                    builder.append(result.detailList.get(i).questionId + ":2");
                }
            } else {
                if (passOrNot.containsKey(i + 1) && passOrNot.get(i + 1) == 1) {
                    builder.append(result.detailList.get(i).questionId + ":1" + ",");
                    count++;
                } else {
                    builder.append(result.detailList.get(i).questionId + ":2" + ",");
                }
            }
        }
        // Pass rate over all 30 items, passes divided by audioSize. For example, 21 passes give 21
        // / 30 = 0.7, and Tools.getRate receives 70.0.
        float rates = (float) (count * 1.0 / audioSize);
        score = Tools.getRate(rates * 100);
        Logger.i(TAG, builder.toString());
        Logger.i(TAG, "rate==" + score);
        // Sends the token, the progress and unit ids from the question detail, the test type, the
        // score string, the literal "1.3" and the pair list in one call.
        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).addRepeatResult(GloableParameters.userInfo.getToken(), result.userProgressId, result.unitId, cpType, score, "1.3", builder.toString(), new Callback<OnlineTestSubmitResponse>() {

            @Override
            public void success(OnlineTestSubmitResponse commonTestSubmitResponse, Response arg1) {
                if (commonTestSubmitResponse.status == 0) {
                    // completeStatus -1 or 2 opens the result screen with the type id and order
                    // number. 1 starts the next module from the response. Any other value only
                    // shows the server message.
                    switch (commonTestSubmitResponse.result.completeStatus) {
                        case -1://跳转到结果模块
                        case 2:
                            Intent intent = new Intent(OnLineRetellExerciseActivity.this, OnlineTestResultActivity.class);
                            intent.putExtra(ARG_ONLINE_TEST_TYPE_ID, cpType);
                            intent.putExtra(ARG_ORDER_DETAIL_NUMBER, orderDetailNumber);
                            startActivity(intent);
                            OnLineRetellExerciseActivity.this.finish();
                            break;
                        case 1://进入下一模块
                            ModuleManager.getInstance(OnLineRetellExerciseActivity.this);
                            ModuleManager.startOnlineTestModule(OnLineRetellExerciseActivity.this, commonTestSubmitResponse.result.moduleType, cpType, orderDetailNumber, commonTestSubmitResponse.result);
                            OnLineRetellExerciseActivity.this.finish();
                            break;
                        default:
                            ToastUtil.showToast(OnLineRetellExerciseActivity.this, commonTestSubmitResponse.getMessage());
                            break;
                    }
                } else {
                    ToastUtil.showToast(OnLineRetellExerciseActivity.this, commonTestSubmitResponse.getMessage());
                }
                MyProgressDialog.hitePD();

            }

            @Override
            public void failure(RetrofitError err) {
                ToastUtil.showToast(OnLineRetellExerciseActivity.this, err.getMessage());
                MyProgressDialog.hitePD();

            }
        });

    }

    @Override
    public void onPageSelected(int arg0) {
        if (arg0 == audioSize - 1) {
            // The submit button is visible only on the last page (index 29 when audioSize is 30).
            // MyTask shows it again there after a successful scoring.
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_submit.setVisibility(View.INVISIBLE);
        }
        fragementAll.get(currentposition).stop();

        // Playback in the old page and in the engine is stopped before currentposition changes, so
        // the stop calls reach the page being left.
        audioProgressEngineImpl.stop();
        MobclickAgent.onEvent(this, "复述", "切换题目");
        btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
        pb.setProgress(0);
        currentposition = arg0;
        // Pages with a pass flag show the saved recording's length and the record button. Other
        // pages fall back to the disabled image and "30s" until their reference audio has been
        // played.
        if (passOrNot != null && passOrNot.containsKey(arg0 + 1)) {
            audioProgressEngineImpl.getTime(tv_time, exerciseAudio.get(arg0 + 1));
            iv_recording.setVisibility(View.GONE);
            xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
            fragementAll.get(currentposition).showHasRecord(exerciseAudio.get(currentposition + 1));
            iv_recording.setImageResource(R.drawable.recording_disable);
        } else {
            iv_recording.setVisibility(View.VISIBLE);
            iv_recording.setImageResource(R.drawable.recording_disable);
            xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
            tv_time.setText("30s");
        }
        // Makes the next play tap call initMyPlayer again for the new page's audio.
        isChangePlay = false;
        retellnew_word_index.setText("   " + (arg0 + 1) + "/" + audioSize);
    }

    /**
     * Serves the pre-built fragments with fresh arguments on each getItem, including the saved
     * pass flag and coloured text when the page has one.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            Bundle arguments = new Bundle();
            arguments.putInt("count", arg0);
            // "setence" and "translate" carry the English sentence and chContent for page arg0;
            // the keys are spelled as the fragment expects.
            arguments.putString("setence", result.detailList.get(arg0).getContent());
            arguments.putString("translate", result.detailList.get(arg0).chContent);
            if (passOrNot != null && passOrNot.containsKey(arg0 + 1)) {
                arguments.putInt("passornot", passOrNot.get(arg0 + 1));
                arguments.putString("colorText", colorText.get(arg0 + 1));
            }

            fragementAll.get(arg0).setArguments(arguments);
            return fragementAll.get(arg0);
        }

        @Override
        public int getCount() {
            return audioSize;
        }
    }

    /**
     * Runs jni.scoreVideo off the UI thread and then applies its recognition code to the current
     * page. It acts on currentposition at completion time, not on the page where recording
     * started.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {
        private String userRecordPath;
        private String hmms;
        private String standPath;
        private String essayName;
        Voice scoreVideo;

        public MyTask(String userRecordPath, String essayName) {
            this.userRecordPath = userRecordPath;
            // Both scoring resource folders sit under Constant.dataRootPath; hmms gets a trailing
            // slash just before the native call.
            standPath = Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/audio/retell/HMM/marks";
            hmms = Constant.dataRootPath + "/jalrodex/universalToeflvipyoung/audio/retell/HMM/hmms";
            this.essayName = essayName;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            hmms = hmms + "/";
            // Native scoring of the recorded file against the model and mark folders for this
            // essay name. Its getRecognizeResult code chooses the branch in onPostExecute.
            scoreVideo = jni.scoreVideo(userRecordPath, hmms, standPath, essayName);
            Logger.i("DataProcess", "单词长度" + (scoreVideo.getWrrArray() == null ? 0 : scoreVideo.getWrrArray().length));
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {

            // Code 0 means the recording was recognized. The path is stored again, and the page
            // gets a pass flag either from the word scores or from the fallback branch.
            if (scoreVideo.getRecognizeResult() == 0) {
                fragementAll.get(currentposition).showisRecord();
                fragementAll.get(currentposition).ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
                exerciseAudio.put((currentposition + 1), userRecordPath);
                fragementAll.get(currentposition).showHasRecord(exerciseAudio.get(currentposition + 1));


                // With a non-empty word array, DataProcess.getTotal gives the word score and
                // Comparison builds the coloured text. A total of at least 60 stores pass flag 1,
                // so 59.9 stores 2.
                if (scoreVideo != null && scoreVideo.getWrrArray() != null && scoreVideo.getWrrArray().length != 0) {
                    double WordScore = DataProcess.getTotal(scoreVideo.getWrrArray());
                    String str = DataProcess.Comparison(result.detailList.get(currentposition).getContent(), scoreVideo.getWrrArray());
                    colorText.put(currentposition + 1, str);
                    if (WordScore >= 60.0) {
                        passOrNot.put(currentposition + 1, 1);
                    } else {
                        passOrNot.put(currentposition + 1, 2);
                    }
                } else {
                    passOrNot.put(currentposition + 1, 2);

                    // Without word results, the page is failed and each space-separated word of
                    // the sentence gets likelihood -1 with a total of 0. colorText is left as it
                    // was for this page.
                    String[] splitOfWords = OnLineRetellExerciseActivity.this.result.detailList
                            .get(currentposition).getContent().split(" ");
                    WordRecognizeResult[] wrrs = new WordRecognizeResult[splitOfWords.length];
                    for (int i = 0; i < splitOfWords.length; i++) {
                        WordRecognizeResult wordResult = new WordRecognizeResult();
                        wordResult.setLikeHood(-1.0);
                        wordResult.setWord(splitOfWords[i]);
                        wrrs[i] = wordResult;
                    }
                    scoreVideo = new Voice();
                    scoreVideo.setWrrArray(wrrs);
                    scoreVideo.setTotalPoint(0);
                    if (passOrNot != null) {
                        passOrNot.put(currentposition + 1, 2);
                    }
                }

                // 记录评分提示已显示
                if (!ToolsPreferences.isContainKey(-2, "retell_score_warning") ||
                        ToolsPreferences.getPreferences(-2, "retell_score_warning", 0) != 1) {
                    // Stores 1 under "retell_score_warning" in preference group -2 unless that
                    // value is already present.
                    ToolsPreferences.setPreferences(-2, "retell_score_warning", 1);
                }

                // Pushes the stored markup and pass flag into the page and re-enables the "my
                // recording" control.
                fragementAll.get(currentposition).showColorText(colorText.get(currentposition + 1), passOrNot.get(currentposition + 1));
                fragementAll.get(currentposition).ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
                fragementAll.get(currentposition).ll_my_record.setEnabled(true);
                if (currentposition == audioSize - 1) {
                    tv_submit.setVisibility(View.VISIBLE);
                }
            } else if (scoreVideo.getRecognizeResult() == 1) {
                // Code 1 means the recording was too long and code 2 too short. Both close the
                // evaluating dialog, reset the timer label, show the failure state and disable the
                // "my recording" control.
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                tv_time.setText("30s");
                fragementAll.get(currentposition).showFailue();
                ToastUtil.showToast(OnLineRetellExerciseActivity.this, "录音时间太长!");
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            } else if (scoreVideo.getRecognizeResult() == 2) {
                tv_time.setText("30s");
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                fragementAll.get(currentposition).showFailue();
                ToastUtil.showToast(OnLineRetellExerciseActivity.this, "录音时间太短!");
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            } else if (scoreVideo.getRecognizeResult() == 3) {
                // Code 3 reports a recording error. Codes 4, 5, 6 and any other code do the same
                // failure reset without a message.
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                ToastUtil.showToast(OnLineRetellExerciseActivity.this, "录音出错!");
                tv_time.setText("30s");
                fragementAll.get(currentposition).showFailue();
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            } else if (scoreVideo.getRecognizeResult() == 4) {
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                tv_time.setText("30s");
                fragementAll.get(currentposition).showFailue();
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            } else if (scoreVideo.getRecognizeResult() == 5) {
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                tv_time.setText("30s");
                fragementAll.get(currentposition).showFailue();
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            } else if (scoreVideo.getRecognizeResult() == 6) {
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                tv_time.setText("30s");
                fragementAll.get(currentposition).showFailue();
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            } else {
                if (MyDialog.dialog != null) {
                    MyDialog.dialog.cancel();
                }
                tv_time.setText("30s");
                fragementAll.get(currentposition).showFailue();
                fragementAll.get(currentposition).ll_my_record.setEnabled(false);

            }
            // The evaluating dialog is closed after every outcome, including success, which does
            // not close it in its own branch.
            if (MyDialog.dialog != null) {
                MyDialog.dialog.cancel();
            }
        }
    }

    public void onEvent(ListenCloseEntity event) {
        // Status 2 in a ListenCloseEntity event pauses the reference audio and sets the button
        // back to the play icon.
        if (event.status == 2) {
            audioProgressEngineImpl.isPlaying_toPause(btn_play, R.drawable.retell_play_audio_new_selector);
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled first so that its finish listener cannot start scoring after
        // teardown.
        timeCount.cancel();
        // A recorder that is running or starting is stopped with a callback that does nothing, so
        // no scoring task starts.
        if (status != 0) {
            audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... arg) {
                    return null;
                }
            });
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 放弃此套题库
     */
    private void quitTest(final Dialog dialog) {
        // Asks OnlineTestHandler to abandon the test for this type and order. The activity
        // finishes only on status 0, and the confirmation dialog is dismissed on every outcome.
        OnlineTestHandler.getInstance(this).quitTest(cpType, orderDetailNumber, new QuitTestInterface() {
            @Override
            public void doSuccess(ApiResponse commonTestSubmitResponse) {
                if (commonTestSubmitResponse.status == 0) {
                    OnLineRetellExerciseActivity.this.finish();
                } else {
                    ToastUtil.showToast(OnLineRetellExerciseActivity.this, commonTestSubmitResponse.getMessage());
                }
                dialog.dismiss();
            }

            @Override
            public void doFailure(RetrofitError err) {
                ToastUtil.showToast(OnLineRetellExerciseActivity.this, err.getMessage());
                dialog.dismiss();
            }
        });
    }
}
