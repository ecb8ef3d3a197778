/*
 * Runs one essay-question screen that either lets the user write an answer against a one-second
 * timer or shows a saved or corrected answer with its status, teacher and score. init reads the
 * launching Intent extras to pick the mode, then fills the views from the passed PiGaiData, from a
 * cached question file, or from a network load (netService1, getHomeWorkXieZuo). Submitting goes
 * through commitHomeWork, which saves the essay and, in its mode 1, then requests the user's
 * coupons through PigaiEvent. The onEvent methods are registered with EventBus between onStart and
 * onStop; they take a coupon list, an order result or a status integer and lead to a coupon or
 * payment dialog, an order, or the waiting screen. Fields such as isSave, isCommitHomeWork,
 * myAnswerId and myTypeId carry state between these steps, and the timer runs from refreshView
 * until onPause or onDestroy removes it.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.pigai.QuestionsBean;
import com.alnoria.toefl.baofen.pigai.QuestionsListBean;
import com.alnoria.toefl.baofen.pigai.SampleAnalysisBean;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.entity.VocabularyResultDetail;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 写作
 */
public class Composition extends BaseActivity implements OnClickListener {

    private static final String TAG = "Composition";
    /**
     * Loading panel shown while netService1 or getHomeWorkXieZuo waits for a reply; both success
     * and failure handlers hide it again.
     */
    private RelativeLayout xm_pg_pb;
    private ImageView xm_pg_rl_iv_back, xm_pg_rl_iv_right;
    @ViewInject(R.id.iv_score)
    ImageView iv_score;
    private LinearLayout waiting_correct;// 等待批改
    private TextView tv_number, tv_question, xm_pg_rl_tv_right, tv_goto_question;
    private TextView xm_pg_tv_title;
    private TextView tv_time, tv_completed_content;
    private EditText et_content;
    /**
     * Set from getIntent in init, then reused for each Intent this screen starts, so after a
     * navigation it no longer holds the launching extras.
     */
    private Intent intent;
    private RelativeLayout ll_completed;
    private LinearLayout ll_not_completed;
    /**
     * Created in init; shown before a save or coupon request and dismissed by the onEvent handlers
     * or by a save reply with a non-zero status.
     */
    private ProgressDialog progressDialog;
    /**
     * Carries plan progress from the launching Intent; init copies its next-step message into
     * result when a finished answer is viewed.
     */
    private QuestionsListBean questionsListBean;
    private LinearLayout have_no_wifi;
    /**
     * Title shown in writing mode and passed to the waiting screen by commitSuccessViewLx.
     */
    private String OriginName;
    /**
     * Names the cached question file read in writing mode when no PIGAIDATA extra is given.
     */
    private int questions_id;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.time_count)
    TextView time_count;
    @ViewInject(R.id.header_image)
    RoundImageView header_image;
    @ViewInject(R.id.tv_pigai)
    TextView tv_pigai;
    @ViewInject(R.id.ll_question)
    LinearLayout ll_question;
    @ViewInject(R.id.tv_question_title)
    TextView tv_question_title;

    @ViewInject(R.id.tv_1)
    TextView tv_1;
    @ViewInject(R.id.tv_2)
    TextView tv_2;
    @ViewInject(R.id.tv_status)
    TextView tv_status;
    @ViewInject(R.id.tv_time_use)
    TextView tv_time_use;
    @ViewInject(R.id.tv_time_wait)
    TextView tv_time_wait;
    @ViewInject(R.id.tv_teacher_time)
    TextView tv_teacher_time;
    @ViewInject(R.id.tv_name_teacher)
    TextView tv_name_teacher;
    @ViewInject(R.id.ll_pigai)
    LinearLayout ll_pigai;
    @ViewInject(R.id.ll_teacher)
    LinearLayout ll_teacher;
    @ViewInject(R.id.ll_time_status)
    LinearLayout ll_time_status;
    @ViewInject(R.id.ll_time_title)
    LinearLayout ll_time_title;
    @ViewInject(R.id.voca_exer_ll)
    LinearLayout voca_exer_ll;
    @ViewInject(R.id.rl_try_again)
    RelativeLayout rl_try_again;
    @ViewInject(R.id.ll_try)
    LinearLayout ll_try;
    @ViewInject(R.id.ll_try_again)
    LinearLayout ll_try_again;
    @ViewInject(R.id.tv_try_again)
    TextView tv_try_again;

    /**
     * Equal to "MaryHome" for that kind of launch: the title-bar submit then posts to
     * JIJINGXIEZUOANSWERS in mode 2 without coupons, and back asks for confirmation before
     * leaving.
     */
    private String MaryHome;
    /**
     * Set in refreshView before showNotCompleted runs, whose delayed task uses it to raise the
     * keyboard.
     */
    InputMethodManager inputManager;
    // 分享
    private PopupWindow popShareWindow;
    private View popShareView;
    private LinearLayout fl_pp_ll_close;
    private LinearLayout ll_answer, ll_mingshi, ll_share;
    /**
     * Static handle to the most recently created screen: set in loadViewLayout, cleared in
     * onDestroy, and used as the Intent context by commitSuccessViewLx.
     */
    public static Composition instance;
    private View view;
    /**
     * Word count of the current answer, kept by the TextWatcher while writing and set by the view
     * loaders from a stored answer; each submit path checks it against its range before sending
     * anything.
     */
    private int wordsNum;
    /**
     * Answer text the tv_pigai button submits; it comes from the loaded answer (the draft branch
     * of init, lookSuccessView for typePg "1", netService1 for status 4), not from the edit box.
     */
    private String myAnswer;
    /**
     * Id of the saved answer, from a save reply or from netService1; each order is placed under
     * myAnswerId + myTypeId, so "123" and "_3" give "123_3".
     */
    private String myAnswerId;
    /**
     * Order-key suffix chosen by the tapped button: "_5" for a ZHXZ tv_pigai submit, "_3" for a
     * non-ZHXZ tv_pigai submit or the title-bar submit outside plan mode, "_7" for a plan
     * title-bar submit or a non-ZHXZ tv_1, "_9" for a ZHXZ tv_1.
     */
    private String myTypeId;
    /**
     * Question or answer on screen; its getId is sent as question_id when saving, and its
     * getAnswer_id reloads the answer when the retry panel is tapped.
     */
    private PiGaiData pigaiData;
    /**
     * "ZHXZ" selects the integrated-writing layout, the 150 to 500 word range for tv_pigai and
     * detail type 65; any other value gives the 200 to 700 range and type 66.
     */
    private String zhxz;
    /**
     * Only getHomeWorkXieZuo sets it, before calling lookSuccessView, whose typePg "5" case turns
     * it into the grade image.
     */
    private String score;// 评分
    private String coaGao;//草稿箱标记
    private String coaGaoToPg;//草稿箱标记
    /**
     * When tv_try_again is tapped outside plan mode, 1 reopens the answer in ZhxzpgActivity and 2
     * in a new Composition; 0 does neither.
     */
    private int myType; //用于草稿箱续写判断
    private int userPlanId;
    /**
     * Values "1" to "5" choose the status text, colours and rows set by lookSuccessView; an empty
     * or null value hides only the teacher row.
     */
    private String typePg; //用于判断作业批改的状态
    private String number;//题号
    /**
     * When true, an integrated submit saves through save_exercise in mode 2 (the saved screen, no
     * order), and the ZhxzpgActivity try-again omits the CAOGAO extra.
     */
    private boolean advancedExerciseFragment;
    /**
     * Last coupon with id "1" seen by onEvent(List), later handed to useQuanDg.
     */
    private PigaiCoupon pigaiCoupon2;
    private int custom_exercise_id;
    private String mZhxzTitle;
    /**
     * Every created screen is appended here in loadViewLayout.
     */
    public static List<Composition> mlists = new ArrayList<Composition>();
    /**
     * True only in writing mode (neither PIGAIDATA_HAS_DONE nor PIGAIDATA_NOT_MARK given);
     * backPress and onStart branch on it.
     */
    private boolean isXieZuo = false;
    /**
     * Set by refreshView when the timer starts; onPause and onResume stop and restart the timer
     * only when it is true.
     */
    private boolean canRunTime = false;
    /**
     * Set by onPause so that onResume restarts only a timer that was running before the pause.
     */
    private boolean fromStop = false;
    /**
     * Seconds counted by the timer; netService1 seeds it with the answer's spendTime.
     */
    int timeCount = 0;
    /**
     * Countdown start for the timer; the handler shows how the display changes once it passes
     * zero.
     */
    int finalTime = 1800;
    int startTime = 0;
    /**
     * Coupon-choice flags set by onEvent(List): myQuan for one coupon of id "2", and myQuan1,
     * myQuan2, myQuan3 for a coupon of id "1" with more than one, exactly one or no usable copies.
     */
    private boolean myQuan = false;
    private boolean myQuan1 = false;
    private boolean myQuan2 = false;
    private boolean myQuan3 = false;
    /**
     * Runs on each tick: while finalTime is zero or more it shows finalTime and decrements it,
     * counting timeCount up alongside; after that it shows timeCount. Trace from 1800 and 0: ticks
     * 1 to 1801 show 1800 down to 0, leaving finalTime -1 and timeCount 1801, so tick 1802 shows
     * 1801 and the display now counts up the total elapsed seconds.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
                if (finalTime < 0) {
                    time_count.setText(TimeUtil.getConsumeTime(timeCount++));

                } else {
                    time_count.setText(TimeUtil.getConsumeTime(finalTime--));
                    timeCount++;
                }


        }

        ;
    };
    /**
     * Posts one tick and reposts itself a second later, so a single posted copy ticks until
     * removeCallbacks; each restart removes the runnable first, since two posted copies would tick
     * twice a second.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * ORIGIN extra, passed on to the payment or waiting screen only when it is not 0.
     */
    private int origin;
    /**
     * Plan progress handed to the payment and waiting screens in plan mode (isbf); init fills it
     * from questionsListBean and a plan save reply replaces it, and those isbf branches need it
     * non-null.
     */
    VocabularyResultDetail result;
    /**
     * True while a commitHomeWork request is in flight so the submit buttons ignore repeat taps;
     * the reply and the error handler both clear it.
     */
    private boolean isCommitHomeWork = false;
    /**
     * True after a save succeeds, so the next submit skips saving and asks for coupons directly;
     * the TextWatcher clears it on any edit so changed text is saved again.
     */
    private boolean isSave = false;
    /**
     * Marks that back already sent an automatic save, so a second back press does not send
     * another.
     */
    private boolean isBack = false;
    private String content;
    /**
     * Plan mode from the isbf extra: answers load through netService1, plan fields go to the next
     * screens, and no history record is written.
     */
    boolean isbf = false;

    protected int from;
    private boolean isAskNet = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.composition);
        instance = this;
        GlobalApplication.getInstance().addActivity(this);
        ViewUtils.inject(this);
        mlists.add(this);
    }

    /**
     * postAtTime takes an absolute uptime and 1000 ms of uptime has already passed, so the tick
     * runs on the next loop turn and then repeats every second.
     */
    @Override
    protected void onResume() {
        if (fromStop && canRunTime) {
            handler.postAtTime(runnable, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (canRunTime) {
            fromStop = true;
            handler.removeCallbacks(runnable);
        }

        super.onPause();
    }

    @Override
    protected void findView() {
        xm_pg_pb = (RelativeLayout) findViewById(R.id.xm_pg_pb);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        xm_pg_rl_iv_right = (ImageView) findViewById(R.id.xm_pg_rl_iv_right);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        xm_pg_rl_tv_right = (TextView) findViewById(R.id.xm_pg_rl_tv_right);
        tv_completed_content = (TextView) findViewById(R.id.tv_completed_content);
        xm_pg_tv_title = (TextView) findViewById(R.id.xm_pg_tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_question = (TextView) findViewById(R.id.tv_question);
        tv_goto_question = (TextView) findViewById(R.id.tv_goto_question);
        waiting_correct = (LinearLayout) findViewById(R.id.waiting_correct);
        ll_completed = (RelativeLayout) findViewById(R.id.ll_completed);
        ll_not_completed = (LinearLayout) findViewById(R.id.ll_not_completed);
        view = findViewById(R.id.no_wifi_warning);
        have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
        have_no_wifi.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        tv_1.setOnClickListener(this);
        tv_pigai.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        tv_question.setMovementMethod(ScrollingMovementMethod.getInstance());
        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_rl_tv_right.setOnClickListener(this);
        xm_pg_rl_iv_right.setOnClickListener(this);
        tv_try_again.setOnClickListener(this);
        tv_goto_question.setOnClickListener(this);
        et_content.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.i(TAG, "onTextChanged,start==" + start + ",before==" + before + ",count==" + count);
                Logger.i(TAG, "s==onTextChanged==" + s.toString());
                // Recounts the whole text on every change, so the count shown and checked at
                // submit matches the box; clearing isSave makes the next submit save the edited
                // text instead of going straight to coupons.
                wordsNum = ArithmeticUtils.getWordsNum(s.toString());
                tv_number.setText("单词数：" + wordsNum);
                isSave = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.i(TAG, "beforeTextChanged,start==" + start + ",after==" + after + ",count==" + count);
                Logger.i(TAG, "s==beforeTextChanged==" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.i(TAG, "afterTextChanged");
            }
        });
    }

    /**
     * Picks the mode from the extras in this order: PIGAIDATA_HAS_DONE views a finished answer,
     * PIGAIDATA_NOT_MARK shows passed content, and neither starts writing mode.
     */
    @Override
    protected void init() {
        // Built first so that checkView, reached through refreshView, finds ll_answer and
        // ll_mingshi.
        initSharePopWindow();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交");
        intent = getIntent();
        origin = intent.getIntExtra("ORIGIN", 0);
        advancedExerciseFragment = intent.getBooleanExtra("AdvancedExerciseFragment", false);
        mZhxzTitle = intent.getStringExtra("mZhxzTitle");
        number = intent.getStringExtra("NUMBER");
        zhxz = intent.getStringExtra("ZHXZ");
        coaGao = intent.getStringExtra("CAOGAO");
        coaGaoToPg = intent.getStringExtra("CAOGAOTOPIGAI");

        myType = intent.getIntExtra("TYPE", 0);
        userPlanId = intent.getIntExtra("userPlanId", 0);

        typePg = intent.getStringExtra("typePg");
        isbf = intent.getBooleanExtra("isbf", false);
        MaryHome = intent.getStringExtra("MaryHome");
        // Both the MaryHome and the plan launch label the title-bar button as submit; writing mode
        // sets the same label later.
        if ("MaryHome".equals(MaryHome) || isbf) {
            xm_pg_rl_tv_right.setText("提交");
        }
        xm_pg_rl_tv_right.setBackgroundResource(R.drawable.selector_btn_click);

        pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA_HAS_DONE");
        // The correction row is shown only for a draft opened for correction, that is when
        // CAOGAOTOPIGAI is present.
        if (coaGaoToPg != null) {
            ll_pigai.setVisibility(View.VISIBLE);
        } else {
            ll_pigai.setVisibility(View.GONE);
        }
        if (pigaiData != null) {
            setName("Composition_NOT_MARK");
                questionsListBean = (QuestionsListBean) intent.getSerializableExtra("questionsListBean");
                // Each level is checked, since a missing part anywhere leaves result null.
                if (questionsListBean != null && questionsListBean.getResult() != null && questionsListBean.getResult().getNextMessage() != null) {
                    result = new VocabularyResultDetail();
                    result.setUserPlanId(questionsListBean.getResult().getNextMessage().getUserPlanId());
                    result.setCompleteStatus(questionsListBean.getResult().getNextMessage().getCompleteStatus());
                    result.setNextDateSeq(questionsListBean.getResult().getNextMessage().getNextDateSeq());
                    result.setNextUnitId(questionsListBean.getResult().getNextMessage().getNextUnitId());
                    result.setNextModuleType(questionsListBean.getResult().getNextMessage().getNextModuleType());
                    result.setStartDate(questionsListBean.getResult().getNextMessage().getStartDate());
                    result.setPlanTitle(questionsListBean.getResult().getNextMessage().getPlanTitle());
                    // Answer ids arrive as text; parseInt throws NumberFormatException on
                    // non-numeric text.
                    result.setAnswerId(Integer.parseInt(pigaiData.getAnswer_id()));
                }

                ll_question.setVisibility(View.GONE);
                xm_pg_rl_tv_right.setVisibility(View.GONE);
                ll_not_completed.setVisibility(View.GONE);
                xm_pg_tv_title.setText("作业详情");
            // A draft opened for correction shows its stored text without a network call: for ZHXZ
            // the answer is getTitle and the question the prefix plus the sequence number;
            // otherwise the answer is getAudio_url and the question getContent. myAnswer and
            // wordsNum are set so tv_pigai can submit it.
            if (coaGaoToPg != null) {
                if ("ZHXZ".equals(zhxz)) {
                    wordsNum = pigaiData.getNumber();
                    myAnswer = pigaiData.getTitle();

                    tv_question_title.setVisibility(View.GONE);
                    ll_question.setBackgroundColor(getResources().getColor(R.color.pg_bg));
                    tv_question.setTextColor(getResources().getColor(R.color.square_default_text_color));
                    tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                    lookSuccessView(pigaiData.getTitle(), "综合写作" + pigaiData.getSequence_number());
                } else {
                    wordsNum = pigaiData.getNumber();
                    myAnswer = pigaiData.getAudio_url();

                    lookSuccessView(pigaiData.getAudio_url(), pigaiData.getContent());

                }


            } else if (advancedExerciseFragment) {
                ll_time_status.setVisibility(View.GONE);
                tv_time_use.setText(""+TimeUtil.getTimeMdhm(TimeUtil.getTimeNormal(pigaiData.getTime())));
                tv_question_title.setVisibility(View.GONE);
                tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                ll_question.setBackgroundColor(getResources().getColor(R.color.pg_bg));
                tv_question.setTextColor(getResources().getColor(R.color.square_default_text_color));
                lookSuccessView(pigaiData.getTitle(), "综合写作" + pigaiData.getSequence_number());
            } else if (isbf) {
                xm_pg_tv_title.setText(pigaiData.getTitle());
                if ("ZHXZ".equals(zhxz)) {

                    tv_question_title.setVisibility(View.GONE);
                    tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    ll_question.setBackgroundColor(getResources().getColor(R.color.pg_bg));
                    tv_question.setTextColor(getResources().getColor(R.color.square_default_text_color));
                    netService1(Integer.parseInt(pigaiData.getAnswer_id()),65);
                }else{
                    netService1(Integer.parseInt(pigaiData.getAnswer_id()),66);
                }
            } else {
                getHomeWorkXieZuo(pigaiData.getAnswer_id());
            }
        } else {
            pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA_NOT_MARK");
            // An unmarked answer shows its content and question at once, with no network call.
            if (pigaiData != null) {
                xm_pg_tv_title.setText("作业详情");
                setName("Composition_NOT_MARK");
                lookSuccessView(pigaiData.getContent(), pigaiData.getContentComposition());
            } else {
                // Writing mode: isXieZuo changes how backPress and onStart behave, and the timer
                // display starts hidden.
                isXieZuo = true;
                setName("Composition");
                OriginName = intent.getStringExtra("OriginName");
                questions_id = intent.getIntExtra("questions_id", 0);
                custom_exercise_id=intent.getIntExtra("custom_exercise_id",0);
                from = getIntent().getIntExtra("from", 0);
                xm_pg_rl_tv_right.setText("提交");
                time_count.setVisibility(View.GONE);
                // a question of a list (PIGAIDATA) is written at once; else it is read from the local cache
                pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
                if (pigaiData != null) {
                    refreshView();
                } else
                // 从本地缓存文件读取题目
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached file is named by questions_id inside the free-writing folder
                        // and holds a JSON reply whose result gives the question.
                        String fileMp3Name = FileOperate
                                .createAudioFolder(DownloadManager.FREE_WRITING) + "/" + questions_id;
                        try {
                            String res = new String(FileOperate.fileToBytes(fileMp3Name));
                            JSONObject objReult = new JSONObject(res);
                            int status = objReult.optInt("status");

                            // Only status 0 builds pigaiData; another status or a read error
                            // leaves it null and no question is shown.
                            if (status == 0) {
                                JSONObject dataObj = objReult.optJSONObject("result");
                                pigaiData = new PiGaiData();
                                pigaiData.setId(dataObj.getString("id"));
                                pigaiData.setSequence_number(dataObj.optString("sequenceNumber"));
                                pigaiData.setContent(dataObj.getString("content"));
                                pigaiData.setHasAnswer(dataObj.optBoolean("hasAnswer"));
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Views may only be touched on the UI thread, so refreshView is posted
                        // there.
                        if (pigaiData != null) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (pigaiData != null) {
                                        refreshView();
                                    }
                                }
                            });

                        }
                    }
                }).start();
            }
        }


    }

    /**
     * Prepares writing mode in order: title, timer display at finalTime, menu rows, question text,
     * then the edit area and the timer start.
     */
    private void refreshView() {
        ll_time_title.setVisibility(View.VISIBLE);
        xm_pg_tv_title.setVisibility(View.GONE);
        if ("ZHXZ".equals(zhxz)) {
            title.setText("作业详情");
            xm_pg_tv_title.setText("作业详情");
            time_count.setText(TimeUtil.getConsumeTime(finalTime));
        } else {
            title.setText(OriginName);
            xm_pg_tv_title.setText(OriginName);
            time_count.setText(TimeUtil.getConsumeTime(finalTime));
        }
        // MaryHome and advanced-exercise launches show a plain title instead of the
        // title-and-timer bar.
        if ("MaryHome".equals(MaryHome) || advancedExerciseFragment) {
            xm_pg_tv_title.setVisibility(View.VISIBLE);
            ll_time_title.setVisibility(View.GONE);
        } else {
            xm_pg_tv_title.setVisibility(View.GONE);
            ll_time_title.setVisibility(View.VISIBLE);
        }
        checkView();
        tv_question.setText("" + pigaiData.getContent());

        // Set before showNotCompleted, whose delayed task calls showSoftInput on it.
        inputManager = (InputMethodManager) et_content.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        showNotCompleted();
        // The first tick is a second away; canRunTime lets onPause and onResume stop and restart
        // it from here on.
        canRunTime = true;
        handler.postDelayed(runnable, 1000);
    }

    /**
     * 显示未评论或者其他状态
     */
    private void showNotCompleted() {
        xm_pg_rl_tv_right.setVisibility(View.VISIBLE);
        ll_completed.setVisibility(View.GONE);
        ll_not_completed.setVisibility(View.VISIBLE);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        // The keyboard request runs 300 ms after the focus request on a new main-thread Handler,
        // by which time inputManager is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputManager.showSoftInput(et_content, 0);
            }
        }, 300);
    }

    /**
     * 显示已提交 已批改的
     */
    private void showCompleted() {
        xm_pg_rl_tv_right.setVisibility(View.GONE);
        ll_not_completed.setVisibility(View.GONE);
        ll_completed.setVisibility(View.VISIBLE);
    }

    /**
     * Registers for EventBus events each time the screen becomes visible, matched by the
     * unregister in onStop; in plan writing mode it also refreshes analysis and sample answer, and
     * a non-numeric id is caught here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        try {
            if (pigaiData != null && pigaiData.getId() != null) {
                if (isbf && isXieZuo) {
                    netService(Integer.parseInt(pigaiData.getId()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering stops event delivery while hidden, so a coupon list or order result posted
     * then is not handled by this screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses how to pay for a correction from the coupon list. A coupon of id "2" with more than
     * one copy wins at once (useFuwuDg with 2). Otherwise the usable count of a coupon of id "1"
     * is the smaller of getMaxCount and getCouponCount. Example: id "1" with max 3 and count 2
     * gives 2, so myQuan1 is set and useQuanDg offers 2 coupons, leaving 120 - 80 = 40 to pay.
     */
    public void onEvent(List<PigaiCoupon> list) {
        progressDialog.dismiss();
        PigaiCoupon pigaiCoupon1 = null;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ("2".equals(list.get(i).getCouponId()) && list.get(i).getCouponCount() > 1) {
                    useFuwuDg(list.get(i), 2);
                    return;
                } else if ("2".equals(list.get(i).getCouponId()) && list.get(i).getCouponCount() == 1) {
                    myQuan = true;
                    pigaiCoupon1 = list.get(i);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getCouponId())) {
                    int statusCount = 0;
                    // Takes the smaller of the two counts: max 1 and count 5 gives 1, so myQuan2;
                    // max 4 and count 0 gives 0, so myQuan3.
                    if (list.get(i).getMaxCount() > list.get(i).getCouponCount()) {
                        statusCount = list.get(i).getCouponCount();
                    } else {
                        statusCount = list.get(i).getMaxCount();
                    }
                    if (statusCount > 1) {
                        myQuan1 = true;
                    } else if (statusCount == 1) {
                        myQuan2 = true;
                    } else {
                        myQuan3 = true;
                    }
                    pigaiCoupon2 = list.get(i);
                }
            }
            // Priority: two or more "1" coupons, then one "2" coupon, then one "1" coupon, then
            // paying in full; a list holding neither id sets no flag.
            if (myQuan1) {
                useQuanDg(pigaiCoupon2, 2);
            } else if (myQuan) {
                useFuwuDg(pigaiCoupon1, 1);
            } else if (myQuan2) {
                useQuanDg(pigaiCoupon2, 1);
            } else if (myQuan3) {
                useMoney();
            }
        } else {
            useMoney();
        }


    }

    /**
     * Full-price order: the coupon argument passed to addCorrectOrder is null.
     */
    private void useMoney() {
        MyDialog.showPg(Composition.this, "提示", "作文已保存，名师写作批改1次需要120元，确定要支付吗？", "",
                "支付", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, myAnswerId + myTypeId, null);

                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        // Cancelling resumes the writing timer; removing the runnable first keeps
                        // a single copy posted.
                        handler.removeCallbacks(runnable);
                        handler.postAtTime(runnable, 1000);
                    }
                }
        );
    }

    /**
     * Offers myCount coupons of 40 each against 120: 1 leaves 80, 2 leaves 40. The order names the
     * coupon as its id, an underscore and the count, such as "1_2".
     */
    private void useQuanDg(final PigaiCoupon event, final int myCount) {
        MyDialog.showPg(Composition.this, "提示", "作文已保存，名师写作批改1次需要120元，可以使用" + myCount + "张价值40元的vip-young券，还需支付" + (120 - 40 * myCount) + "元", "",
                "支付", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, myAnswerId + myTypeId, event.getCouponId() + "_" + myCount);

                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        handler.removeCallbacks(runnable);
                        handler.postAtTime(runnable, 1000);
                    }
                }
        );
    }

    private void useFuwuDg(final PigaiCoupon event, final int count) {
        // count 1 turns the prompt into a payment of 60 with a pay button; count 2 keeps the
        // use-coupons prompt, and the order sends the coupon as "2_2".
        String top = "作文已保存，你有" + event.getCouponCount() + "张小马名师批改券，一次可使用" + count + "张，";
        String mid = "要使用吗？";
        String buttonRight = "使用";
        switch (count) {
            case 1:
                mid = "还需支付60元";
                buttonRight = "支付";
                break;
            case 2:
                mid = "要使用吗？";
                buttonRight = "使用";
                break;
        }
        MyDialog.showPg(Composition.this, "提示", top + mid,
                "", buttonRight, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        PigaiEvent.getInstance().addCorrectOrder(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, myAnswerId + myTypeId, event.getCouponId() + "_" + count);

                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        handler.removeCallbacks(runnable);
                        handler.postAtTime(runnable, 1000);
                    }
                }
        );
    }

    /**
     * Handles an order reply: status 0 with orderStatus 1 needs no payment and goes to the waiting
     * screen; status 0 otherwise opens PayPigaiActivity with the order; any other status shows an
     * error toast.
     */
    public void onEvent(OrderDetailResult orderResult) {
        progressDialog.dismiss();

        if (null == MyDialog.dlgHomeWork)
            ;
        else
            MyDialog.dlgHomeWork.cancel();

        if (0 == orderResult.status) {
            if (orderResult.result.orderInfo.orderStatus == 1) {
                commitSuccessView1();
            } else {
                Intent intent = new Intent(this,
                        PayPigaiActivity.class);
                intent.putExtra("ORDER_INFO", orderResult.result);
                // Plan mode adds TITLE_TYPE (9 for ZHXZ, 7 otherwise) and the plan fields from
                // result, so result must be non-null here.
                if (isbf) {
                    if ("ZHXZ".equals(zhxz)) {
                        intent.putExtra("TITLE_TYPE", 9);
                    } else {
                        intent.putExtra("TITLE_TYPE", 7);
                    }
                    intent.putExtra("planName", result.getPlanTitle());
                    intent.putExtra("dateSeq", pigaiData.getAnswer_type());
                    intent.putExtra("openDate", result.getStartDate());
                    intent.putExtra("nextModuleType", result.getNextModuleType());
                    intent.putExtra("userPlanId", result.getUserPlanId());
                    intent.putExtra("nextDateSeq", result.getNextDateSeq());
                    intent.putExtra("CompleteStatus", result.getCompleteStatus());
                    intent.putExtra("NextUnitId", result.getNextUnitId());
                }
                if (origin != 0) {
                    intent.putExtra("ORIGIN", origin);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        } else {
            ToastUtil.showPg(this,
                    "提交订单失败！");
        }

    }

    /**
     * Handles status integers: 1 and -1 are network errors (commitHomeWork's error path posts 1)
     * and resume the writing timer; 2 reports a failed order. Other values only dismiss the
     * progress dialog.
     */
    public void onEvent(Integer isNetWork) {
        progressDialog.dismiss();
        switch (isNetWork) {
            case 1:
                handler.removeCallbacks(runnable);
                handler.postAtTime(runnable, 1000);
                ToastUtil.showPg(this,
                        "当前无网络或者网络不给力，请检查网络或稍候再试");
                break;
            case -1:
                handler.removeCallbacks(runnable);
                handler.postAtTime(runnable, 1000);
                ToastUtil.showPg(this,
                        "当前无网络或者网络不给力，请检查网络或稍候再试");
                break;
            case 2:
                ToastUtil.showPg(this,
                        "订单创建失败，请稍后重试！");
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_content:
                // When not logged in, tapping the text box opens login instead.
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "geren"));
                }
                break;
            case R.id.have_no_wifi:

                // Retries the same load init started for a finished answer.
                if (isbf) {
                    if ("ZHXZ".equals(zhxz)) {
                        netService1(Integer.parseInt(pigaiData.getAnswer_id()), 65);
                    } else {
                        netService1(Integer.parseInt(pigaiData.getAnswer_id()), 66);
                    }
                } else {
                    getHomeWorkXieZuo(pigaiData.getAnswer_id());
                }

                break;
            case R.id.tv_1:
                //再次点评
                if ("ZHXZ".equals(zhxz)) {
                    // Re-correction of a loaded answer goes straight to coupons; myAnswerId was
                    // set by netService1, so the order key is "123_9" for a ZHXZ answer with id
                    // 123.
                    myTypeId = "_9";
                    PigaiEvent.getInstance().getMyCoupon(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);

                } else {
                    myTypeId = "_7";
                    PigaiEvent.getInstance().getMyCoupon(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
                }

                break;
            case R.id.tv_goto_question:
                finish();
                break;
            case R.id.tv_pigai:
                // Submits the stored answer (myAnswer) for correction from a view screen; ZHXZ
                // accepts 150 to 500 words, others 200 to 700.
                if ("ZHXZ".equals(zhxz)) {
                    try {
                        // getCurrentFocus can be null, so the keyboard hide is wrapped and a
                        // failure only logged.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        Logger.w(TAG, "" + e);
                        e.printStackTrace();
                    }

                    // Example: 149 words is refused and 150 accepted; the checks come before
                    // login, so a refused count never reaches the network.
                    if (wordsNum < 150) {
                        ToastUtil.showPg(this, "低于150单词无法提交");
                        return;
                    } else if (wordsNum > 500) {
                        ToastUtil.showPg(this, "高于500单词无法提交");
                        return;
                    }

                    if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "tijiao"));
                    } else {
                        if (!isAskNet) {
                            progressDialog.show();
                            myTypeId = "_5";
                            // Advanced exercises are saved in mode 2 through commitHomeWorkZhxz,
                            // ending on the saved screen with no order.
                            if (advancedExerciseFragment) {
                                commitHomeWorkZhxz(Constant.tpoZhxzResultList + "/save_exercise", myAnswer);
                            } else {
                                // Already saved: skip the save and ask for coupons.
                                if (isSave) {
                                    isCommitHomeWork = false;

                                    PigaiEvent.getInstance().getMyCoupon(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
                                } else {
                                    commitHomeWorkZhxz(Constant.tpoZhxzCommitResultList, myAnswer);

                                }
                            }
                        }
                    }
                } else {

                    // Independent essays: 180 words is refused here though it would pass the ZHXZ
                    // range.
                    if (wordsNum < 200) {
                        ToastUtil.showPg(this, "低于200单词无法提交");
                        return;
                    } else if (wordsNum > 700) {
                        ToastUtil.showPg(this, "高于700单词无法提交");
                        return;
                    }

                    if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "tijiao"));
                    } else {
                        if (!isCommitHomeWork) {
                            progressDialog.show();
                            myTypeId = "_3";
                            if (isSave) {
                                isCommitHomeWork = false;

                                PigaiEvent.getInstance().getMyCoupon(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
                            } else {
                                commitHomeWork(Constant.COMPOSITION_POST, myAnswer, 1);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_try_again:
                // Plan mode just closes; myType 1 reopens in ZhxzpgActivity and 2 reopens this
                // activity, where PIGAIDATA and CAOGAO without a finished-answer extra start
                // writing mode on the same question.
                if(isbf){
                    finish();
                }else{
                    if(myType == 1) {
                        intent = new Intent(this, ZhxzpgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PIGAIDATA", pigaiData);
                        intent.putExtras(bundle);
                        if (!advancedExerciseFragment) {
                            intent.putExtra("CAOGAO", "CAOGAO");
                        }
                        intent.putExtra("AdvancedExerciseFragment", advancedExerciseFragment);
                        intent.putExtra("NUMBER", number);
                        startActivity(intent);
                    }else if(myType == 2){
                        intent = new Intent(this, Composition.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PIGAIDATA", pigaiData);
                        intent.putExtras(bundle);
                        intent.putExtra("CAOGAO", "CAOGAO");
                        intent.putExtra("NUMBER", number);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.xm_pg_rl_iv_back:
                backPress();
                break;
            case R.id.xm_pg_rl_iv_right: // 分享
                showSharePop();
                break;
            case R.id.xm_pg_rl_tv_right: // 提交作文

                // Writing-mode submit of the edit-box text: 200 to 700 words whatever zhxz holds.
                if (wordsNum < 200) {
                    ToastUtil.showPg(this, "低于200单词无法提交");
                    return;
                } else if (wordsNum > 700) {
                    ToastUtil.showPg(this, "高于700单词无法提交");
                    return;
                }
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "tijiao"));
                } else {
                    if (!isCommitHomeWork) {
                        // MaryHome saves in mode 2, ending on the saved screen without coupons or
                        // the progress dialog.
                        if ("MaryHome".equals(MaryHome)) {
                            commitHomeWork(Constant.JIJINGXIEZUOANSWERS, et_content.getText().toString().trim(), 2);

                        } else {
                            progressDialog.show();
                            // The timer stops while the request runs; a cancelled dialog or a
                            // network error restarts it.
                            handler.removeCallbacks(runnable);
                            if (isSave) {
                                PigaiEvent.getInstance().getMyCoupon(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
                            } else {
                                // Plan essays post to addWritingingResult with suffix "_7", others
                                // to COMPOSITION_POST with "_3".
                                if (isbf) {
                                    myTypeId = "_7";
                                    commitHomeWork(Constant.addWritingingResult, et_content.getText().toString().trim(), 1);
                                } else {
                                    myTypeId = "_3";
                                    commitHomeWork(Constant.COMPOSITION_POST, et_content.getText().toString().trim(), 1);

                                }
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts token, question_id (pigaiData.getId()) and content to the URL in type. Mode 2 hands
     * the reply to onSubmitComplete; mode 1 on status 0 records the answer id, marks it saved and
     * asks for coupons, and on another status shows the server message. A network error clears the
     * in-flight flag and posts 1 to EventBus.
     */
    private void commitHomeWork(final String type, final String data, final int isCommitQuesion) {
        // Set before sending so repeat taps are ignored until a reply or error.
        isCommitHomeWork = true;
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("token", GloableParameters.userInfo.getToken());
        params.put("question_id", pigaiData.getId());
        params.put("content", data);
        GlobalApplication.getInstance().getRequestQueue().add(new com.android.volley.toolbox.NormalPostRequest(type, params,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        isCommitHomeWork = false;
                        if (isCommitQuesion == 2) {
                            onSubmitComplete(response.toString());
                        } else if (response.optInt("status") == 0) {
                            // saved: the correction is then paid with coupons or money (onEvent)
                            myAnswerId = response.optJSONObject("result").optString("id");
                            // a plan's essay: the answer tells where the plan goes next, which the payment screens hand on
                            if (isbf) result = new com.google.gson.Gson().fromJson(response.optJSONObject("result").toString(), VocabularyResultDetail.class);
                            // Marks the answer saved so a retry after a cancelled dialog goes
                            // straight to coupons.
                            isSave = true;
                            PigaiEvent.getInstance().getMyCoupon(Composition.this, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.show(Composition.this, "提交失败:" + response.optString("message"));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        isCommitHomeWork = false;
                        // Posting 1 reaches onEvent(Integer), which restarts the timer and shows
                        // the network message.
                        EventBus.getDefault().post(1);
                    }
                }));
    }

    /**
     * Parses the reply text again; status 0 opens the saved screen, another status shows the
     * message, and a parse error is only printed.
     */
    private void onSubmitComplete(String res) {
        try {
            JSONObject obj = new JSONObject(res);
            int status = obj.optInt("status");
            if (status == 0) {
                commitSuccessViewLx();
            } else {
                ToastUtil.show(this, "提交失败:" + obj.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the waiting screen with TYPE 2 and the title, closes CompositionInfosActivity if open,
     * then finishes so back does not return to the editor.
     */
    public void commitSuccessViewLx() {
        intent = new Intent(instance, WaittingPigaiActiviy.class);
        intent.putExtra("TYPE", 2);
        intent.putExtra("TITLE", OriginName);
        startActivity(intent);
        try {
            if (CompositionInfosActivity.instance != null) {
                CompositionInfosActivity.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(TAG, "" + e);
        }
        finish();
    }

    /**
     * Runs when an order needs no payment: opens the waiting screen with TYPE 3 and the essay
     * title, adding plan fields in plan mode and a history record outside it. This screen is not
     * finished here.
     */
    public void commitSuccessView1() {
        if ("ZHXZ".equals(zhxz)) {
            intent = new Intent(Composition.this, WaittingPigaiActiviy.class);
            intent.putExtra("TYPE", 3);
            if (pigaiData != null) {
                intent.putExtra("TITLE", "综合写作" + pigaiData.getSequence_number());
            }
            if (isbf) {
                intent.putExtra("TITLE_TYPE", 9);
                intent.putExtra("planName", result.getPlanTitle());
                intent.putExtra("dateSeq", pigaiData.getAnswer_type());
                intent.putExtra("openDate", result.getStartDate());
                intent.putExtra("nextModuleType", result.getNextModuleType());
                intent.putExtra("userPlanId", result.getUserPlanId());
                intent.putExtra("nextDateSeq", result.getNextDateSeq());
                intent.putExtra("CompleteStatus", result.getCompleteStatus());
                intent.putExtra("NextUnitId", result.getNextUnitId());
            }
            startActivity(intent);
            try {
                if (CompositionInfosActivity.instance != null) {
                    CompositionInfosActivity.instance.finish();
                }
                // History records are written only outside plan mode; an error in this block is
                // logged and the waiting screen already started stays.
                if(!isbf){
                    HistoryDao dao = new HistoryDao(this);
                    dao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "写作批改", "综合写作/NO." + pigaiData.getSequence_number());
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.w(TAG, "" + e);
            }
        } else {
            if(!isbf){
                HistoryDao dao = new HistoryDao(this);
                dao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "写作批改",
                        "独立写作/" + pigaiData.getTitle() + "/NO." + number);
            }
            intent = new Intent(Composition.this, WaittingPigaiActiviy.class);
            intent.putExtra("TYPE", 3);
            if (pigaiData != null) {
                intent.putExtra("TITLE", "" + pigaiData.getTitle());
            }

            if (isbf) {
                intent.putExtra("TITLE_TYPE", 7);
                intent.putExtra("planName", result.getPlanTitle());
                intent.putExtra("dateSeq", pigaiData.getAnswer_type());
                intent.putExtra("openDate", result.getStartDate());
                intent.putExtra("nextModuleType", result.getNextModuleType());
                intent.putExtra("userPlanId", result.getUserPlanId());
                intent.putExtra("nextDateSeq", result.getNextDateSeq());
                intent.putExtra("CompleteStatus", result.getCompleteStatus());
                intent.putExtra("NextUnitId", result.getNextUnitId());
            }

            // ORIGIN is passed only when not 0, and only on this independent-essay branch.
            if (origin != 0) {
                intent.putExtra("ORIGIN", origin);
                startActivity(intent);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * 显示已提交 已批改的
     */
    private void lookSuccessView(String content, String contentComposition) {
        // Switches to the read-only layout and fills answer and question; the draft case also
        // shows the saved time.
        showCompleted();
        ll_question.setVisibility(View.VISIBLE);
        tv_completed_content.setText("" + content);
        tv_question.setText("" + contentComposition);
        if (coaGaoToPg != null) {

            tv_time_wait.setText(""+TimeUtil.getTimeMdhm(TimeUtil.getTimeNormal(pigaiData.getTime())));
        }
        // rl_try_again starts hidden; only typePg "1" shows it again below.
        if (myType != 0) {
            rl_try_again.setVisibility(View.GONE);
        } else {
            rl_try_again.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(typePg)) {
            switch (typePg) {
                // Saved only: myAnswer and wordsNum come from the shown text so tv_pigai can
                // submit it, and the correction and try-again rows appear.
                case "1":
                    myAnswer = content;
                    wordsNum = ArithmeticUtils.getWordsNum(myAnswer);
                    rl_try_again.setVisibility(View.VISIBLE);
                    ll_pigai.setVisibility(View.VISIBLE);
                    ll_teacher.setVisibility(View.GONE);
                    tv_status.setText("已保存");
                    tv_status.setTextColor(getResources().getColor(R.color.tv_green));

                    break;
                case "2":
                    ll_teacher.setVisibility(View.GONE);
                    tv_status.setText("等待老师抢作业");
                    tv_status.setTextColor(getResources().getColor(R.color.tv_red));
                    break;
                case "3":
                    ll_teacher.setVisibility(View.GONE);
                    tv_status.setText("待选老师");
                    tv_status.setTextColor(getResources().getColor(R.color.tv_red));
                    break;
                case "4":
                    ll_teacher.setVisibility(View.VISIBLE);
                    tv_status.setText("待批改");
                    tv_status.setTextColor(getResources().getColor(R.color.tv_red));
                    break;
                case "5":
                    // 显示评分等级
                    ll_teacher.setVisibility(View.GONE);
                    tv_status.setText("");
                    iv_score.setVisibility(View.VISIBLE);
                    // score comes from getHomeWorkXieZuo, its only setter.
                    iv_score.setImageResource(DrawableUtils.getImageId(score));
                    tv_status.setTextColor(getResources().getColor(R.color.tv_green));
                    break;
                default:
                    ll_teacher.setVisibility(View.GONE);
                    break;
            }
        } else {
            ll_teacher.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a plan answer by id and detail type and shows its status: 4 saved (tv_1 becomes the
     * correction button), 1 scored, 6 teacher assigned (name, avatar, note), 0 waiting for a
     * teacher, 3 choosing a teacher.
     */
    private void netService1(int id, int type) {

        // Stored first so a later tv_1 order uses this answer: id 123 gives "123".
        myAnswerId = id + "";
        xm_pg_pb.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);

        String token = GloableParameters.userInfo.getToken();
        ServiceApi.getInstance().getServiceContract(PigaiService.class).getWritingAnswerDetail(token, id, type, new Callback<QuestionsBean>() {
            @Override
            public void success(final QuestionsBean questionsBean, Response response) {
                xm_pg_pb.setVisibility(View.GONE);
                ll_question.setVisibility(View.VISIBLE);
                have_no_wifi.setVisibility(View.GONE);
                if (questionsBean.getStatus() == 0) {
                    xm_pg_tv_title.setText(questionsBean.getResult().getQuestionName());
                    tv_teacher_time.setText("");
                    tv_name_teacher.setText("");
                    tv_time_wait.setText("" + TimeUtil.getTimeBf(questionsBean.getResult().getUpdateTime()));
                    // Seeds timeCount with the spent time; the use-time text also gets the word
                    // count of the trimmed answer.
                    timeCount = questionsBean.getResult().getSpendTime();
                    String time1 = "用时：" + TimeUtil.getConsumeTime(questionsBean.getResult().getSpendTime());
                    tv_time_use.setText(time1+" 单词数："+ArithmeticUtils.getWordsNum(questionsBean.getResult().getAnswer().trim()));
                    int status = questionsBean.getResult().getStatus();
                    if (4 == status) {
                        // 已保存
                        myAnswer = questionsBean.getResult().getAnswer();
                        // myAnswer and wordsNum let tv_1 and tv_pigai submit this saved answer.
                        wordsNum = ArithmeticUtils.getWordsNum(myAnswer);
                        ll_teacher.setVisibility(View.GONE);
                        tv_status.setText("已保存");
                        tv_status.setTextColor(getResources().getColor(R.color.tv_green));
                        voca_exer_ll.setVisibility(View.VISIBLE);
                        rl_try_again.setVisibility(View.VISIBLE);
                        ll_try_again.setVisibility(View.GONE);
                        tv_1.setText("批改");
                        tv_2.setVisibility(View.GONE);
                    } else if (1 == status) {
                        // 已批改，显示评分
                        ll_teacher.setVisibility(View.GONE);
                        tv_status.setText("");
                        iv_score.setVisibility(View.VISIBLE);
                        iv_score.setImageResource(DrawableUtils.getImageId("" + questionsBean.getResult().getScore()));
                        tv_status.setTextColor(getResources().getColor(R.color.tv_green));
                        voca_exer_ll.setVisibility(View.GONE);
                        tv_try_again.setText("老师批改");
                        rl_try_again.setVisibility(View.VISIBLE);
                        ll_try_again.setVisibility(View.VISIBLE);
                        ll_try.setVisibility(View.VISIBLE);

                    } else if (6 == status) {
                        ll_teacher.setVisibility(View.VISIBLE);
                        tv_status.setText("待批改");
                        tv_status.setTextColor(getResources().getColor(R.color.tv_red));
                        tv_name_teacher.setText(questionsBean.getResult().getTeacherName());
                        tv_teacher_time.setText("您于" + TimeUtil.getTimeBf(questionsBean.getResult().getUpdateTime())
                                        + "确认了" + questionsBean.getResult().getTeacherName() + "老师，请耐心等待批改。"
                        );
                        ImageLoader.getInstance().displayImage(
                                questionsBean.getResult().getTeacherAvatar(),
                                header_image, ImageLoaderUtil.getOptions());
                        // The teacher avatar opens TeacherInfoActivity for that teacher id.
                        header_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(Composition.this, TeacherInfoActivity.class);
                                intent.putExtra("teacher_id", questionsBean.getResult().getTeacherId());
                                startActivity(intent);
                            }
                        });
                        voca_exer_ll.setVisibility(View.GONE);
                        rl_try_again.setVisibility(View.GONE);

                    } else if (0 == status) {
                        ll_teacher.setVisibility(View.GONE);
                        tv_status.setText("等待老师抢作业");
                        tv_status.setTextColor(getResources().getColor(R.color.tv_red));
                        voca_exer_ll.setVisibility(View.GONE);
                        rl_try_again.setVisibility(View.GONE);
                    } else if (3 == status) {
                        ll_teacher.setVisibility(View.GONE);
                        tv_status.setText("待选老师");
                        tv_status.setTextColor(getResources().getColor(R.color.tv_red));
                        voca_exer_ll.setVisibility(View.GONE);
                        rl_try_again.setVisibility(View.GONE);
                    } else {
                        ll_teacher.setVisibility(View.GONE);
                        voca_exer_ll.setVisibility(View.GONE);
                        rl_try_again.setVisibility(View.GONE);
                    }


                    // Whatever the status, the read-only layout and answer text are shown; ZHXZ
                    // shows getQuestionTitle in the integrated style, others getContent.
                    showCompleted();
                    tv_question.setVisibility(View.VISIBLE);
                    tv_completed_content.setText("" + questionsBean.getResult().getAnswer());
                    if ("ZHXZ".equals(zhxz)) {
                        tv_question_title.setVisibility(View.GONE);
                        ll_question.setVisibility(View.VISIBLE);
                        ll_question.setBackgroundColor(getResources().getColor(R.color.pg_bg));
                        tv_question.setTextColor(getResources().getColor(R.color.square_default_text_color));
                        tv_question.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        tv_question.setText(questionsBean.getResult().getQuestionTitle());
                    } else {
                        tv_question.setText("" + questionsBean.getResult().getContent());
                    }

                } else {
                    xm_pg_pb.setVisibility(View.GONE);
                    have_no_wifi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                xm_pg_pb.setVisibility(View.GONE);
                have_no_wifi.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Loads my answer (the essay, its question, score and teacher) as PiGaiCompletedActivity loads a corrected one, and
     * shows it with its state (typePg).
     */
    public void getHomeWorkXieZuo(String AnswerId) {
        // Shows the loading panel and hides the retry panel before the request, as netService1
        // does.
        xm_pg_pb.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
        GlobalApplication.getInstance().getRequestQueue().add(new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET,
                Constant.JIJING_XIEZUO_ANSWER + AnswerId, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                xm_pg_pb.setVisibility(View.GONE);
                // The result object is mapped onto PiGaiData; score is kept for the grade image
                // and the teacher row is filled only when a user is attached.
                PiGaiData answer = new com.google.gson.Gson().fromJson(response.optJSONObject("result").toString(), PiGaiData.class);
                score = answer.getScore();
                if (answer.getUser() != null) {
                    tv_name_teacher.setText(answer.getUser().getNickname());
                    ImageLoader.getInstance().displayImage(answer.getUser().getAvatar(), header_image, ImageLoaderUtil.getOptions());
                }
                lookSuccessView(answer.getContent(), answer.getContentComposition());
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                xm_pg_pb.setVisibility(View.GONE);
                have_no_wifi.setVisibility(View.VISIBLE);
            }
        }) {
            // Sends the token as a bearer Authorization header rather than as a form field.
            @Override
            public java.util.Map<String, String> getHeaders() {
                java.util.Map<String, String> map = new java.util.HashMap<>();
                map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                return map;
            }
        });
    }

    /**
     * Sends an integrated essay as the other essays are sent: practice is saved (the saved screen), a correction goes on
     * to its order.
     */
    private void commitHomeWorkZhxz(final String type, final String data) {
        // advancedExerciseFragment true gives mode 2 (onSubmitComplete), false gives mode 1 (save,
        // then coupons).
        commitHomeWork(type, data, advancedExerciseFragment ? 2 : 1);
    }

    /**
     * Routes the system back key through the same backPress as the title-bar arrow.
     */
    @Override
    public void onBackPressed() {
        backPress();
    }

    /**
     * Writing mode with MaryHome asks before leaving; other writing mode saves once in the
     * background when allowed, then closes at once without waiting for the reply; view modes
     * confirm through showDialog. Every path reports the back press as handled.
     */
    @Override
    protected boolean backPress() {
        if (isXieZuo) {
            if ("MaryHome".equals(MaryHome)) {

                MyDialog.showDgLisVocSave(this, "提示", "正在输入作文,确定放弃?", null,
                        new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyDialog.dlgHomeWork.cancel();
                                finish();
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyDialog.dlgHomeWork.cancel();
                            }
                        });
            } else {
                if (!isbf) {
                    if (!isBack && !isSave) {
                        // Plan mode never saves here. Example: 250 words, logged in and unsaved
                        // sends one save; 150 words closes without saving.
                        if (wordsNum >= 200 && wordsNum <= 700 && !Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
                            isBack = true;
                            commitHomeWork(Constant.COMPOSITION_POST, et_content.getText().toString().trim(), 1);
                        }
                    }
                }

                finish();
            }
        } else {
            showDialog();
        }

        return true;
    }

    /**
     * Shows the analysis row only when pigaiData has an analysis and the sample-answer row only
     * when it has a sample; needs initSharePopWindow to have run and pigaiData non-null.
     */
    private void checkView() {
        if (pigaiData.getAnalysis() != null) {
            ll_mingshi.setVisibility(View.VISIBLE);
        } else {
            ll_mingshi.setVisibility(View.GONE);
        }
        if (pigaiData.getSimpleAnswer() != null) {
            ll_answer.setVisibility(View.VISIBLE);
        } else {
            ll_answer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the menu popup once; its rows close it and then open the sample answer (SampleAnswer)
     * or the analysis video (CCPlayerActivity) for pigaiData.
     */
    private void initSharePopWindow() {
        popShareView = View.inflate(getApplicationContext(),
                R.layout.pop_window_share, null);
        fl_pp_ll_close = (LinearLayout) popShareView
                .findViewById(R.id.fl_pp_ll_close);
        ll_answer = (LinearLayout) popShareView
                .findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) popShareView
                .findViewById(R.id.ll_mingshi);
        ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);
        popShareWindow = new PopupWindow(popShareView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // On older Android versions a PopupWindow needs a background drawable for outside touches
        // and the back key to dismiss it.
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());
        fl_pp_ll_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏窗口，所以调用dismiss()方法
                hideSharePop();
            }
        });
        ll_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop();
                MobclickAgent.onEvent(Composition.this, "写作批改", "答题范例");//自定义事件
                intent = new Intent(Composition.this, SampleAnswer.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", pigaiData);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        ll_mingshi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setName("CCPlayerActivity");
                MobclickAgent.onEvent(getApplicationContext(), "写作批改",
                        "名师讲解点击量");
                hideSharePop();
                startActivity(new Intent(Composition.this, CCPlayerActivity.class).putExtra("mId1", pigaiData.getAnalysis()));
            }
        });
        ll_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showSharePop() {
        popShareWindow.showAsDropDown(xm_pg_rl_iv_back);
    }

    private void hideSharePop() {
        popShareWindow.dismiss();
    }

    /**
     * Clears the static handle and removes the pending tick so the handler holds no more work for
     * this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        handler.removeCallbacks(runnable);
    }

    /**
     * Fetches analysis and sample answer for the question id: a non-empty analysis and any sample
     * are copied into pigaiData (the sample's teacher as a User), then checkView updates the menu.
     * Errors while reading the reply are caught and printed, and a failed request changes nothing.
     */
    private void netService(int id) {

        String token = GloableParameters.userInfo.getToken();
        ServiceApi.getInstance().getServiceContract(PigaiService.class).getJijing(token, id, new Callback<SampleAnalysisBean>() {
            @Override
            public void success(final SampleAnalysisBean sampleAnalysisBean, Response response) {
                try {
                    if (!TextUtils.isEmpty(sampleAnalysisBean.getResult().getAnalysis())) {
                        pigaiData.setAnalysis(sampleAnalysisBean.getResult().getAnalysis());
                    }
                    if (sampleAnalysisBean.getResult().getSample() != null) {
                        User user = new User();
                        user.setAvatar(sampleAnalysisBean.getResult().getSample().getTeacherAvatar());
                        user.setNickname(sampleAnalysisBean.getResult().getSample().getTeacherNickname());
                        pigaiData.setUser(user);
                        pigaiData.setSimpleAnswer(sampleAnalysisBean.getResult().getSample().getContent());
                    }
                    //这里可能会出空指针异常
                    checkView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Asks before leaving a view screen: confirm finishes, the other button only closes the
     * dialog.
     */
    private void showDialog() {
        MyDialog.showDgLisVocSave(Composition.this, "退出",
                "退出将不保存练习进度,", "是否确认退出?", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        MyDialog.dlgHomeWork.cancel();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }
}
