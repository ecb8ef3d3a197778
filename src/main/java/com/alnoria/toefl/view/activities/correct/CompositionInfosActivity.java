/*
 * Shows the detail of one corrected writing question: the question comes from the intent or from a
 * cached file, and the correction is then fetched over the network into a list adapter. init
 * builds the popup first and then runs initData. If the intent carries a PIGAIDATA object,
 * initData calls initAllView at once; otherwise a background thread reads the cached JSON and
 * posts back to the main thread, which closes the screen if nothing was loaded. initAllView sets
 * up the title and popup rows, creates the adapter and picks the endpoint. getCorrectedInfo then
 * issues an authorised Volley GET and hands the parsed PiGaiDetail to the adapter. The try-again
 * button reopens the matching writing screen and finishes this one.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.view.adapters.CompositionInfosAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.PullListView;

import java.io.IOException;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.app.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作文批改
 */
public class CompositionInfosActivity extends BaseActivity {
    private static final String TAG = "CompositionInfosActivity";

    /**
     * Points to the most recently created instance from loadViewLayout on; nothing here clears it.
     */
    public static CompositionInfosActivity instance = null;

    private Intent intent;

    @ViewInject(R.id.xm_pg_lv)
    PullListView xm_pg_lv;

    private PiGaiData pigaiData;
    // 标题
    @ViewInject(R.id.il_title)
    View title_view;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
    TextView xm_pg_rl_iv_back;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_right)
    ImageView xm_pg_rl_iv_right;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
    TextView xm_pg_rl_tv_right;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
    TextView xm_pg_tv_title;
    /**
     * The error view and the spinner inside the il_wifi include; getCorrectedInfo switches between
     * them.
     */
    @ViewInject(parentId = R.id.il_wifi, value = R.id.have_no_wifi)
    LinearLayout have_no_wifi;
    @ViewInject(parentId = R.id.il_wifi, value = R.id.rl_pb)
    RelativeLayout rl_pb;

    @ViewInject(R.id.rl_try_again)
    RelativeLayout rl_try_again;
    @ViewInject(R.id.tv_try_again)
    TextView tv_try_again;
    // 分享弹出框
    private PopupWindow popShareWindow;
    private View popShareView;
    private LinearLayout fl_pp_ll_close;

    /**
     * Rows of the share popup, found in initSharePopWindow; checkView sets their visibility, so
     * the popup must be built before initAllView runs.
     */
    private LinearLayout ll_answer;
    private LinearLayout ll_mingshi;
    private LinearLayout ll_share;

    private CompositionInfosAdapter compositionInfosAdapter;
    private PiGaiDetail piGaiDetail;

    /**
     * True only when the ZHXZ extra equals "ZHXZ". It selects the integrated-writing endpoint, the
     * adapter mode and the screen reopened by try again.
     */
    private boolean isZhxz = false;
    protected int from;
    private int origin;
    private String OriginName;
    private boolean advancedExerciseFragment;
    private String number;
    private int questions_id;
    private int custom_exercise_id;
    /**
     * Endpoint chosen in initAllView and kept so that a retry from the error view reuses it.
     */
    String mPath = "";
    /**
     * True while a getCorrectedInfo request is in flight, so taps on the error view do not start a
     * second request.
     */
    private boolean isAskNet = false;
    private String netPath;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_speak_infos);
        ViewUtils.inject(this);
        instance = this;
    }

    @Override
    protected void findView() {
    }

    @OnClick({
        R.id.xm_pg_rl_iv_back
    })
    public void onClicked(View v) {
        switch (v.getId()) {
        case R.id.xm_pg_rl_iv_back:
            finish();
            break;
        }
    }

    private void initTitle() {
        xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
        xm_pg_tv_title.setText("作业详情");
        have_no_wifi.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // The list shows one loaded result, so pull-to-refresh and load-more are both turned off.
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
    }

    @Override
    protected void init() {
        // This order is required: initData can call initAllView synchronously, and checkView there
        // uses ll_mingshi and ll_answer, which exist only after the popup is inflated.
        initSharePopWindow();
        initData();
    }

    private void initData() {
        intent = getIntent();
        origin = intent.getIntExtra("ORIGIN", 0);
        advancedExerciseFragment = intent.getBooleanExtra("AdvancedExerciseFragment", false);
        OriginName = intent.getStringExtra("OriginName");
        questions_id = intent.getIntExtra("questions_id", 0);
        custom_exercise_id = intent.getIntExtra("custom_exercise_id", 0);
        from = intent.getIntExtra("from", 0);
        netPath = intent.getStringExtra("netPath");
        number = intent.getStringExtra("NUMBER");
        // Any value other than "ZHXZ", including a missing extra, leaves isZhxz false.
        String won = intent.getStringExtra("ZHXZ");
        if (won != null) {
            if ("ZHXZ".equals(won)) {
                isZhxz = true;
            }
        }
        // a question handed in by a list is shown at once; else it is read from the cached file
        pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
        if (pigaiData != null) {
            initAllView();
            return;
        }
        // 在后台线程读取本地保存的题目数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The cache path is the general-writing download folder plus questions_id, so
                // questions_id 57 gives folder/57, and a missing extra gives folder/0.
                String zipPath = FileOperate.createAudioFolder(DownloadManager.GERNERAL_WRITTING) + "/" + questions_id;
                try {
                    byte[] result = FileOperate.fileToBytes(zipPath);
                    // The bytes are decoded with the platform default charset and parsed as a JSON
                    // object whose question_id, content, question_sequence_number and audio_url
                    // keys fill a new PiGaiData.
                    String fileByte = new String(result);
                    JSONObject json = new JSONObject(fileByte);

                    pigaiData = new PiGaiData();
                    pigaiData.setId(json.getString("question_id"));
                    pigaiData.setContent(json.getString("content"));
                    pigaiData.setSequence_number(json.getString("question_sequence_number"));
                    pigaiData.setAudio_url(json.getString("audio_url"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Views may only be touched on the main thread, so the outcome is handled there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (pigaiData == null) {
                            finish();
                            return;
                        }
                        initAllView();
                    }
                });
            }
        }).start();

    }

    private void initAllView() {
        initTitle();
        checkView();
        // piGaiDetail is still null on first load; the adapter receives the parsed detail later
        // through setData in getCorrectedInfo.
        compositionInfosAdapter = new CompositionInfosAdapter(CompositionInfosActivity.this, piGaiDetail, pigaiData);
        compositionInfosAdapter.setIsZhxz(isZhxz);
        compositionInfosAdapter.setIsLianxi(advancedExerciseFragment);
        compositionInfosAdapter.setActivity(this);
        compositionInfosAdapter.setNumber(number);
        compositionInfosAdapter.setOrigin(origin);
        xm_pg_lv.setAdapter(compositionInfosAdapter);

        // Endpoint choice: integrated writing in exercise mode uses tpoZhxzResultList plus
        // /exercise, other integrated writing uses tpoZhxzResultList, and everything else uses
        // JIJINGKOUYU.
        if (isZhxz) {
            if (advancedExerciseFragment) {
                mPath = Constant.tpoZhxzResultList + "/exercise";
            } else {
                mPath = Constant.tpoZhxzResultList;
            }
        } else {
            mPath = Constant.JIJINGKOUYU;
        }
        getCorrectedInfo(mPath, pigaiData.getId(), isZhxz);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void checkView() {
        // Each popup row shows only when its data exists. The title icon that opens the popup is
        // hidden when both values are null, overriding the VISIBLE set in initTitle.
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

        if (pigaiData.getAnalysis() == null && pigaiData.getSimpleAnswer() == null) {
            xm_pg_rl_iv_right.setVisibility(View.GONE);
        } else {
            xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({
            R.id.tv_try_again, R.id.have_no_wifi, R.id.xm_pg_rl_iv_right
    })
    public void onclickeds(View v) {
        switch (v.getId()) {
        case R.id.xm_pg_rl_iv_right:
            showSharePop();
            break;
        case R.id.have_no_wifi:
            // Retries with the stored mPath and the question id; taps are ignored while isAskNet
            // is still true.
            if (!isAskNet) {
                getCorrectedInfo(mPath, pigaiData.getId(), isZhxz);
            }
            break;
        case R.id.tv_try_again:
            // Integrated writing reopens ZhxzpgActivity with the question ids, netPath and from
            // value; CAOGAO is added only outside exercise mode. The second
            // AdvancedExerciseFragment put replaces the first, so the value sent equals
            // advancedExerciseFragment.
            if (isZhxz) {
                if (advancedExerciseFragment) {
                    MobclickAgent.onEvent(this, "综合写作练习", "再练一次");
                } else {
                    MobclickAgent.onEvent(this, "综合写作批改", "再练一次");
                    intent.putExtra("ORIGIN", origin);
                }
                intent = new Intent(this, ZhxzpgActivity.class);
                Bundle b = new Bundle();
                if (!advancedExerciseFragment) {
                    intent.putExtra("CAOGAO", "CAOGAO");
                }
                intent.putExtra("OriginName", OriginName);
                intent.putExtra("questions_id", questions_id);
                intent.putExtra("custom_exercise_id", custom_exercise_id);
                intent.putExtra("netPath", netPath);
                intent.putExtra("AdvancedExerciseFragment", true);
                intent.putExtra("from", from);
                intent.putExtra("AdvancedExerciseFragment", advancedExerciseFragment);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            } else {
                // Other writing reopens Composition with the same PiGaiData and ORIGIN, and with
                // NUMBER only when the detail request has already returned.
                intent = new Intent(this, Composition.class);
                Bundle b = new Bundle();
                intent.putExtra("CAOGAO", "CAOGAO");
                intent.putExtra("ORIGIN", origin);
                b.putSerializable("PIGAIDATA", pigaiData);
                intent.putExtras(b);
                if (piGaiDetail != null) {
                    intent.putExtra("NUMBER", piGaiDetail.getSequence_number());
                }
                startActivity(intent);
                // Finishing here means back from the reopened writing screen skips this detail
                // page.
                finish();
            }
            break;
        }
    }

    private void getCorrectedInfo(String path, String questions_id, boolean isZhict) {
        // The spinner is shown and the error view hidden before sending; both listeners clear
        // isAskNet and the spinner, so either outcome allows a new try.
        isAskNet = true;
        rl_pb.setVisibility(View.VISIBLE);
        have_no_wifi.setVisibility(View.GONE);
        // The id is appended as a query parameter, so path P and id 12 give P?id=12. The request
        // joins the app-wide Volley queue, whose listeners are called on the main thread.
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, path + "?id=" + questions_id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isAskNet = false;
                rl_pb.setVisibility(View.GONE);
                // Gson maps the whole response object onto PiGaiDetail, and the adapter receives
                // it; the field also supplies NUMBER to the try-again handler.
                piGaiDetail = new Gson().fromJson(response.toString(), PiGaiDetail.class);
                compositionInfosAdapter.setData(piGaiDetail);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isAskNet = false;
                rl_pb.setVisibility(View.GONE);
                have_no_wifi.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The Authorization header is built when the request is sent, as "bearer "
                // followed by the current user token.
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                return map;
            }
        });
    }

    private void initSharePopWindow() {
        popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
        fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
        ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
        ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);

        // A full-screen, focusable popup. Giving it a non-null background drawable lets a touch
        // outside or the back key dismiss it.
        popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popShareWindow.setBackgroundDrawable(new BitmapDrawable());

        fl_pp_ll_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSharePop();
            }
        });
        /**
         * 答案
         */
        ll_answer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSharePop();
                MobclickAgent.onEvent(CompositionInfosActivity.this, "写作批改", "答题范例");
                // Passes the same PiGaiData on to SampleAnswer as a serializable extra.
                intent = new Intent(CompositionInfosActivity.this, SampleAnswer.class);
                Bundle b = new Bundle();
                b.putSerializable("PIGAIDATA", pigaiData);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        /**
         * 名师
         */
        ll_mingshi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setName("CCPlayerActivity");
                MobclickAgent.onEvent(getApplicationContext(), "写作批改", "名师讲解点击量");
                hideSharePop();
                // The analysis value of PiGaiData is handed to CCPlayerActivity as mId1.
                startActivity(new Intent(CompositionInfosActivity.this, CCPlayerActivity.class).putExtra("mId1", pigaiData.getAnalysis()));
            }
        });
        /**
         * 分享
         */
        ll_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    private void showSharePop() {
        // Anchored just below the title bar view.
        popShareWindow.showAsDropDown(title_view);
    }

    private void hideSharePop() {
        popShareWindow.dismiss();
    }

}
