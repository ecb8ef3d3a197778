/*
 * Lists the writing questions of one question group for correction, with a popup for switching
 * groups. onStart clears the current list and fetches the group list and questions from the server
 * again. The response sets the title, refills the adapter and rebuilds the group popup. The popup
 * callback stores the chosen group in groupId and reloads, so later requests are scoped to that
 * group. Tapping a question opens either its detail screen or the draft editor, depending on local
 * records and the question's correction type.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.PigaiDao;
import com.alnoria.toefl.entity.JijingGroup;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PopUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.CompositionJijingListPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 写作批改模块页面
 */
public class CompositionYuCe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CompositionYuCe";
    /**
     * groupId is -1 until a group is picked in the popup; -1 means the request carries no group
     * filter.
     */
    private int myPage = 1;
    private LinearLayout have_no_wifi;
    private ImageView tv_history;
    private RelativeLayout xm_pg_rl;
    private TextView xm_pg_tv_top_title;
    private PullListView xm_pg_lv;
    private ImageView xm_pg_rl_iv_back;
    /**
     * Starts as null and is replaced by a new list on each successful response, not filled in
     * place.
     */
    private List<PiGaiData> myData ;
    private CompositionJijingListPageAdapter pageAdapter;
    private RelativeLayout xm_pg_pb;
    private boolean isAsknet = false;
    /**
     * Shared by the request callback, which fills it, and the popup callback, which reads it by
     * index.
     */
    List<JijingGroup> jijingGroupsAll = new ArrayList<>();
    private int groupId = -1;
    private Intent intent;
    private View view;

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
        xm_pg_rl = (RelativeLayout) findViewById(R.id.xm_pg_rl);
        view = findViewById(R.id.no_wifi_warning);
        have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
    }

    @Override
    protected void setListener() {
        have_no_wifi.setOnClickListener(this);
        xm_pg_rl_iv_back.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        setName(TAG);
        // myData is still null here, so the list starts empty until the first response arrives.
        pageAdapter = new CompositionJijingListPageAdapter(this, myData, 0, 2);
        xm_pg_lv.setAdapter(pageAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so the list is refetched after returning from a
        // detail or draft screen.
        reloadData();
    }

    private void reloadData() {
        // The old list is emptied before the adapter is rebuilt, so stale rows do not show while
        // the request is in flight.
        if (myData != null) {
            myData.clear();
        }
        pageAdapter = new CompositionJijingListPageAdapter(this, myData, 0, 2);
        xm_pg_lv.setAdapter(pageAdapter);
        getNetData(1, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.tv_history:
                PopUtil.showSharePop(xm_pg_rl);
                break;
            case R.id.have_no_wifi:
                getNetData(1, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Logger.i(TAG, "arg2==" + position);
        PiGaiData myPigai = (PiGaiData) xm_pg_lv.getItemAtPosition(position);
        if (myPigai != null) {
            // A local record for this question and the current token, checked with kind 4, sends
            // the user straight to the detail screen without an ORIGIN extra.
            if(PigaiDao.getInstance().find(myPigai.getId(), GloableParameters.userInfo.getToken(), 4)) {
                intent = new Intent(CompositionYuCe.this, CompositionInfosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", myPigai);
                intent.putExtras(bundle);
                intent.putExtra("NUMBER", position + "");
                startActivity(intent);
            } else {
                // Correction type "0" marks an unsent draft, which reopens in the editor with the
                // CAOGAO flag. Every other type opens the detail screen.
                if ("0".equals(myPigai.getCorrectType())) {
                    // 草稿箱内容
                    intent = new Intent(CompositionYuCe.this, Composition.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PIGAIDATA", myPigai);
                    intent.putExtras(bundle);
                    intent.putExtra("CAOGAO", "CAOGAO");
                    intent.putExtra("NUMBER", position + "");
                    intent.putExtra("ORIGIN", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(CompositionYuCe.this, CompositionInfosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PIGAIDATA", myPigai);
                    intent.putExtras(bundle);
                    intent.putExtra("NUMBER", position + "");
                    intent.putExtra("ORIGIN", 1);
                    startActivity(intent);
                }
            }
        }
    }

    private void getNetData(final int page, final int mode) {
        // Cleared before the request, so the popup built just below is empty until the response
        // arrives and initPop runs again.
        jijingGroupsAll.clear();
        initPop();
        // The group filter is added only after a group has been chosen. For example, groupId 7
        // gives "...&group_id=7", and -1 adds nothing.
        String url = Constant.JIJINGYUCE + "?type=2&token=" + GloableParameters.userInfo.getToken() + (groupId == -1 ? "" : "&group_id=" + groupId);
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both the loading panel and the offline panel are hidden on any response, even
                // when "result" turns out to be absent.
                xm_pg_pb.setVisibility(View.GONE);
                have_no_wifi.setVisibility(View.GONE);
                JSONObject result = response.optJSONObject("result");
                if (result == null) {
                    return;
                }
                jijingGroupsAll.addAll(JSON.<List<JijingGroup>>fromJson(result.optJSONArray("groups").toString(), new TypeToken<List<JijingGroup>>() {
                }.getType()));
                // With no group chosen yet, the first returned group is taken as the default
                // title.
                if (groupId == -1 && !jijingGroupsAll.isEmpty()) {
                    xm_pg_tv_top_title.setText(jijingGroupsAll.get(0).getGroup_title());
                }
                myData = JSON.fromJson(result.optJSONArray("questions").toString(), new TypeToken<List<PiGaiData>>() {
                }.getType());
                pageAdapter.setData(myData);
                pageAdapter.notifyDataSetChanged();
                // Rebuilds the popup now that jijingGroupsAll holds the groups from this response.
                initPop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                xm_pg_pb.setVisibility(View.GONE);
                // Shows the offline panel; tapping it calls getNetData again with the same
                // groupId.
                have_no_wifi.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * One Gson instance is shared by every request callback of this class.
     */
    private static final Gson JSON = new Gson();

    private void initPop() {
        PopUtil.initPop(this, jijingGroupsAll, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... objects) {
                // objects[0] is the index of the chosen popup entry. An index past the last group,
                // such as 3 when there are 3 groups, is taken as the extra past-exam entry and
                // opens the question bank instead.
                int current = (int) objects[0];
                if (jijingGroupsAll.size() > current) {
                    xm_pg_tv_top_title.setText("" + jijingGroupsAll.get(current).getGroup_title());
                    groupId = jijingGroupsAll.get(current).getGroup_id();
                    // Reloading after groupId is set makes the next request carry the new
                    // group_id.
                    reloadData();
                } else {
                    clickZhenti();
                }
                return null;
            }
        });
    }

    /**
     * 进入写作历年真题模块
     */
    private void clickZhenti() {
        // Logs the analytics event before the question bank is opened with question type 2.
        MobclickAgent.onEvent(this, "写作批改", "历年真题");
        intent = new Intent(CompositionYuCe.this, MaryQuestionBank.class);
        intent.putExtra("QUESTION_TYPE", 2);
        startActivity(intent);
    }
}
