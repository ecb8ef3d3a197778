/*
 * Shows a graded spoken-answer list in SpeakInfosBfAdapter, plays the answer audio, and lets the
 * user pay for or redeem a coupon for a teacher correction. onStart chooses one of two loads:
 * netService fetches a plan question with several answers, and netService1 fetches one answer and
 * wraps it in the same QuestionsListBean shape. When the adapter reports an audio URL, the request
 * passes through requestPermission, then playAudio to download it, then playAndStopAudio, which
 * toggles playback through CorrectEngine; the fields myAudioPlayStatus, currentPath and audioUrl
 * hold the playback state across these calls. The ordering flow starts from the tv_1 click. The
 * onEvent handlers then pick a coupon dialog and react to order results, and they only receive
 * events while the activity is registered on EventBus between onStart and onStop.
 */
package com.alnoria.toefl.baofen.pigai;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.AnswerParadigm;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.FriendShare;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Several views are injected by annotation and declared after the methods that use them, so field
 * order here says nothing about initialization order.
 */
public class CorrectedSpeakInfosBfActivity extends BaseActivity {
    private static final String TAG = "CorrectedSpeakInfosActivity";
    private SpeakingQuestions questions;
    private ProgressDialog progressDialog;
    private SpeakInfosBfAdapter speakInfosAdapter;
    /**
     * Set in init and onResume and cleared in onPause and onDestroy. The download callback in
     * playAudio checks it, so a file that finishes downloading while the screen is paused is kept
     * but not played.
     */
    private static CorrectedSpeakInfosBfActivity Instance;
    private NotificationManager manager;
    /**
     * Read from the TITLE_TYPE extra with a default of -1. It is forwarded to the adapter, the
     * practice, pay and waiting screens, and is appended to the order key, so "123" with type 6
     * becomes "123_6".
     */
    private int title_type;
    /**
     * Holds a pushed notification id as text; msgRead parses it to an int to cancel that
     * notification once the question loads.
     */
    private String myMsgID;//推送的消息的ID

    @ViewInject(R.id.xm_pg_lv)
    PullListView xm_pg_lv;
    private ProgressDialog progressStudentAudio;
    /**
     * Holds the URL most recently handed over by the adapter. It starts empty so the first tap
     * always takes the different-URL branch of the adapter callback.
     */
    private String currentPath = "";
    private String audioUrl;
    private int userPlanId;
    private int moduleType;
    private int questionId;
    /**
     * Chooses the single-answer load (netService1) over the plan-question load. It also makes
     * tv_try_again close the screen instead of opening a new practice.
     */
    private boolean isAlone = false;
    /**
     * Holds the launch intent only until initData has read its extras; every navigation click
     * later overwrites it with the outgoing intent.
     */
    Intent intent;
    private Bundle bundle;

    @ViewInject(R.id.voca_exer_ll)
    LinearLayout voca_exer_ll;

    @ViewInject(R.id.rl_try_again)
    RelativeLayout rl_try_again;

    @ViewInject(R.id.tv_try_again)
    TextView tv_try_again;
    @ViewInject(R.id.tv_1)
    TextView tv_1;
    @ViewInject(R.id.tv_2)
    TextView tv_2;
    /**
     * Lives inside the il_wifi include and is clickable: a tap retries whichever load isAlone
     * selects.
     */
    @ViewInject(parentId = R.id.il_wifi, value = R.id.have_no_wifi)
    LinearLayout have_no_wifi;

    @ViewInject(R.id.il_title)
    View title_view;

    @ViewInject(parentId = R.id.il_wifi, value = R.id.rl_pb)
    RelativeLayout rl_pb;

    /**
     * Intent extra with a default of -1; myAnswerId keeps the same value as a string so it can be
     * joined into order keys.
     */
    private int answerId;
    private String myAnswerId;

    /**
     * Public counterpart of Instance. It is set in loadViewLayout and never cleared here, and it
     * is the context handed to PigaiEvent, MyDialog and ToastUtil.
     */
    public static CorrectedSpeakInfosBfActivity instance;


    @Override
    protected void loadViewLayout() {
        // ViewUtils.inject runs after setContentView so the @ViewInject ids, including the
        // parentId lookups inside il_title and il_wifi, resolve against the inflated layout.
        setContentView(R.layout.activity_speak_infos);
        ViewUtils.inject(this);
        instance = this;
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @OnClick({R.id.xm_pg_rl_iv_back})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
        }
    }

    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
    TextView xm_pg_rl_iv_back;

    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
    TextView xm_pg_rl_tv_right;

    /**
     * Hides the share icon and blanks the title. A successful load later sets the title, and
     * initSimpleAnserAndMingShi decides whether the icon reappears.
     */
    private void initTitle() {
        xm_pg_rl_iv_right.setVisibility(View.GONE);
        xm_pg_tv_title.setText("");
        have_no_wifi.setVisibility(View.GONE);
    }

    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
    TextView xm_pg_tv_title;

    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_right)
    ImageView xm_pg_rl_iv_right;


    @Override
    protected void setListener() {
    }

    @Override
    protected void findView() {

        initTitle();
    }

    @Override
    protected void init() {
        // Marks the activity as active before any download callback can run.
        Instance = this;
        // The engine that plays and stops audio, obtained from BeanFactory. playAndStopAudio and
        // both stopPlay overloads depend on it being set here.
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressStudentAudio = new ProgressDialog(CorrectedSpeakInfosBfActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        progressStudentAudio.setMessage("正在下载音频...");

        // The popup views (ll_answer, ll_mingshi) must exist before initData triggers loads whose
        // callbacks call initSimpleAnserAndMingShi.
        initSharePopWindow();
        initData();
    }

    private void initData() {
        intent = getIntent();
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        title_type = intent.getIntExtra("TITLE_TYPE", -1);
        dateSeq = intent.getIntExtra("dateSeq", -1);
        userPlanId = intent.getIntExtra("userPlanId", -1);
        moduleType = intent.getIntExtra("moduleType", -1);
        questionId = intent.getIntExtra("questionId", -1);
        answerId = intent.getIntExtra("answerId", -1);
        isAlone = intent.getBooleanExtra("isAlone", false);
        myMsgID = intent.getStringExtra("ID");
        // Read through getExtras().getInt, which yields 0 when the key is absent. The value is
        // passed to the adapter unchanged.
        myid = intent.getExtras().getInt("myid");
        // String form of answerId, used as the prefix of every order key built in the three dialog
        // methods.
        myAnswerId = "" + answerId;
        xm_pg_lv.setVisibility(View.GONE);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setPullLoadEnable(false);
        // The adapter calls back with the audio URL in params[0]. Trace with URL A tapped twice:
        // the first tap sees currentPath "" (not A) and status 0, so it requests permission and
        // plays, leaving status 1. The second tap sees an equal path, requests again, and
        // playAndStopAudio finds status 1 and stops.
        speakInfosAdapter = new SpeakInfosBfAdapter(this, questions, title_type, myid, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {

                audioUrl = (String) params[0];
                if (currentPath.equals(audioUrl)) {
                    requestPermission();
                } else {
                    currentPath = audioUrl;
                    // A different URL while something plays goes through stopPlay(audioUrl), which
                    // requests the new file only after the engine confirms the stop.
                    if (myAudioPlayStatus == 1) {
                        stopPlay(audioUrl);
                    } else {
                        requestPermission();
                    }

                }

                return null;
            }
        });
        speakInfosAdapter.setIsAlone(isAlone);
        speakInfosAdapter.setActivity(this);
        speakInfosAdapter.setMtype(moduleType);
        xm_pg_lv.setAdapter(speakInfosAdapter);

        // In single-answer mode netService1 never assigns mylistBean, so the tv_2 navigation and
        // the order screens read next-step data from this extra.
        if (isAlone) {
            mylistBean = (QuestionsListBean) intent.getSerializableExtra("questionsListBean");
        }

    }


    /**
     * Reloads on every start, so returning from the practice or payment screens shows fresh
     * grading results.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; the two calls must stay balanced because EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        if (isAlone) {
            netService1(answerId, moduleType);
        } else {
            netService(userPlanId, moduleType, questionId, dateSeq);
        }
    }

    private int myid;
    QuestionsListBean mylistBean;

    /**
     * Hides the list, the retry row and the action row, and shows the progress view before the
     * request. Status 0 fills questions and the adapter only when the detail list is non-empty,
     * but it shows the action row either way. Any other status shows the server message as a
     * toast.
     */
    private void netService(int userPlanId, int moduleType, int questionId, int dateSeq) {
        xm_pg_lv.setVisibility(View.GONE);
        rl_try_again.setVisibility(View.GONE);
        voca_exer_ll.setVisibility(View.GONE);
        DrawableUtils.showPb(rl_pb, have_no_wifi);
        String tokenKey = GloableParameters.userInfo.getToken();
        ServiceApi.getInstance().getServiceContract(PigaiService.class).getOralQuestion(
                tokenKey, userPlanId, moduleType, questionId, dateSeq, new Callback<QuestionsListBean>() {
                    @Override
                    public void success(QuestionsListBean listBean, Response response) {
                        // Status 0 is the only success code checked. The failure branches below
                        // share the rule of showing failView only while the list is still hidden.
                        if (listBean.getStatus() == 0) {

                            if (listBean.getResult().getDetailList() !=null && listBean.getResult().getDetailList().size()>0){
                                // Uses questionName when present, otherwise builds "第N题" from
                                // questionSeq: seq 3 becomes "第3题". The same text is stored in
                                // questions for later screens.
                                xm_pg_tv_title.setText(listBean.getResult().getQuestionName() == null ? "第" + listBean.getResult().getQuestionSeq() + "题" : listBean.getResult().getQuestionName());
                                questions.setTitle(listBean.getResult().getQuestionName() == null ? "第" + listBean.getResult().getQuestionSeq() + "题" : listBean.getResult().getQuestionName());
                                if (listBean.getResult().getSample() != null) {
                                    questions.setSimpleAnswer(listBean.getResult().getSample().getContent());//简易答案
                                    User user = new User();
                                    user.setAvatar(listBean.getResult().getSample().getTeacherAvatar());
                                    user.setNickname(listBean.getResult().getSample().getTeacherNickname());
                                    questions.setUser(user);
                                }
                                questions.setAnalysis(listBean.getResult().getAnalysis());
                                // Runs after the sample and analysis are copied into questions,
                                // because it decides the popup items and share icon from those
                                // fields.
                                initSimpleAnserAndMingShi();
                                mylistBean = listBean;
                                speakInfosAdapter.setData(listBean);

                                xm_pg_lv.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtil.show(getApplicationContext(), listBean.getMessage());
                            }
                            // Replaces the progress view with content regardless of whether the
                            // list was filled.
                            DrawableUtils.successView(rl_pb, have_no_wifi);
                            voca_exer_ll.setVisibility(View.VISIBLE);
                            rl_try_again.setVisibility(View.GONE);
                            // The click handler compares tv_1 against this exact text to choose
                            // practice-again over the coupon and ordering path.
                            tv_1.setText("再练一次");
                            // Clears the notification that opened this screen, if any.
                            if (myMsgID != null) {
                                msgRead(myMsgID);
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), listBean.getMessage());
                            // If a list is already visible from an earlier load, a failed refresh
                            // leaves it shown instead of switching to the error view.
                            if (xm_pg_lv != null) {
                                if (xm_pg_lv.getVisibility() != View.VISIBLE) {
                                    DrawableUtils.failView(rl_pb, have_no_wifi);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (xm_pg_lv != null) {
                            if (xm_pg_lv.getVisibility() != View.VISIBLE) {
                                DrawableUtils.failView(rl_pb, have_no_wifi);
                            }
                        }
                    }
                });
    }

    /**
     * Loads a single answer and reshapes the flat result into the nested QuestionsListBean the
     * adapter expects. The fields are copied into the reused resultEntity and detailListEntity,
     * and the wrapped bean is myBean, not mylistBean.
     */
    private void netService1(int answerId, int moduleType) {
        xm_pg_lv.setVisibility(View.GONE);
        rl_try_again.setVisibility(View.GONE);
        DrawableUtils.showPb(rl_pb, have_no_wifi);
        String tokenKey = GloableParameters.userInfo.getToken();
        ServiceApi.getInstance().getServiceContract(PigaiService.class)
                .getOralAnswerDetail(tokenKey, answerId, moduleType, new Callback<QuestionsBean>() {
                            @Override
                            public void success(QuestionsBean listBean, Response response) {
                                // Unlike netService, this path writes the title into questions
                                // only when questions is non-null, because the caller may not have
                                // passed parseSpeakingQuestions.
                                if (listBean.getStatus() == 0) {
                                    xm_pg_tv_title.setText(listBean.getResult().getQuestionName() == null ? "第" + listBean.getResult().getQuestionSeq() + "题" : listBean.getResult().getQuestionName());
                                  if ( questions!=null ){
                                      questions.setTitle(listBean.getResult().getQuestionName() == null ? "第" + listBean.getResult().getQuestionSeq() + "题" : listBean.getResult().getQuestionName());
                                  }
                                    resultEntity.setQuestionTitle(listBean.getResult().getQuestionTitle());
                                    resultEntity.setQuestionName(listBean.getResult().getQuestionName());
                                    resultEntity.setQuestionSeq(listBean.getResult().getQuestionSeq());
                                    resultEntity.setQuestionId(listBean.getResult().getQuestionId());
                                    resultEntity.setContent(listBean.getResult().getContent());
                                    resultEntity.setQuestionType(listBean.getResult().getQuestionType());
                                    //接受第二层的内容
                                    detailListEntity.setAnswer(listBean.getResult().getAnswer());
                                    detailListEntity.setAnswerId(listBean.getResult().getAnswerId());
                                    detailListEntity.setStatus(listBean.getResult().getStatus());
                                    detailListEntity.setAnswerLength(listBean.getResult().getAnswerLength());
                                    detailListEntity.setTeacherId(listBean.getResult().getTeacherId());
                                    detailListEntity.setTeacherAvatar(listBean.getResult().getTeacherAvatar());
                                    detailListEntity.setTeacherName(listBean.getResult().getTeacherName());
                                    detailListEntity.setUpdateTime(listBean.getResult().getUpdateTime());
                                    detailListEntity.setScore(listBean.getResult().getScore());
                                    detailListEntity.setGrabCount(listBean.getResult().getGrabCount());
                                    // Clearing first keeps the list at exactly one entry even
                                    // though the same detailListEntity is added on every reload.
                                    CorrectedSpeakInfosBfActivity.this.listBean.clear();
                                    CorrectedSpeakInfosBfActivity.this.listBean.add(detailListEntity);
                                    resultEntity.setDetailList(CorrectedSpeakInfosBfActivity.this.listBean);

                                   // myBean is reused across loads; the adapter receives the same
                                   // object each time with updated contents.
                                   myBean.setResult(resultEntity);
                                    speakInfosAdapter.setData(myBean);

                                    xm_pg_lv.setVisibility(View.VISIBLE);
                                    DrawableUtils.successView(rl_pb, have_no_wifi);

                                    // Answer status 4 shows the action row without tv_2. tv_1
                                    // keeps whatever text the layout gives it, so its click takes
                                    // the coupon branch unless that text is 再练一次.
                                    if (4 == listBean.getResult().getStatus()) {
                                        voca_exer_ll.setVisibility(View.VISIBLE);
                                        rl_try_again.setVisibility(View.GONE);
                                        tv_2.setVisibility(View.GONE);
                                    } else if (1 == listBean.getResult().getStatus()) {
                                        voca_exer_ll.setVisibility(View.GONE);
                                        tv_try_again.setText("老师批改");
                                        rl_try_again.setVisibility(View.VISIBLE);
                                    } else {
                                        voca_exer_ll.setVisibility(View.GONE);
                                        rl_try_again.setVisibility(View.GONE);
                                    }

                                } else {
                                    ToastUtil.show(getApplicationContext(), listBean.getMessage());
                                    if (xm_pg_lv != null) {
                                        if (xm_pg_lv.getVisibility() != View.VISIBLE) {
                                            DrawableUtils.failView(rl_pb, have_no_wifi);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (xm_pg_lv != null) {
                                    if (xm_pg_lv.getVisibility() != View.VISIBLE) {
                                        DrawableUtils.failView(rl_pb, have_no_wifi);
                                    }
                                }
                            }
                        }

                );
    }

    private int dateSeq;

    /**
     * Reusable holders filled by netService1. They are created once with the activity, not per
     * request.
     */
    QuestionsListBean.ResultEntity resultEntity = new QuestionsListBean.ResultEntity();
    List<QuestionsListBean.ResultEntity.DetailListEntity> listBean = new ArrayList<>();
    QuestionsListBean.ResultEntity.DetailListEntity detailListEntity = new QuestionsListBean.ResultEntity.DetailListEntity();

    QuestionsListBean myBean = new QuestionsListBean();

    /**
     * tv_1 and tv_2 only react after a load has shown voca_exer_ll; have_no_wifi repeats the load
     * chosen by isAlone.
     */
    @OnClick({R.id.have_no_wifi, R.id.tv_try_again, R.id.tv_1, R.id.tv_2, R.id.xm_pg_rl_iv_right})
    public void onclickeds(View v) {
        switch (v.getId()) {
            case R.id.have_no_wifi:
                if (isAlone) {
                    netService1(answerId, moduleType);
                } else {
                    netService(userPlanId, moduleType, questionId, dateSeq);
                }
                break;
            case R.id.tv_1:
                // Practice-again restarts the question in DoingHomeWork. Any other label starts
                // the coupon lookup that onEvent(List<PigaiCoupon>) answers.
                if ("再练一次".equals(tv_1.getText().toString().trim())) {
                    intent = new Intent(this, DoingHomeWork.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parseSpeakingQuestions", questions);
                    intent.putExtras(bundle);
                    intent.putExtra("TITLE_TYPE", title_type);
                    startActivity(intent);
                } else {
                    // progressDialog is passed in and is dismissed by the onEvent handlers below.
                    PigaiEvent.getInstance().getMyCoupon(instance, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, progressDialog);
                }
                break;
            case R.id.tv_2:


                // Without a loaded bean or a nextMessage there is no next step, so the click does
                // nothing.
                if (mylistBean == null) {
                    return;
                }
                if (mylistBean.getResult().getNextMessage() == null) {
                    return;
                }
                // completeStatus selects the next step. 0 loads the next unit and finishes only
                // when ModuleManager calls back; 1 does nothing; 2 opens the next-day screen; 3
                // and 4 open the plan-completed screen. Other values are ignored.
                switch (mylistBean.getResult().getNextMessage().getCompleteStatus()) {
                    case 0:
                        ModuleManager.netService(this, mylistBean.getResult().getNextMessage().getNextUnitId(), userPlanId, mylistBean.getResult().getNextMessage().getNextDateSeq(), title_type, new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... params) {
                                finish();
                                return null;
                            }
                        });

                        break;
                    case 1:
                        break;
                    case 2:
                        // Passes this screen's dateSeq plus the next day's sequence so the
                        // next-day screen knows both positions.
                        ModuleManager.startSaveScorePlanGoNextDayActivity(this, mylistBean.getResult().getNextMessage().getPlanTitle(), dateSeq, mylistBean.getResult().getNextMessage().getStartDate(), mylistBean.getResult().getNextMessage().getNextModuleType(), mylistBean.getResult().getNextMessage().getUserPlanId(), mylistBean.getResult().getNextMessage().getNextDateSeq());
                        finish();
                        break;
                    case 3:
                    case 4:
                        // Cases 3 and 4 share this branch and both finish the activity.
                        ModuleManager.startSaveScorePlanCompletedActivity(this, mylistBean.getResult().getNextMessage().getPlanTitle(), dateSeq, mylistBean.getResult().getNextMessage().getStartDate(), mylistBean.getResult().getNextMessage().getNextModuleType());
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            // Single-answer mode closes the screen. Otherwise it opens a new practice of the same
            // question with the same title type.
            case R.id.tv_try_again:
                if (isAlone) {
                    finish();
                } else {
                    intent = new Intent(this, DoingHomeWork.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parseSpeakingQuestions", questions);
                    intent.putExtras(bundle);
                    intent.putExtra("TITLE_TYPE", title_type);
                    startActivity(intent);
                }
                break;
            case R.id.xm_pg_rl_iv_right:
                showSharePop();
                break;
        }
    }

    /**
     * 0 means idle and 1 means playing. It is set to 1 in playAndStopAudio, and reset to 0 by the
     * engine's finish code and immediately by both stopPlay overloads.
     */
    private int myAudioPlayStatus = 0; // 该音频文件播放状态

    /**
     * Plays audioUrl, so callers must assign it first. When storage access is missing it asks
     * instead, and onRequestPermissionsResult resumes playback with the same audioUrl.
     */
    private void requestPermission() {
        if (PermissionHelper.checkPermission(CorrectedSpeakInfosBfActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            playAudio(audioUrl);
        } else {
            int requestCode = PermissionHelper.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE;
            PermissionHelper.askPermission(CorrectedSpeakInfosBfActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this activity's storage request code is handled; others are left to the superclass.
        if (requestCode == PermissionHelper.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            // An empty result array, as when the request is interrupted, is treated as a denial
            // and shows the explanation dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio(audioUrl);
            } else {
                PermissionHelper.showPermissionDeny(CorrectedSpeakInfosBfActivity.this, "存储", "练习等");
            }
        }
    }

    /**
     * Downloads before playing and shows progressStudentAudio for the whole download. Callback
     * code 1 carries the local path in params[1], and code 2 means a timeout.
     */
    private void playAudio(String audioPath) {
        progressStudentAudio.show();
        Logger.v(TAG, "准备下载 = " + audioPath);
        DownLoadUtils.downFile(audioPath, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                progressStudentAudio.dismiss();
                // Any code other than 1 or 2 only dismisses the progress dialog.
                switch ((Integer) params[0]) {
                    case 1:
                        String path = (String) params[1];
                        // A download finishing after onPause leaves the file in place but plays
                        // nothing.
                        if (Instance != null) {
                            playAndStopAudio(path);
                        } else {
                            Logger.v(TAG, "只下载不播放");
                        }
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
                return null;
            }
        });
    }

    private CorrectEngine correctEngine;

    /**
     * Toggles playback. From status 0 it marks the item as playing in the adapter and starts the
     * engine. From status 1 it stops, which is how a second tap on the same item works.
     */
    private void playAndStopAudio(String audioPath) {
        if (0 == myAudioPlayStatus) {
            // The adapter marks the item whose path matches as playing; "-1" clears the mark.
            speakInfosAdapter.setItem(audioPath);
            myAudioPlayStatus = 1;
            //播放
            Logger.i(TAG, "path==" + audioPath);
            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    //5是完成
                    if (5 == (int) params[0]) {
                        //重置播放状态

                        myAudioPlayStatus = 0;
                        // Clears the playing mark once the engine reports completion.
                        speakInfosAdapter.setItem("-1");
                    }

                    return null;
                }
            });

        } else if (1 == myAudioPlayStatus) {

            stopPlay();

        }

    }

    /**
     * Resets the status before the engine answers, so a new tap is accepted at once; the adapter
     * mark is cleared only on the stop-success code. onPause calls it, so leaving the screen stops
     * audio.
     */
    private void stopPlay() {
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                //4表示停止播放成功
                if (4 == (int) params[0])
                    speakInfosAdapter.setItem("-1");
                return null;
            }
        });
    }

    /**
     * Chains a switch between files: the new path is requested only inside the stop-success
     * callback, so two engines never play at once.
     */
    private void stopPlay(final String path) {
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                //4表示停止播放成功
                if (4 == (int) params[0]) {
                    speakInfosAdapter.setItem("-1");
                    // audioUrl is reassigned because requestPermission and the permission result
                    // both read the field, not a parameter.
                    audioUrl = path;
                    requestPermission();
                }
                return null;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells pending download callbacks not to start playback on a destroyed screen.
        Instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing Instance before stopping means a download finishing during the pause is saved
        // only.
        Instance = null;
        stopPlay();
    }

//    通用提示弹窗逻辑

    private LinearLayout fl_pp_ll_close;

    private LinearLayout ll_answer;
    private LinearLayout ll_mingshi;
    private LinearLayout ll_share;

    private View popShareView;
    private PopupWindow popShareWindow;

    /**
     * Builds the full-screen popup once. It has three actions: a sample answer, a teacher video
     * and sharing, and each hides the popup first. Its close row also hides it.
     */
    private void initSharePopWindow() {
        popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
        fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
        ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
        ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);
        // The last argument makes the popup focusable, so it receives key input while shown.
        popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Giving the popup a background lets Back and outside touches dismiss it.
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置PopupWindow的View点击事件

        fl_pp_ll_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSharePop();
                    }
                });

        ll_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts clicks in analytics under the speaking-correction category before leaving
                // for the sample answer screen.
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "答题范例点击量");
                hideSharePop();
                intent = new Intent(CorrectedSpeakInfosBfActivity.this, AnswerParadigm.class);
                bundle =new Bundle();
                bundle.putSerializable("PIGAIDATA",questions);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ll_mingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setName("CCPlayerActivity");
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "名师讲解点击量");
                hideSharePop();
                Logger.v(TAG, "Analysis 视频 = " + questions.getAnalysis());
                // The analysis value from the loaded question is the only extra CCPlayerActivity
                // receives.
                startActivity(new Intent(CorrectedSpeakInfosBfActivity.this, CCPlayerActivity.class).putExtra("mId1", questions.getAnalysis()));
            }
        });
        ll_share.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSharePop();
                        intent = new Intent(CorrectedSpeakInfosBfActivity.this, FriendShare.class);
                        bundle = new Bundle();
                        bundle.putSerializable("parseSpeakingQuestions", questions);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                });
    }

    private void showSharePop() {
        // Anchors the popup directly below the title bar include.
        popShareWindow.showAsDropDown(title_view);
    }

    private void hideSharePop() {
        popShareWindow.dismiss();
    }

//    口语相关逻辑
    private void initSimpleAnserAndMingShi() {
        try {
            if (questions != null) {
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
                if (questions.getAnalysis() == null && questions.getSimpleAnswer() == null) {
                    xm_pg_rl_iv_right.setVisibility(View.GONE);
                } else {
                    xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
                }
            } else {
                xm_pg_rl_iv_right.setVisibility(View.GONE);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }


    }

    /**
     * Cancels the notification whose id is the numeric message id: "15" cancels notification 15. A
     * non-numeric id is only logged.
     */
    public void msgRead(String msgID) {
        try {
            manager.cancel(Integer.parseInt(msgID));
        } catch (NumberFormatException e) {
            Logger.w(TAG, "" + e);
        }

    }

    /**
     * Stops coupon and order events from reaching this screen while it is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Picks a payment dialog. The first entry with coupon id "2" and a positive count wins
     * outright; otherwise the first entry with id "1" decides; with neither, or an empty list,
     * full payment is offered. progressDialog from the tv_1 click is dismissed first.
     */
    public void onEvent(List<PigaiCoupon> events) {
        progressDialog.dismiss();
        final int type = title_type;

        if (events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                if ("2".equals(events.get(i).getCouponId())) {
                    if (events.get(i).getCouponCount() > 0) {
                        useFuwuDg(events, i, type);
                        return;
                    }
                }
            }
            // Only the first "1" entry is examined, and the method returns after it whatever its
            // counts are.
            for (int i = 0; i < events.size(); i++) {
                if ("1".equals(events.get(i).getCouponId())) {
                    int myCount = 0;
                    // Takes the smaller of maxCount and couponCount: count 3 and max 1 gives 1, so
                    // useQuanDg receives 1. When both are equal, the else branch yields that same
                    // value.
                    if (events.get(i).getMaxCount() > events.get(i).getCouponCount()) {
                        myCount = events.get(i).getCouponCount();
                    } else {
                        myCount = events.get(i).getMaxCount();
                    }
                    if (myCount > 0) {
                        useQuanDg(events.get(i), myCount, type);
                    } else {
                        useMoney(type);
                    }

                    return;
                }
            }
            // Reached when no entry has id "1" and no usable "2" coupon was found.
            useMoney(type);
        } else {
            useMoney(type);
        }
    }

    /**
     * Confirms a full-price order. Pay sends the answer key, for example "123_6", with no coupon;
     * the other button only closes the dialog.
     */
    private void useMoney(final int type) {
        MyDialog.showPg(instance, "提示", "录音已保存，名师口语批改1次需要60元，确定要支付吗？", "", "支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // progressDialog is shown before the order request and dismissed by
                // onEvent(OrderDetailResult) or onEvent(Integer).
                PigaiEvent.getInstance().addCorrectOrder(instance, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, myAnswerId+"_"+type, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    /**
     * Confirms an order that applies coupon "1". The coupon argument joins id and count, so a
     * count of 1 sends "1_1". The parameter named myBean hides the field of the same name inside
     * this method.
     */
    private void useQuanDg(final PigaiCoupon myBean, final int myCount, final int type) {
        MyDialog.showPg(instance, "提示", "录音已保存，名师口语批改1次需要60元，可使用1张价值40元的vip-young券，还需支付20元", "", "支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // myCount is the capped value computed in onEvent, not the raw coupon count.
                PigaiEvent.getInstance().addCorrectOrder(instance, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, myAnswerId+"_"+type, myBean.getCouponId() + "_" + myCount);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    /**
     * Confirms an order paid by one coupon of the entry at index i, sending "<couponId>_1" and
     * showing that entry's remaining count in the message.
     */
    private void useFuwuDg(final List<PigaiCoupon> events, final int i, final int type) {
        MyDialog.showPg(instance, "提示", "录音已保存，你有" + events.get(i).getCouponCount() + "张小马名师批改券，一次可使用1张，要使用吗？", "", "使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                PigaiEvent.getInstance().addCorrectOrder(instance, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_KOUYU, myAnswerId+"_"+type, events.get(i).getCouponId() + "_" + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    /**
     * Handles the created order. Status 0 with orderStatus 1 goes straight to the waiting screen;
     * any other order status opens PayPigaiActivity and finishes this one; a nonzero status shows
     * a failure toast. The pending dialog is closed in every case.
     */
    public void onEvent(OrderDetailResult event) {
        progressDialog.dismiss();
        if (null != MyDialog.dlgHomeWork) {
            MyDialog.dlgHomeWork.cancel();
        }
        // Both success branches read mylistBean.getResult().getNextMessage(), so a loaded bean
        // with a nextMessage is required here.
        if (event.status == 0) {
            if (event.result.orderInfo.orderStatus == 1) {
               commitSuccessView2();
            } else {
                //调转支付界面
                Intent it = new Intent(this, PayPigaiActivity.class);
                //参数为订单信息及批改类型
                it.putExtra("ORDER_INFO", event.result);
                // The pay screen gets the same next-step extras as commitSuccessView2 so it can
                // continue the plan after payment.
                it.putExtra("TITLE_TYPE", title_type);
                it.putExtra("planName", mylistBean.getResult().getNextMessage().getPlanTitle());
                it.putExtra("dateSeq", dateSeq);
                it.putExtra("openDate", mylistBean.getResult().getNextMessage().getStartDate());
                it.putExtra("nextModuleType", mylistBean.getResult().getNextMessage().getNextModuleType());
                it.putExtra("userPlanId", mylistBean.getResult().getNextMessage().getUserPlanId());
                it.putExtra("nextDateSeq", mylistBean.getResult().getNextMessage().getNextDateSeq());
                it.putExtra("CompleteStatus", mylistBean.getResult().getNextMessage().getCompleteStatus());
                it.putExtra("NextUnitId", mylistBean.getResult().getNextMessage().getNextUnitId());

                startActivity(it);

                finish();

            }
        } else {
            ToastUtil.showPg(getApplicationContext(), "提交订单失败！");
        }

    }

    /**
     * Integer events carry error codes: 1 and -1 show the network message, 2 shows the
     * order-creation failure, and other values only dismiss the dialog.
     */
    public void onEvent(Integer arg) {
        progressDialog.dismiss();
        switch (arg) {
            case 1:
                ToastUtil.showPg(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
                break;
            case 2:
                ToastUtil.showPg(instance, "订单创建失败，请稍后重试！");
                break;
            case -1:
                ToastUtil.showPg(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
                break;
        }
    }

    // 完成提示页面跳转
    public void commitSuccessView1() {

        // Types 6 and 8 write a history record of the submission with the current time; any other
        // type writes nothing and goes straight to the waiting screen.
        if (title_type == 6) {
            //保存批改记录
            HistoryDao dao = new HistoryDao(CorrectedSpeakInfosBfActivity.this);
            dao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "独立口语/" + questions.getTitle() + "/NO." + questions.getSequence_number());
        } else if (title_type == 8) {
            questions.setTitle("综合口语" + questions.getSequence_number());
            HistoryDao dao = new HistoryDao(CorrectedSpeakInfosBfActivity.this);
            dao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "口语批改", "综合口语/NO." + questions.getSequence_number());
        }
        // Opens the waiting screen in mode 3 with the question's sequence number as its title,
        // then closes this screen.
        intent = new Intent(CorrectedSpeakInfosBfActivity.this, WaittingPigaiActiviy.class);
        intent.putExtra("TYPE", 3);
        intent.putExtra("TITLE", questions.getSequence_number());
        startActivity(intent);
        finish();
    }

    /**
     * Opens the waiting screen in mode 1 with the question title when known and the plan's
     * next-step data. It needs mylistBean with a nextMessage and closes this screen afterwards.
     */
    public void commitSuccessView2() {
        intent = new Intent(this, WaittingPigaiActiviy.class);
        intent.putExtra("TYPE", 1);
        if (questions != null) {
            intent.putExtra("TITLE", questions.getTitle());
        }
        intent.putExtra("TITLE_TYPE", title_type);
        intent.putExtra("planName", mylistBean.getResult().getNextMessage().getPlanTitle());
        intent.putExtra("dateSeq", dateSeq);
        intent.putExtra("openDate", mylistBean.getResult().getNextMessage().getStartDate());
        intent.putExtra("nextModuleType", mylistBean.getResult().getNextMessage().getNextModuleType());
        intent.putExtra("userPlanId", mylistBean.getResult().getNextMessage().getUserPlanId());
        intent.putExtra("nextDateSeq", mylistBean.getResult().getNextMessage().getNextDateSeq());
        intent.putExtra("CompleteStatus", mylistBean.getResult().getNextMessage().getCompleteStatus());
        intent.putExtra("NextUnitId", mylistBean.getResult().getNextMessage().getNextUnitId());
        startActivity(intent);
        finish();

    }

}
