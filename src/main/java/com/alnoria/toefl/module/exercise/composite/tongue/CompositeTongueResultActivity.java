/*
 * Shows the result of a composite speaking exercise: the question text, the recorded answers
 * listed through CompositeTongueResultAdapter, a popup whose ll_mingshi row opens video playback,
 * and a retry button. init reads the intent extras, builds the adapter over an empty list and
 * prepares the popup. It then chains two network calls: first the speaking question for mGroupId,
 * and only after that succeeds, the saved answers, which go to the adapter. Audio playback lives
 * in the adapter; this activity stops it on pause and asks it to download once storage permission
 * is granted.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.CompositeTongueServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.entity.SpeakingQuestionModule;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.module.playback.view.abutils.AbLogUtil;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.adapters.CompositeTongueResultAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompositeTongueResultActivity extends BaseActivity implements View.OnClickListener {
    private int title_type;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.rl_try_again)
    RelativeLayout rl_try_again;
    @BindView(R.id.have_no_wifi)
    LinearLayout have_no_wifi;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.rl_pb)
    RelativeLayout rl_pb;
    private Context mContext;
    private Menu mMenu;
    private CorrectEngine correctEngine;
    private PiGaiDetail piGaiDetail;
    private ProgressDialog progressStudentAudio;
    private int myAudioPlayStatus = 0;
    private String currentPath = "";
    private SpeakingQuestions questions;
    @BindView(R.id.lv_record)
    ListView lv_record;
    private CompositeTongueResultAdapter mAdapter;
    /**
     * This field is replaced wholesale by the answers response; the adapter is first built over
     * the empty list created in init.
     */
    private List<CompositeTongueResultResp.QuestionAnswersBean> questionAnswers;
    private boolean isAskNet = false;
    private String sequenceNumber;

    private View popShareView;
    private PopupWindow popShareWindow;
    private LinearLayout ll_answer;
    private LinearLayout ll_mingshi;

    private int exerciseId;
    private int origin;
    private String mOriginName;
    private int mFrom;
    private LinearLayout fl_pp_ll_close;
    private int mGroupId;
    private int dayId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_composite_tongue_result);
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
        // revMsg must run first, because setTitle, the popup's video launch and the retry intent
        // all read the extras it stores. The adapter must exist before initData, since the answers
        // callback writes into it.
        revMsg();
        setTitle(mOriginName);
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressStudentAudio = new ProgressDialog(this);
        progressStudentAudio.setMessage("正在下载音频...");
        questionAnswers = new ArrayList<>();
        mAdapter = new CompositeTongueResultAdapter(mContext, questionAnswers);
        lv_record.setAdapter(mAdapter);
        initSharePopWindow();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. An empty grantResults array, which arrives when the
        // request is interrupted, falls to the deny branch like a refusal.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mAdapter.downAudioFile();
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    private void initData() {
        loadSpeakingData();
    }

    private void revMsg() {
        // Missing extras fall back to 0 for ints, -1 for TITLE_TYPE and null for strings, so
        // mOriginName is null when OriginName is absent.
        Intent intent = getIntent();
        // questions from the intent is only a starting value; loadSpeakingData overwrites it once
        // the question arrives from the server.
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        origin = intent.getIntExtra("ORIGIN", 0);
        title_type = intent.getIntExtra("TITLE_TYPE", -1);
        sequenceNumber = intent.getStringExtra("number");
        exerciseId = intent.getIntExtra("exerciseId", 0);
        mFrom = intent.getIntExtra("from", 0);
        mGroupId = intent.getIntExtra("group_id", 0);
        mOriginName = intent.getStringExtra("OriginName");
        dayId = intent.getIntExtra("dayId", 0);

    }

    private void loadSpeakingData() {
        CompositeTongueServiceContract contract = ServiceApi.getInstance()
                .getServiceContract(CompositeTongueServiceContract.class);
        // Retrofit 1 delivers these callbacks on the main thread on Android, so success can update
        // tv_content directly. On failure nothing is shown and the answers request is never made,
        // so the list stays empty.
        contract.getSpeaking(mGroupId, new Callback<SpeakingQuestionModule>() {
            @Override
            public void success(SpeakingQuestionModule speakingQuestionModule, Response response) {
                questions = speakingQuestionModule.result;
                tv_content.setText(questions.getContent());
                // Chained here so that the answers are fetched only after the question text is in
                // place.
                getExerciseAnswer();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void getExerciseAnswer() {
        CompositeTongueServiceContract contract = ServiceApi.getInstance()
                .getServiceContract(CompositeTongueServiceContract.class);
        contract.getExerciseAnswer(mGroupId, new Callback<CompositeTongueResultResp>() {
            @Override
            public void success(CompositeTongueResultResp resp, Response response) {
                questionAnswers = resp.getQuestion_answers();
                mAdapter.setData(questionAnswers);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged, which leaves the adapter on whatever list it already
                // holds.
                AbLogUtil.e("", error.toString());
            }
        });
    }

    @OnClick({R.id.have_no_wifi, R.id.tv_try_again})
    public void onclickeds(View view) {
        switch (view.getId()) {
            case R.id.have_no_wifi:
                break;

            // Restarts the exercise with the same group, exercise, origin, source and day, forcing
            // TITLE_TYPE to 4 and micro_resource to 0. This screen is not finished, so Back
            // returns to it.
            case R.id.tv_try_again:
                MobclickAgent.onEvent(getApplicationContext(), "综合口语练习", "再练一次");
                Intent putIntent = new Intent(this, CompositeTongueActivity.class);
                putIntent.putExtra("ORIGIN", origin);
                putIntent.putExtra("micro_resource", 0);
                putIntent.putExtra("group_id", mGroupId);
                putIntent.putExtra("exerciseId", exerciseId);
                putIntent.putExtra("OriginName", mOriginName);
                putIntent.putExtra("from", mFrom);
                putIntent.putExtra("TITLE_TYPE", 4);
                putIntent.putExtra("dayId", dayId);
                startActivity(putIntent);
                break;
        }
    }

    private void hiddenEditMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
                mMenu.getItem(i).setEnabled(false);
            }
        }
    }

    private void showEditMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(true);
                mMenu.getItem(i).setEnabled(true);
            }
        }
    }

    //页面暂停时停止播放音频
    @Override
    protected void onPause() {
        // Stops adapter playback so audio does not continue while the screen is hidden.
        super.onPause();
        mAdapter.stopPlayer();
    }

    private void initSharePopWindow() {
        // Builds the full-screen focusable popup once. ll_answer is hidden, which leaves the close
        // row and ll_mingshi as the rows wired to onClick.
        popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
        fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
        ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
        popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());

        ll_answer.setVisibility(View.GONE);

        fl_pp_ll_close.setOnClickListener(this);
        ll_mingshi.setOnClickListener(this);
    }

    private void showSharePop() {
        popShareWindow.showAsDropDown(v_line);

    }

    private void hideSharePop() {
        popShareWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_pp_ll_close:
                hideSharePop();
                break;
            case R.id.ll_mingshi:
                // ll_mingshi closes the popup before opening CCPlayerActivity with the question's
                // analysis as mId1. questions must be non-null here, so this relies on the intent
                // extra or the first network call having supplied it.
                setName("CCPlayerActivity");
                MobclickAgent.onEvent(getApplicationContext(), "独立口语", "名师讲解");
                hideSharePop();
                startActivity(new Intent(this, CCPlayerActivity.class).putExtra("mId1", questions.getAnalysis()));
                break;
        }
    }

}
