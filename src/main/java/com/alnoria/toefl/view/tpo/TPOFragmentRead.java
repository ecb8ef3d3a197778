/*
 * Lists TPO groups for one section, chosen by the fragment's type argument, and opens the reading
 * or listening screen for the tapped group. onCreateView looks up the views. onViewCreated then
 * attaches listeners and runs init, which reads the type, loads the list and disables pulling, so
 * the list is fetched once per created view. getData queries the group list with type in the URL,
 * parses tpo_groups with Gson into data and binds it. onItemClick indexes that same list and
 * records the chosen group's name in a global field.
 */
package com.alnoria.toefl.view.tpo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.TPOInfo;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.view.activities.tpo.listen.ListenMain;
import com.alnoria.toefl.view.activities.tpo.newread.ReadMain;
import com.alnoria.toefl.view.adapters.TPOListAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TPOFragmentRead extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;

    private View noWifiWarning;
    private RelativeLayout wait;
    private PullListView lv;
    private TPOListAdapter adapter;
    private List<TPOInfo> data;
    /**
     * Defaults to 1 until recMsg reads the argument; 1 selects the reading branch and 2 the
     * listening branch in onItemClick.
     */
    private int type = 1;
    private ImageView iv1, iv2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_tpo_read, container, false);
        ViewUtils.inject(this, view);
        mContext = getActivity();
        initView(view);
        return view;
    }

    /**
     * Listeners and loading are set up here, after onCreateView has assigned every view field they
     * touch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        init();
    }

    protected void initView(View view) {
        lv = (PullListView) view.findViewById(R.id.xm_pg_lv);
        iv1 = (ImageView) view.findViewById(R.id.iv1);
        iv2 = (ImageView) view.findViewById(R.id.iv2);
        noWifiWarning = view.findViewById(R.id.no_wifi_warning);
        wait = (RelativeLayout) view.findViewById(R.id.xm_pg_pb);
    }

    protected void setListener() {
        noWifiWarning.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    protected void init() {
        recMsg();
        getData(true);
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
    }

    /**
     * getArguments must be non-null, so the fragment has to be created with an arguments Bundle; a
     * Bundle without type gives 1.
     */
    private void recMsg() {
        type = getArguments().getInt("type", 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_wifi_warning:
                getData(true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is one ahead of the data index, so position 3 reads data.get(2). The name is
        // stored globally before the switch, so it is set for every type value.
        GloableParameters.TPOListenName = data.get(position - 1).getName();

        switch (type) {
            case 1:
                MobclickAgent.onEvent(mContext, "阅读", data.get(position - 1).getName() + "点击");
                Intent intent = new Intent(mContext, ReadMain.class);
                // Reading and listening screens receive the group under different extra keys
                // (GROUP_ID and NAME here, group_id and tpo_name below), and each set must match
                // what its target activity reads.
                intent.putExtra("GROUP_ID", data.get(position - 1).getId());
                intent.putExtra("NAME", data.get(position - 1).getName());
                startActivity(intent);
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "听力", data.get(position - 1).getName() + "点击");
                Intent intent2 = new Intent(mContext, ListenMain.class);
                intent2.putExtra("group_id", data.get(position - 1).getId());
                intent2.putExtra("tpo_name", data.get(position - 1).getName());
                startActivity(intent2);
                break;
        }
    }

    public void getData(boolean refresh) {
        lv.setVisibility(View.GONE);

        // With no network the request is skipped, the warning is shown and the spinner hidden;
        // tapping the warning calls getData again.
        if (!NetWork.netIsAvailable(mContext)) {
            noWifiWarning.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
            ToastUtil.showTimeOut(mContext);
            return;
        }

        wait.setVisibility(View.VISIBLE);
        noWifiWarning.setVisibility(View.GONE);
        // type is appended as a query parameter, so type 2 requests Constant.TPOLIST followed by
        // ?type=2.
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, Constant.TPOLIST + "?type=" + type, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                wait.setVisibility(View.GONE);
                // A new list and adapter replace the old ones on each success, keeping
                // onItemClick's indexes in step with what is shown.
                data = new Gson().fromJson(response.optJSONArray("tpo_groups").toString(), new TypeToken<List<TPOInfo>>() {
                }.getType());
                adapter = new TPOListAdapter(mContext, data);
                lv.setAdapter(adapter);
                lv.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays hidden and the warning doubles as a retry button.
                wait.setVisibility(View.GONE);
                noWifiWarning.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                // The token is read when Volley builds the headers, so GloableParameters.userInfo
                // must be set before the request is sent.
                map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                return map;
            }
        });
    }
}
