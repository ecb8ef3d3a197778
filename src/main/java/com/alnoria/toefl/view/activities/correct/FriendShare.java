/*
 * Shows how classmates answered one speaking question: the number of answers, the highest and
 * average score, and a list of shared answers. init creates the adapter, then initData reads the
 * serialized question from the launching intent. If the question is present, getShare requests the
 * statistics for its id. The response fills the three counters and gives the parsed result array
 * to the adapter, and any error shows a timeout toast. Refresh and load-more are both switched
 * off, so the list shows only what this one request returns.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.FriendShareAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriendShare extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FriendShare";
    private ImageView xm_pg_rl_iv_back;
    private Intent intent;
    private SpeakingQuestions questions;
    /**
     * Raw strings from the response, kept after they are shown.
     */
    private String count, max, average;

    private PullListView lv;
    private TextView tv_answer;
    private TextView tv_gaofen;
    private TextView tv_pingjunfen;
    String questionId;
    private FriendShareAdapter friendShareAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.friend_share);
    }

    @Override
    protected void findView() {
        lv = (PullListView) findViewById(R.id.lv);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        tv_gaofen = (TextView) findViewById(R.id.tv_gaofen);
        tv_pingjunfen = (TextView) findViewById(R.id.tv_pingjunfen);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        lv.setPullLoadEnable(false);//上拉加载
        lv.setPullRefreshEnable(false);//下拉刷新
    }

    @Override
    protected void init() {
        friendShareAdapter = new FriendShareAdapter(this);
        lv.setAdapter(friendShareAdapter);
        initData();

    }

    private void initData() {
        intent = getIntent();
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        // Without the question extra no request is sent, so the counters and the list keep
        // whatever the layout shows at first.
        if (questions != null) {
            questionId = questions.getId();
            getShare(questionId);
        }

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
        }
    }

    /** 同学们分享的答案：人数、最高分、平均分和答案列表 */
    private void getShare(String questionId) {
        // Sends a GET with the id appended as the question_id query parameter, and the anonymous
        // subclass adds the auth header. The request goes on the application's shared queue.
        // Volley runs the listeners on the main thread, which is why they can update views
        // directly.
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, Constant.FRIEND_SHARE + "?question_id=" + questionId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns an empty string for a missing key, so an absent field blanks
                // its counter instead of failing.
                count = response.optString("count");
                max = response.optString("max");
                average = response.optString("average");
                tv_answer.setText(count);
                tv_gaofen.setText(max);
                tv_pingjunfen.setText(average);
                // Gson parses the result array's JSON text into PiGaiData objects through the
                // TypeToken, because Gson does not read org.json arrays directly.
                friendShareAdapter.setData((List<PiGaiData>) new Gson().fromJson(response.optJSONArray("result").toString(), new TypeToken<List<PiGaiData>>() {
                }.getType()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure, whatever its cause, is reported as a timeout.
                ToastUtil.showTimeOut(FriendShare.this);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                // The token is read from the global user info each time the headers are built, so
                // the request carries the value current when it is sent.
                map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                return map;
            }
        });
    }

}
