/*
 * Lists the entries returned for the logged-in user's token from Constant.UanmePath in a ListView.
 * BaseActivity's hooks set the layout, find the views, attach the click listeners and call init,
 * which makes the first getData call. Tapping the offline banner calls getData again. getData and
 * its callbacks hide the spinner whenever they show the banner. A successful response is parsed
 * with Gson into the adapter's data. The right-hand title text opens RegulationsActivity, and the
 * back icon finishes the activity.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.UanmeEntity;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.UanmeAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UanmeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView xm_pg_rl_iv_back;
    private TextView tv_right;
    private View pb;
    private ListView lv;
    /**
     * Replaced as a whole on each successful response; a new adapter is built around it each time.
     */
    private List<UanmeEntity> data;
    private View not_net;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_our_uanme);
    }

    @Override
    protected void findView() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        pb = findViewById(R.id.wait);
        lv = (ListView) findViewById(R.id.lv);
        // Shown when there is no network or a request fails; it doubles as the retry button.
        not_net = findViewById(R.id.no_wifi_warning);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        not_net.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // First load; later loads come only from taps on the offline banner.
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(this, RegulationsActivity.class));
                break;
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.no_wifi_warning:
                getData();
                break;
        }
    }

    /**
     * Shows the spinner while the user's services load (the offline banner when there is no
     * network or the request fails), then the list.
     */
    private void getData() {
        // Checked before building the request, so nothing is queued while offline; the toast asks
        // the user to check the network or try again later.
        if (!NetWork.netIsAvailable(this)) {
            ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            pb.setVisibility(View.GONE);
            not_net.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.VISIBLE);
            not_net.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            // The token from the shared user info is the request's only parameter.
            params.put("token", GloableParameters.userInfo.getToken());
            GlobalApplication.getInstance().getRequestQueue().add(new NormalPostRequest(Constant.UanmePath, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pb.setVisibility(View.GONE);
                            // optJSONArray returns null when "result" is missing or is not an
                            // array. That response is treated as a refusal: its "message" is
                            // toasted and the list keeps whatever it showed before.
                            if (response.optJSONArray("result") == null) {
                                ToastUtil.showToast(UanmeActivity.this, response.optString("message"));
                                return;
                            }
                            // The array is turned back into a string and parsed by Gson; the
                            // TypeToken supplies List<UanmeEntity> because the generic type is
                            // erased at runtime.
                            data = new Gson().fromJson(response.optJSONArray("result").toString(), new TypeToken<List<UanmeEntity>>() {
                            }.getType());
                            lv.setAdapter(new UanmeAdapter(UanmeActivity.this, data));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures show the banner, so one tap on it retries through getData.
                            pb.setVisibility(View.GONE);
                            not_net.setVisibility(View.VISIBLE);
                        }
                    }));
        }
    }
}
