/*
 * Shows a corrected speaking assignment: it loads the grading result over the network, hands it to
 * a list adapter and lets the user play recorded answers. Intent extras set the question, the
 * title type and an account id; the title type picks the server endpoint, what the retry row does
 * and the id sent with the request. Taps on audio items come back from the adapter through a
 * callback. That callback drives a small play/stop state machine: permission check, download, then
 * playback through the correct engine. A popup under the title bar links to a sample answer, a
 * teacher video and a share screen.
 */
package com.alnoria.toefl.view.activities.correct;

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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.adapters.SpeakInfosAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CorrectedSpeakInfosActivity extends BaseActivity {
    /**
     * Assigned as soon as the layout is set and never cleared in this class, unlike the Instance
     * field below.
     */
    public static CorrectedSpeakInfosActivity instance;
    private static final String TAG = "CorrectedSpeakInfosActivity";
    /**
     * Non-null only while the activity is resumed; it is cleared in onPause and onDestroy. The
     * download callback checks it so that a file that finishes downloading after the screen has
     * left the foreground is kept but not played.
     */
    private static CorrectedSpeakInfosActivity Instance;
    @ViewInject(R.id.xm_pg_lv)
    PullListView xm_pg_lv;
    @ViewInject(R.id.il_title)
    View title_view;
    private SpeakingQuestions questions;
    private PopupWindow popShareWindow;
    private View popShareView;
    Intent intent;
    private int origin;
    private int myid;
    @ViewInject(R.id.rl_try_again)
    RelativeLayout rl_try_again;
    @ViewInject(R.id.tv_try_again)
    TextView tv_try_again;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
    TextView xm_pg_rl_iv_back;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
    TextView xm_pg_rl_tv_right;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_right)
    ImageView xm_pg_rl_iv_right;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
    TextView xm_pg_tv_title;
    private LinearLayout fl_pp_ll_close;
    private PiGaiDetail piGaiDetail;
    private int title_type;
    private SpeakInfosAdapter speakInfosAdapter;
    private CorrectEngine correctEngine;
    private NotificationManager manager;
    /**
     * Path of the audio item tapped last. Comparing it with the next tap tells a repeat tap on the
     * same item, which toggles play or stop, from a tap on a different item, which switches
     * tracks.
     */
    private String currentPath = "";
    private String audioUrl;

    /**
     * Set while a grading request is in flight. getCorrectedInfo returns at once while it is true,
     * and the no-network retry tap is ignored, so there is never more than one request at a time.
     */
    private boolean isAskNet = false;
    private ProgressDialog progressStudentAudio;
    private String myMsgID;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_speak_infos);
        // Fills every @ViewInject field. All later code that touches those views, including
        // initTitle, depends on this having run first.
        ViewUtils.inject(this);
        instance = this;
        //获取系统消息管理
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @OnClick({R.id.xm_pg_rl_iv_back})
    public void onClicked(View v) {
        if (v.getId() == R.id.xm_pg_rl_iv_back) {
            finish();
        }
    }

    private void initTitle() {
        xm_pg_rl_iv_right.setVisibility(View.GONE);
        xm_pg_tv_title.setText("作业详情");
        // Hides the no-network panel at first; it appears again only from the request error
        // listener in getCorrectedInfo.
        have_no_wifi.setVisibility(View.GONE);
    }

    @ViewInject(parentId = R.id.il_wifi, value = R.id.have_no_wifi)
    LinearLayout have_no_wifi;
    @ViewInject(parentId = R.id.il_wifi, value = R.id.rl_pb)
    RelativeLayout rl_pb;

    @Override
    protected void findView() {
        initTitle();
    }

    private String sequenceNumber;

    @Override
    protected void init() {
        Instance = this;
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressStudentAudio = new ProgressDialog(CorrectedSpeakInfosActivity.this);
        progressStudentAudio.setMessage("正在下载音频...");//设置内容
        initSharePopWindow();
        // initSharePopWindow must run first, because initData calls initSimpleAnserAndMingShi,
        // which sets the visibility of the popup rows that initSharePopWindow creates.
        initData();
    }

    private void initData() {
        intent = getIntent();
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        origin = intent.getIntExtra("ORIGIN", 0);
        title_type = intent.getIntExtra("TITLE_TYPE", -1); //获取标题类型值
        myMsgID = intent.getStringExtra("ID"); //获取ID值
        myid = intent.getExtras().getInt("myid");//获取账号ID值
        sequenceNumber = intent.getStringExtra("number"); //获取顺序
        boolean zhkyLX = intent.getBooleanExtra("ZHKYLX", false);
        // Also decides whether the title-bar popup button is shown. When the question has neither
        // an analysis nor a simple answer, the button is hidden.
        initSimpleAnserAndMingShi(); //初始化简易答案和名师讲解入口

        // The list stays hidden until the first successful response supplies data in
        // getCorrectedInfo.
        xm_pg_lv.setVisibility(View.GONE);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setPullLoadEnable(false);

        // piGaiDetail is still null at this point; the real detail reaches the adapter later
        // through setData. The callback receives the tapped audio URL in response[0]. For example,
        // tapping A while idle stores A and plays it. Tapping A again calls requestPermission, and
        // playAndStopAudio then stops it. Tapping B while A plays stores B and goes through
        // stopPlay(B), which starts B only after the engine reports the stop.
        speakInfosAdapter = new SpeakInfosAdapter(this, piGaiDetail, questions, title_type, myid, sequenceNumber, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... response) {
                audioUrl = (String) response[0];
                if (currentPath.equals(audioUrl)) {
                    // 同一个文件
                    requestPermission();
                } else {
                    // 不同文件
                    currentPath = audioUrl;
                    if (myAudioPlayStatus == 1) {
                        stopPlay(audioUrl);
                    } else {
                        requestPermission();
                    }
                }
                return null;
            }
        });
        speakInfosAdapter.setZhkyLx(zhkyLX);
        speakInfosAdapter.setActivity(this);
        speakInfosAdapter.setOrigin(origin);
        xm_pg_lv.setAdapter(speakInfosAdapter);
    }

    @Override
    protected void setListener() {
    }

    private Bundle bundle;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen refetches the grading result. The
        // isAskNet guard drops the call if a request is already pending.
        refresh();
    }

    private void refresh() {
        // Types 1, 2, 3 and 6 query with the question id; types 4, 5, 7 and 8 hide the retry row
        // and query with the answer id. Type 6 also renames the title with the sequence number.
        // Any other value sends no request, so the list stays hidden.
        switch (title_type) {
            case 1:
                getCorrectedInfo(Constant.JIJINGKOUYU, questions.getId());
                break;
            case 2:
                getCorrectedInfo(Constant.JINGHUAKOUYU, questions.getId());
                break;
            case 3:
                getCorrectedInfo(Constant.tpoZhkyResultList, questions.getId());
                break;
            case 4:
            case 5:
            case 7:
            case 8:
                rl_try_again.setVisibility(View.GONE);
                getCorrectedInfo(Constant.QUESTION_MESSAGES, questions.getAnswer_id());
                break;
            case 6:
                xm_pg_tv_title.setText("综合口语" + questions.getSequence_number());
                getCorrectedInfo(Constant.tpoZhkyLxResult, questions.getId());
                break;
            default:
        }
    }

    @OnClick({R.id.tv_try_again, R.id.xm_pg_rl_iv_right, R.id.have_no_wifi})
    public void onclickeds(View view) {
        switch (view.getId()) {
            case R.id.tv_try_again:
                // Types 1, 2 and 3 reopen DoingHomeWork with the same question, origin and type;
                // type 2 also passes the account id and the sequence number. Type 6 logs an
                // analytics event and opens it with type 4. Type 8 just closes this screen, and
                // other types do nothing.
                switch (title_type) {
                    case 1:
                        intent = new Intent(CorrectedSpeakInfosActivity.this, DoingHomeWork.class);
                        intent.putExtra("ORIGIN", origin);
                        bundle = new Bundle();
                        bundle.putSerializable("parseSpeakingQuestions", questions);
                        intent.putExtras(bundle);
                        intent.putExtra("TITLE_TYPE", title_type);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(CorrectedSpeakInfosActivity.this, DoingHomeWork.class);
                        intent.putExtra("ORIGIN", origin);
                        bundle = new Bundle();
                        bundle.putSerializable("parseSpeakingQuestions", questions);
                        bundle.putInt("myid", myid);
                        intent.putExtras(bundle);
                        intent.putExtra("TITLE_TYPE", title_type);
                        intent.putExtra("number", "" + sequenceNumber);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(CorrectedSpeakInfosActivity.this, DoingHomeWork.class);
                        intent.putExtra("ORIGIN", origin);
                        bundle = new Bundle();
                        bundle.putSerializable("parseSpeakingQuestions", questions);
                        intent.putExtras(bundle);
                        intent.putExtra("TITLE_TYPE", 3);
                        startActivity(intent);
                        break;
                    case 8:
                        finish();
                        break;
                    case 6:
                        MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "再练一次");
                        intent = new Intent(CorrectedSpeakInfosActivity.this, DoingHomeWork.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("parseSpeakingQuestions", questions);
                        intent.putExtras(bundle);
                        intent.putExtra("TITLE_TYPE", 4);
                        startActivity(intent);
                    default:
                }
                break;
            case R.id.xm_pg_rl_iv_right:
                showSharePop();
                break;
            case R.id.have_no_wifi:
                // Retry covers types 1 to 8; any other value does nothing
                // here.
                if (!isAskNet) {
                    switch (title_type) {
                        case 1:
                            getCorrectedInfo(Constant.JIJINGKOUYU, questions.getId());
                            break;
                        case 2:
                            getCorrectedInfo(Constant.JINGHUAKOUYU, questions.getId());
                            break;
                        case 3:
                            getCorrectedInfo(Constant.tpoZhkyResultList, questions.getId());
                            break;
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                            rl_try_again.setVisibility(View.GONE);
                            getCorrectedInfo(Constant.QUESTION_MESSAGES, questions.getAnswer_id());
                            break;
                        case 6:
                            getCorrectedInfo(Constant.tpoZhkyLxResult, questions.getId());
                            break;
                        default:
                    }
                }
                break;
        }
    }

    private void requestPermission() {//获取音频所需权限
        // The permission request uses code 101, and onRequestPermissionsResult answers only that
        // code. Once granted, playback resumes with whatever audioUrl holds at that moment.
        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            playAudio(audioUrl);
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the deny message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio(audioUrl);
            } else {
                // 被禁止了
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    private void playAudio(String path) {// 播放音频文件开始
        // The dialog is dismissed in the download callback for every result code. Only code 1
        // carries a local path in response[1]; code 2 shows a timeout toast, and any other code
        // just closes the dialog.
        progressStudentAudio.show();//显示进度条
        Logger.v(TAG, "准备下载 = " + path);
        DownLoadUtils.downFile(path, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... response) {
                progressStudentAudio.dismiss();// 取消进度条
                switch ((Integer) response[0]) {
                    case 1:
                        String localPath = (String) response[1];
                        if (Instance != null) {
                            playAndStopAudio(localPath);//播放音频文件开始
                        } else {
                            Logger.v(TAG, "只下载不播放");
                        }
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                }
                return null;
            }
        });
    }


    private int myAudioPlayStatus = 0;// 控制音频的点击效果

    /**
     * myAudioPlayStatus is 0 when idle and 1 while playing. From idle it marks the item in the
     * adapter and starts the engine. While playing it stops instead, so a second tap on the same
     * item works as a toggle.
     */
    private void playAndStopAudio(String path) {//播放音频文件开始
        if (myAudioPlayStatus == 0) {
            speakInfosAdapter.setItem(path);// 修改图标
            myAudioPlayStatus = 1;
            Logger.i(TAG, "path==" + path);
            correctEngine.playAudio(path, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... response) {
                    // 5: 播放结束
                    if (5 == ((Integer) response[0]).intValue()) {
                        myAudioPlayStatus = 0;
                        speakInfosAdapter.setItem("-1");// 修改图标
                    }
                    return null;
                }
            });
        } else if (1 == myAudioPlayStatus) {
            stopPlay();
        }
    }

    private void stopPlay() {//点击其他item停止播放之前的音频状态
        // The status is reset before the engine confirms the stop, so a tap that arrives in
        // between is handled as if idle.
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... response) {
                // 4: 已停止
                if (4 == ((Integer) response[0]).intValue()) {
                    speakInfosAdapter.setItem("-1");
                }
                return null;
            }
        });
    }

    /**
     * Used when a different item is tapped during playback. The new path is stored and the
     * permission/download chain restarts only after the engine reports result 4, so the old track
     * has stopped before the new one begins.
     */
    private void stopPlay(final String path) {//播放音频时点击其他item,当前音频停止
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... response) {
                if (4 == ((Integer) response[0]).intValue()) {
                    speakInfosAdapter.setItem("-1");// 修改图标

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
        // Clearing Instance first means a download that ends later is not played. stopPlay runs
        // even when nothing is playing, which always leaves the state idle after a pause.
        Instance = null;
        stopPlay();
    }

    private LinearLayout ll_answer;
    private LinearLayout ll_mingshi;
    private LinearLayout ll_share;

    /**
     * 初始化整个弹出框
     */
    private void initSharePopWindow() {
        //设置弹出框内部事件
        popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
        fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
        ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
        ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);

        // Full-screen and focusable, so it covers the content and takes touches until one of its
        // rows or the close area calls hideSharePop.
        popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());

        fl_pp_ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSharePop();
            }
        });
        ll_answer.setOnClickListener(new View.OnClickListener() {
            //简易答案
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "答题范例点击量");
                hideSharePop();
                // The sample-answer screen receives the question under the key PIGAIDATA, not the
                // parseSpeakingQuestions key that the other screens use.
                intent = new Intent(CorrectedSpeakInfosActivity.this, AnswerParadigm.class);
                bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", questions);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ll_mingshi.setOnClickListener(new View.OnClickListener() {
            //视频名师
            @Override
            public void onClick(View view) {

                setName("CCPlayerActivity");
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "名师讲解点击量");
                hideSharePop();
                Logger.v(TAG, "Analysis 视频 = " + questions.getAnalysis());
                // The analysis value goes to the video player as mId1. This row is shown only when
                // the analysis is non-null.
                startActivity(
                        new Intent(CorrectedSpeakInfosActivity.this,
                                CCPlayerActivity.class)
                                .putExtra("mId1",
                                        questions.getAnalysis())
                );
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            //分享操作
            @Override
            public void onClick(View view) {
                hideSharePop();
                intent = new Intent(CorrectedSpeakInfosActivity.this, FriendShare.class);
                bundle = new Bundle();
                bundle.putSerializable("parseSpeakingQuestions", questions);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 显示弹出框
     */
    private void showSharePop() {
        // 以标题栏为锚点显示在其下方
        popShareWindow.showAsDropDown(title_view);
    }

    /**
     * 隐藏弹出框
     */
    private void hideSharePop() {
        popShareWindow.dismiss();
    }

    /**
     * 控制题库练习中，是否存在简易答案和名师讲解的入口
     */
    private void initSimpleAnserAndMingShi() {
        //名师讲解 控制显示
        if (questions.getAnalysis() != null) {
            ll_mingshi.setVisibility(View.VISIBLE);
        } else {
            ll_mingshi.setVisibility(View.GONE);
        }
        //简易答案  控制显示
        if (questions.getSimpleAnswer() != null) {
            ll_answer.setVisibility(View.VISIBLE);
        } else {
            ll_answer.setVisibility(View.GONE);
        }

        // The share row has no visibility check of its own, but when both entries are missing the
        // title button that opens the popup is hidden, so sharing cannot be reached from this
        // screen.
        if (questions.getAnalysis() == null && questions.getSimpleAnswer() == null) {
            xm_pg_rl_iv_right.setVisibility(View.GONE);
        } else {
            xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a GET URL as header + "?id=" + ID; for example, endpoint E with id 42 gives E?id=42.
     * The spinner is shown and the no-network panel hidden while the request runs.
     */
    private void getCorrectedInfo(String header, String ID) {
        if (isAskNet) {
            return;
        }
        isAskNet = true;
        rl_pb.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, header + "?id=" + ID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both listeners clear isAskNet and hide the spinner first, so a new request can
                // start after either outcome.
                isAskNet = false;
                rl_pb.setVisibility(View.GONE);
                // The whole response body is mapped to PiGaiDetail with Gson. The adapter gets the
                // new object, and only then is the list made visible.
                piGaiDetail = new Gson().fromJson(response.toString(), PiGaiDetail.class);
                speakInfosAdapter.setData(piGaiDetail);
                xm_pg_lv.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isAskNet = false;
                rl_pb.setVisibility(View.GONE);
                // Shows the no-network panel. Tapping it calls onclickeds, which sends the same
                // request for the current title type.
                have_no_wifi.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                // Each request sends the stored user token as a bearer Authorization header, read
                // when the request's headers are built.
                map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                return map;
            }
        });
    }

    public void msgRead(String id) {
        try {
            // The id string is used as the notification id; for example, "17" cancels notification
            // 17. A non-numeric id only logs a warning, and no notification is cancelled.
            manager.cancel(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            Logger.w(TAG, "" + e);
        }
    }
}
