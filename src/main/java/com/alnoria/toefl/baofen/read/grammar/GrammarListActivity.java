/*
 * Lists the grammar units for one day of a study plan in a grid. The list is requested from the
 * server each time the screen starts, with the userPlanId and dateSeq from the launching intent. A
 * status of 0 binds the parsed detail list to the grid; status 1 shows the server message and the
 * no-network view. Tapping a unit uses its pointLevel to choose between a lock toast, the exercise
 * screen and the report screen.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrammarListActivity extends BaseActivity implements View.OnClickListener, GridView.OnItemClickListener {

    private int userPlanId;
    private int dateSeq;
    private RequestQueue requestQueue;
    private ImageView iv_baofen_grammer_back;
    private TextView tv_baofen_grammar_title;
    private TextView tv_baofen_grammar_record;
    private LinearLayout ll_baofen_grammar_pb;
    private LinearLayout ll_baofen_grammar_nowifi;
    private GridView gv_baofen_grammer_content;
    private LinearLayout center_no_wifi;
    /**
     * Stays null until a response with status 0 arrives; onItemClick checks this before reading
     * from it.
     */
    private List<GrammarList.ResultEntity.DetailListEntity> detailList;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_baofen_grammar_list);
    }

    @Override
    protected void findView() {
        iv_baofen_grammer_back = (ImageView) findViewById(R.id.iv_baofen_grammer_back);
        tv_baofen_grammar_title = (TextView) findViewById(R.id.tv_baofen_grammar_title);
        tv_baofen_grammar_record = (TextView) findViewById(R.id.tv_baofen_grammar_record);
        ll_baofen_grammar_pb = (LinearLayout) findViewById(R.id.ll_baofen_grammar_pb);
        ll_baofen_grammar_nowifi = (LinearLayout) findViewById(R.id.ll_baofen_grammar_nowifi);
        center_no_wifi = (LinearLayout) findViewById(R.id.center_no_wifi);
        gv_baofen_grammer_content = (GridView) findViewById(R.id.gv_baofen_grammer_content);
    }

    @Override
    protected void setListener() {
        iv_baofen_grammer_back.setOnClickListener(this);
        tv_baofen_grammar_record.setOnClickListener(this);
        center_no_wifi.setOnClickListener(this);
        gv_baofen_grammer_content.setOnItemClickListener(this);
    }

    /**
     * Missing extras default to 0, which is then used both in the title and in the request query.
     */
    @Override
    protected void init() {
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        ll_baofen_grammar_pb.setVisibility(View.VISIBLE);
        ll_baofen_grammar_nowifi.setVisibility(View.GONE);
        gv_baofen_grammer_content.setVisibility(View.GONE);
        tv_baofen_grammar_title.setText("阅读高分计划 Day" + dateSeq);
        // 1.获得请求队列
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
    }

    @Override
    protected void onStart() {
        // Requesting on every start refreshes the unit states after the user returns from an
        // exercise or report.
        super.onStart();
        // 请求语法列表
        requestForGrammarList();
    }

    /**
     * 请求语法列表
     */
    private void requestForGrammarList() {
        // Only the progress view is visible while the request is in flight.
        ll_baofen_grammar_pb.setVisibility(View.VISIBLE);
        ll_baofen_grammar_nowifi.setVisibility(View.GONE);
        gv_baofen_grammer_content.setVisibility(View.GONE);
        // 创建Request并设置回调和监听
        MyRequest grammarRequest = new MyRequest(Request.Method.GET, Constant.GRAMMAR_LIST
                + "?userPlanId=" + userPlanId
                + "&dateSeq=" + dateSeq, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 隐藏加载进度条
                ll_baofen_grammar_pb.setVisibility(View.GONE);
                // 处理数据请求成功返回的数据
                int i = -1;
                String msg = "";
                try {
                    i = response.getInt("status");
                    msg = response.getString("message");
                } catch (JSONException e) {
                    ll_baofen_grammar_nowifi.setVisibility(View.VISIBLE);
                    gv_baofen_grammer_content.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // Status values other than 0 and 1 hide the progress view and leave both the grid
                // and the no-network view hidden.
                switch (i) {
                    case 0:
                        // 隐藏异常信息显示内容
                        ll_baofen_grammar_nowifi.setVisibility(View.GONE);
                        gv_baofen_grammer_content.setVisibility(View.VISIBLE);
                        // The whole response is parsed a second time, this time with Gson, to get
                        // the typed list for the adapter.
                        GrammarList grammarList = new Gson().fromJson(response.toString(), GrammarList.class);
                        // 获得DetailList集合信息
                        detailList = grammarList.getResult().getDetailList();
                        GrammarListAdapter adapter = new GrammarListAdapter(GrammarListActivity.this, detailList);
                        gv_baofen_grammer_content.setAdapter(adapter);
                        break;
                    case 1:
                        ToastUtil.show(GrammarListActivity.this, msg);
                        ll_baofen_grammar_nowifi.setVisibility(View.VISIBLE);
                        gv_baofen_grammer_content.setVisibility(View.GONE);
                        break;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 隐藏加载进度条
                ll_baofen_grammar_pb.setVisibility(View.GONE);
                // 处理数据请求失败的情况
                ll_baofen_grammar_nowifi.setVisibility(View.VISIBLE);
                // The no-network view stays clickable, and its click re-runs this request.
                gv_baofen_grammer_content.setVisibility(View.GONE);
            }
        });
        requestQueue.add(grammarRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baofen_grammer_back:
                finish();
                break;
            case R.id.tv_baofen_grammar_record:
                // Opens the plan's score detail for the same plan and day, with a fixed title.
                ModuleManager.startSaveScorePlanDetailActivity(this, userPlanId, dateSeq, "阅读高分计划");
                break;
            case R.id.center_no_wifi:
                // 重新请求语法列表
                requestForGrammarList();
                break;
            default:
                break;
        }
    }

    /**
     * 用户点击语法列表项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a list has loaded.
        if (detailList != null && detailList.size() > 0) {
            GrammarList.ResultEntity.DetailListEntity detailListEntity = detailList.get(position);
            // 未解锁
            if (detailListEntity.getPointLevel() == -1) {
                ToastUtil.showToast(this, this.getResources().getString(R.string.baofen_grammar_lock));
                return;
            }
            // A level of -2 opens the exercise; every other level except -1 opens the report for
            // that unit, marked with fromLi.
            if (detailListEntity.getPointLevel() == -2) {
                // 跳转到语法大题
                Intent doIntent = new Intent(this,GrammarDoExerActivity.class);
                // The unit's content value is passed as ImOrDi; GrammarDoExerActivity treats "1"
                // as the Im variant.
                doIntent.putExtra("ImOrDi", detailList.get(position).getContent());
                doIntent.putExtra("UnitName", detailList.get(position).getUnitName());  //语法大题的名字
                doIntent.putExtra("UnitId", detailList.get(position).getUnitId());   //语法大题的Id
                doIntent.putExtra("userPlanId", userPlanId);
                doIntent.putExtra("dateSeq", dateSeq);
                startActivity(doIntent);
            }else{
                Intent reportIntent = new Intent(this,GrammarBaoReportActivity.class);
                reportIntent.putExtra("ImOrDi", detailList.get(position).getContent());
                reportIntent.putExtra("UnitId", detailList.get(position).getUnitId());  //语法大题的Id
                reportIntent.putExtra("dateSeq", dateSeq);
                reportIntent.putExtra("userPlanId", userPlanId);
                reportIntent.putExtra("fromLi", true);
                startActivity(reportIntent);
            }
        }
    }

    /**
     * Adds the token and a fixed fromType header to the request, and keeps JsonObjectRequest's
     * default response parsing.
     */
    class MyRequest extends JsonObjectRequest {
        public MyRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> map = new HashMap<>();
            map.put("token", GloableParameters.userInfo.getToken());
            map.put("fromType", "android");
            return map;
        }

    }
}
