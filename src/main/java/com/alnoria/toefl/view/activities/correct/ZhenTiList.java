/*
 * Shows a list of speaking or writing questions for the PiGaiData passed in, and sends a tapped
 * item to an answer, practice or correction screen. initData reads the intent extras and builds
 * the adapter, and onNewIntent repeats that for each newly delivered intent. onStart calls
 * reloadData every time the screen becomes visible; it clears myData and requests page 1.
 * onItemClick picks the target screen from question_type, whether MaryHome was passed, the item's
 * hasAnswer and correctType, and, for writing, a local PigaiDao record. isAsknet gates the refresh
 * and load-more requests.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.PigaiDao;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.CompositionJijingListPageAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 口语作文界面的ListView
 */
public class ZhenTiList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullListView.IXListViewListener {
    private static final String TAG = "ZhenTiList";
    private ImageView xm_pg_rl_iv_back;// 返回
    private PullListView xm_pg_lv;
    private CompositionJijingListPageAdapter pageAdapter;
    private List<PiGaiData> myData;
    private TextView xm_pg_tv_top_title;
    private RelativeLayout xm_pg_pb;
    /**
     * Page number used by onLoadMore; refresh, reload and the retry always ask for page 1.
     */
    private int myPage = 1;
    private View view;
    private LinearLayout have_no_wifi;
    private ImageView tv_history;
    private PiGaiData pigaiData;
    /**
     * Read from QUESTION_TYPE. 1 selects the speaking routes and 2 the writing routes in
     * onItemClick; the default -1 matches neither, so taps then open nothing.
     */
    private int question_type;
    /**
     * Non-null when the caller passed a MaryHome extra. Its presence alone switches tap routing to
     * the shared screens.
     */
    private String MaryHome;
    /**
     * Field shared by branches of onItemClick, though some branches declare a local bundle that
     * hides it.
     */
    private Bundle bundle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.composition_yuce);
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        tv_history = (ImageView) findViewById(R.id.tv_history);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
        xm_pg_pb = (RelativeLayout) findViewById(R.id.xm_pg_pb);
        view = findViewById(R.id.no_wifi_warning);
        have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
    }

    @Override
    protected void setListener() {
        have_no_wifi.setOnClickListener(this);
        xm_pg_rl_iv_back.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        tv_history.setVisibility(View.GONE);
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so initData and later reads see its
        // extras rather than the launch intent's.
        setIntent(intent);
        initData(getIntent());
    }

    @Override
    protected void init() {
        setName(TAG);
        initData(getIntent());
    }

    private void initData(Intent intent) {
        // 口语　做文绑卡　对应的列表
        pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
        question_type = intent.getIntExtra("QUESTION_TYPE", -1);
        MaryHome = intent.getStringExtra("MaryHome");
        // Only the exact value "MaryHome" selects the ZhenTiLx adapter variant, whereas
        // onItemClick treats any non-null value as the shared-screen route.
        if ("MaryHome".equals(MaryHome)) {
            pageAdapter = new CompositionJijingListPageAdapter(this, myData, question_type);
            pageAdapter.setZhenTiLx(true);
        } else {
            pageAdapter = new CompositionJijingListPageAdapter(this, myData, 0, question_type);
        }
        // A new adapter is attached on each call, so a delivered intent replaces the list adapter
        // instead of updating it.
        xm_pg_lv.setAdapter(pageAdapter);
        xm_pg_tv_top_title.setText("" + pigaiData.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back://回退主页面
                finish();
                break;
            case R.id.have_no_wifi:
                // Retrying after a network failure asks for page 1 with flag 0, the same request
                // reloadData makes.
                getNetData(1, 0);
                break;
            case R.id.tv_history:

                break;
            default:
                break;
        }
    }

    /** 跳转到批改的页面还是mock页面 */
    private Intent intent;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Logger.i(TAG, "arg2==" + arg2);
        // The item comes from the list view's own position lookup, and a null result means the tap
        // is ignored.
        PiGaiData pData = (PiGaiData) xm_pg_lv.getItemAtPosition(arg2);
        if (pData != null) {
            switch (question_type) {
                case 1: // 口语
                    // Speaking items are copied field by field into a SpeakingQuestions.
                    // DoingHomeWork and CorrectedSpeakInfosActivity receive it under
                    // parseSpeakingQuestions.
                    SpeakingQuestions parseSpeakingQuestions = new SpeakingQuestions();
                    parseSpeakingQuestions.setId(pData.getId());
                    parseSpeakingQuestions.setTitle(pData.getTitle());
                    parseSpeakingQuestions.setContent(pData.getContent());
                    parseSpeakingQuestions.setAnswer_id(pData.getAnswer_id());
                    parseSpeakingQuestions.setSequence_number(pData.getSequence_number());
                    parseSpeakingQuestions.setAnalysis(pData.getAnalysis());
                    parseSpeakingQuestions.setScore(pData.getScore());
                    parseSpeakingQuestions.setCorrectType(pData.getCorrectType());
                    parseSpeakingQuestions.setUser(pData.getUser());
                    parseSpeakingQuestions.setSimpleAnswer(pData.getSimpleAnswer());
                    if (MaryHome != null) { // 跳转到公用的地址
                        if (pData.isHasAnswer()) { // 在服务器存在答案
                            intent = new Intent(this, KouyuJijingActivity.class);
                            bundle = new Bundle();
                            bundle.putSerializable("PIGAIDATA", pData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, DoingHomeWork.class);
                            // The MaryHome value serves as both key and value of this extra.
                            intent.putExtra(MaryHome, MaryHome);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", parseSpeakingQuestions);
                            intent.putExtra("TITLE_TYPE", 1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        // Without MaryHome, correctType "0" opens the practice screen, and any
                        // other value, null included, opens the corrected result. Both carry
                        // TITLE_TYPE 1 and ORIGIN 6.
                        if ("0".equals(parseSpeakingQuestions.getCorrectType())) {
                            intent = new Intent(this, DoingHomeWork.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", parseSpeakingQuestions);
                            intent.putExtras(bundle);
                            intent.putExtra("TITLE_TYPE", 1);
                            intent.putExtra("ORIGIN", 6);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, CorrectedSpeakInfosActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", parseSpeakingQuestions);
                            intent.putExtras(bundle);
                            intent.putExtra("TITLE_TYPE", 1);
                            intent.putExtra("ORIGIN", 6);
                            startActivity(intent);
                        }
                    }
                    break;
                case 2:
                    // Created up front for the branches that do not declare their own bundle.
                    bundle = new Bundle();
                    if (MaryHome != null) {  // 跳转到公共地址
                        if (pData.isHasAnswer()) { // 是否在服务器存在答案
                            intent = new Intent(this, ZuowenJijingActivity.class);
                            bundle = new Bundle();
                            bundle.putSerializable("PIGAIDATA", pData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, Composition.class);
                            bundle.putSerializable("PIGAIDATA", pData);
                            intent.putExtra(MaryHome, MaryHome);
                            intent.putExtras(bundle);
                            // NUMBER carries the tapped list position as a string, so position 3
                            // becomes "3".
                            intent.putExtra("NUMBER", arg2 + "");
                            startActivity(intent);
                        }
                    } else {
                        PigaiDao pigaiDao = PigaiDao.getInstance();
                        // A local record matching this id, the current user's token and type 4
                        // takes priority over correctType and opens the result screen without
                        // ORIGIN. This lookup needs GloableParameters.userInfo to be set.
                        if (pigaiDao.find(pData.getId(), GloableParameters.userInfo.getToken(), 4)) {
                            intent = new Intent(this, CompositionInfosActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PIGAIDATA", pData);
                            intent.putExtras(bundle);
                            intent.putExtra("NUMBER", arg2 + "");
                            startActivity(intent);
                        } else {
                            // With no local record, correctType "0" reopens the essay editor
                            // marked CAOGAO; any other value opens the result screen. Both pass
                            // ORIGIN 5.
                            if ("0".equals(pData.getCorrectType())) {
                                intent = new Intent(this, Composition.class);
                                intent.putExtra("CAOGAO", "CAOGAO");
                                bundle.putSerializable("PIGAIDATA", pData);
                                intent.putExtras(bundle);
                                intent.putExtra("NUMBER", arg2 + "");
                                intent.putExtra("ORIGIN", 5);
                                startActivity(intent);
                            } else {
                                intent = new Intent(this, CompositionInfosActivity.class);
                                bundle.putSerializable("PIGAIDATA", pData);
                                intent.putExtras(bundle);
                                intent.putExtra("NUMBER", arg2 + "");
                                intent.putExtra("ORIGIN", 5);
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Requests start only while isAsknet is false. A refresh asks for page 1 with flag 1.
        if (!isAsknet) {
            getNetData(1, 1);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the current myPage with flag 2, under the same isAsknet check.
        if (!isAsknet) {
            getNetData(myPage, 2);
        }
    }

    private boolean isAsknet = false;

    private void getNetData(int page_number, final int flag) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and again whenever the activity returns to the foreground, so the
        // list is reloaded each time.
        reloadData();
    }

    // 重载数据
    private void reloadData() {
        // myData is cleared only when it exists. The adapter is then reattached and page 1
        // requested with flag 0.
        if (myData != null)
            myData.clear();
        xm_pg_lv.setAdapter(pageAdapter);
        getNetData(1, 0);
    }

}
