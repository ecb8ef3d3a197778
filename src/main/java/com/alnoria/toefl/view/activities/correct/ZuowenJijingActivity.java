/*
 * Lists a user's submitted essays for one question. init reads the ids from the launching Intent,
 * sets an adapter that starts empty, and calls getNetData, which fetches the answers with Volley;
 * getJiJingAnswersData turns the JSON into JiJingAnswers. The list is stored in jjAnswers and read
 * back by the adapter's dialog callback and by OnItemClick, so both need a response first. A
 * failed request or parse shows have_no_wifi, whose click repeats the fetch.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.entity.JiJingAnswers;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.adapters.ZuowenJijingAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZuowenJijingActivity extends BaseActivity {
    /**
     * Set to the newest instance in onCreate and never cleared here, so getInstance is null until
     * one is created.
     */
    private static ZuowenJijingActivity instance;
    private static final String TAG=ZuowenJijingActivity.class.getSimpleName();
    @BindView(R.id.diving) View diving;
    @BindView(R.id.xm_pg_lv) PullListView xmPgLv;
    @BindView(R.id.xm_pg_iv_fail) ImageView xmPgIvFail;
    @BindView(R.id.rl_bg) RelativeLayout rlBg;
    @BindView(R.id.have_no_wifi) LinearLayout haveNoWifi;
    @BindView(R.id.rl_pb) RelativeLayout rlPb;
    @BindView(R.id.xm_pg_pb) RelativeLayout xmPgPb;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;
    @BindView(R.id.rl_try_again)
    RelativeLayout rlTryAgain;

    private ZuowenJijingAdapter zuowenJijingAdapter;
    private Intent intent;
    private Bundle bundle;
    private PiGaiData myData;
    /**
     * Null until the first successful response, then replaced as a whole by each one.
     */
    private List<JiJingAnswers> jjAnswers;
    private int questions_id,custom_exercise_id;
    private String OriginName;
    protected int from;

    public static ZuowenJijingActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);

        instance = this;
        init();
    }

    @Override
    protected void onTitleLeftButtonClick() {
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_zuowenjijing;
    }

    protected void init() {
        xmPgLv.setPullLoadEnable(false);
        xmPgLv.setPullRefreshEnable(false);
        // jjAnswers is still null here, but the callback reads the field when it fires, so it sees
        // the latest stored list; params[0] is the row index.
        zuowenJijingAdapter = new ZuowenJijingAdapter(ZuowenJijingActivity.this, jjAnswers, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int position = (int) params[0];
                MyDialog.showTextDialogZuoWen(ZuowenJijingActivity.this, jjAnswers.get(position));
                return null;
            }
        });
        xmPgLv.setAdapter(zuowenJijingAdapter);

        intent=getIntent();
        OriginName=intent.getStringExtra("OriginName");
        // A missing id extra becomes 0. A missing OriginName is null and goes to the title as is.
        // a question of the recalled-question list comes as PIGAIDATA
        myData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
        // Java evaluates the default before the lookup, so when PIGAIDATA is present its id is
        // parsed even if questions_id was passed, and a non-numeric id throws.
        questions_id=intent.getIntExtra("questions_id",myData == null ? 0 : Integer.parseInt(myData.getId()));
        custom_exercise_id=intent.getIntExtra("custom_exercise_id",0);
        from = getIntent().getIntExtra("from", 0);

        setTabTitle(OriginName);
        // The request is asynchronous; the list stays empty and xmPgPb visible until a callback
        // runs.
        getNetData(String.valueOf(questions_id));
    }

    @OnClick({R.id.have_no_wifi,R.id.tv_try_again})
    protected void OnClick(View view){
        switch (view.getId()) {
            case R.id.have_no_wifi:
                getNetData(String.valueOf(questions_id));
                break;
            case R.id.tv_try_again:
                // Passes on the values read in init and finishes, so going back from Composition
                // skips this list.
                intent = new Intent(this, Composition.class);
                intent.putExtra("OriginName", OriginName);
                intent.putExtra("questions_id", questions_id);
                intent.putExtra("custom_exercise_id", custom_exercise_id);
                intent.putExtra("from", from);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Row 2 opens jjAnswers index 0, row 3 index 1, and so on.
     */
    @OnItemClick(R.id.xm_pg_lv)
    protected void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two list rows are headers, answers start at position 2
        if (position > 1) {
            Intent intent = new Intent(ZuowenJijingActivity.this, ExerciseContentActivity.class);
            // Key and value are both this class's simple name, marking which screen started
            // ExerciseContentActivity.
            intent.putExtra(TAG, TAG);
            intent.putExtra("OriginName",OriginName);
            intent.putExtra("questions_id",questions_id);
            intent.putExtra("custom_exercise_id",custom_exercise_id);
            intent.putExtra("from",from);
            // Every parsed entry carries the same top-level questionContent, so entry 0 gives the
            // topic for any row.
            intent.putExtra("topic", jjAnswers.get(0).getQuestion_content());
            intent.putExtra("content", jjAnswers.get(position - 2).getAnswer_content());
            intent.putExtra("TIME", jjAnswers.get(position - 2).getAnswer_created_at());
            startActivity(intent);
        }
    }

    /**
     * GloableParameters.userInfo must be set before this runs. Volley delivers both callbacks on
     * the main thread, so they can change views directly.
     */
    private void getNetData(String question_id) {
        GlobalApplication.getInstance().getRequestQueue().add(new StringRequest(Constant.JIJINGXIEZUOANSWERS + "?question_id=" + question_id
                + "&token=" + GloableParameters.userInfo.getToken(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                xmPgPb.setVisibility(View.GONE);
                try {
                    // A JSON error or a missing result array lands in the catch; a non-zero status
                    // instead yields null, which reaches setData without an exception.
                    jjAnswers = getJiJingAnswersData(response);
                    zuowenJijingAdapter.setData(jjAnswers);
                } catch (Exception e) {
                    haveNoWifi.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xmPgPb.setVisibility(View.GONE);
                haveNoWifi.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Example: status 0, questionContent "Q" and a result array holding one object with content
     * "A" give one entry numbered 1 with question Q and content A. An empty result array gives an
     * empty list.
     */
    public static List<JiJingAnswers> getJiJingAnswersData(String json) throws Exception {
        List<JiJingAnswers> mdata = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd hh:mm");
        mdata.clear();
        JSONObject jsonObject = new JSONObject(json);
        // optInt gives 0 when status is missing, so such a response is parsed like a success; any
        // other status returns null, not an empty list.
        if (jsonObject.optInt("status") == 0) {
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JiJingAnswers jijingAnswers = new JiJingAnswers();
                jijingAnswers.setTitle("我的作文" + (i + 1));
                jijingAnswers.setQuestion_content(jsonObject.getString("questionContent"));
                JSONObject object = (JSONObject) jsonArray.get(i);
                // The audio length stays unset when absent, while a missing content makes
                // getString throw and abandons the whole list.
                if (object.has("answer_audio_length"))
                    jijingAnswers.setAnswer_audio_length(object.getString("answer_audio_length"));
                jijingAnswers.setAnswer_content(object.getString("content"));
                // Read as epoch milliseconds; optLong gives 0 when the key is missing or not
                // numeric.
                long timecreat = object.optLong("createdAt");
                String time = sdf.format(new Date(timecreat));
                jijingAnswers.setAnswer_created_at(time);
                mdata.add(jijingAnswers);
            }
        } else return null;
        return mdata;
    }
}
