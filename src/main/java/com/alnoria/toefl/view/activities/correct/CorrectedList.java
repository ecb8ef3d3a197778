/*
 * Shows the speaking corrections of one judgement state, with pull-to-refresh and paged loading.
 * The JUDGEMENT extra picks the state: 1 for corrected and 2 for awaiting evaluation. It sets both
 * the title and the judgement query parameter. getNetData either replaces or appends to
 * notCorrectedData and tracks the next page in myPage. isAsknet is raised for the whole request so
 * refresh and load more cannot overlap. The activity keeps itself in a static field, and
 * setListView patches the last opened row after it is evaluated.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.CorrectAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 展示口语批改列表（包括已批改、待评价）
 */
public class CorrectedList extends BaseActivity implements View.OnClickListener, PullListView.IXListViewListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CorrectedList";
    private ImageView xm_pg_rl_iv_back;
    private TextView xm_pg_rl_iv_right;
    /**
     * Only toggles the right button's label between edit and done; nothing else here reads it.
     */
    private boolean isClicked = false;
    private List<PiGaiData> notCorrectedData;
    private PullListView xm_pg_lv;
    private TextView xm_pg_tv_top_title;
    /**
     * The next page to request, moved on only when a page comes back non-empty.
     */
    private int myPage = 1;
    private boolean isAsknet = false;
    private CorrectAdapter notCorrectAdapter;
    private ProgressDialog progressDialog;
    private Intent intent;
    /**
     * Holds the JUDGEMENT extra: 1 corrected, 2 awaiting evaluation, -1 when absent.
     */
    private int isPingJia;
    /**
     * Index into notCorrectedData of the last opened row, or -1 if no row has been opened.
     */
    private int currentPos = -1;
    public static CorrectedList instance;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.correct_list);
        // Kept in a static field so other code can reach this screen; setListView is the public
        // method for that.
        instance = this;
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        xm_pg_rl_iv_right = (TextView) findViewById(R.id.xm_pg_rl_iv_right);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_rl_iv_right.setOnClickListener(this);
        xm_pg_lv.setXListViewListener(this);
        xm_pg_lv.setPullRefreshEnable(true);
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        notCorrectAdapter = new CorrectAdapter(this);
        notCorrectAdapter.setData(notCorrectedData);
        xm_pg_lv.setAdapter(notCorrectAdapter);
        // The right button is hidden, so its edit toggle in onClick cannot be reached from this
        // screen.
        xm_pg_rl_iv_right.setVisibility(View.GONE);
        intent = getIntent();
        isPingJia = intent.getIntExtra("JUDGEMENT", -1);
        if (isPingJia == 1) {
            xm_pg_tv_top_title.setText("已批改");
        } else if (isPingJia == 2) {
            xm_pg_tv_top_title.setText("待评价");
        }
        // The first load uses page 1 and mode 0, which replaces the list.
        getNetData(1, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.xm_pg_rl_iv_right:
                if (isClicked) {
                    isClicked = false;
                    xm_pg_rl_iv_right.setText("编辑");
                } else {
                    isClicked = true;
                    xm_pg_rl_iv_right.setText("完成");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Skipped while a request is running. Mode 1 fetches page 1 and replaces the list, and a
        // non-empty result resets myPage to 2.
        if (!isAsknet) {
            getNetData(1, 1);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isAsknet) {
            // Mode 2 appends the next page to the list.
            getNetData(myPage, 2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.i(TAG, "position==" + i);
        // The tapped list position is stored shifted down by one as the data index, so tapping
        // position 3 records index 2 for setListView.
        currentPos = i - 1;
        PiGaiData myPigai = (PiGaiData) xm_pg_lv.getItemAtPosition(i);
        if (myPigai != null) {
            intent = new Intent(CorrectedList.this, PiGaiCompletedActivity.class);
            // Correction type "2" opens the completed screen with the ZHXZ flag and myAllType 3.
            // All other types use myAllType 5.
            if ("2".equals(myPigai.getCorrectType())) {
                intent.putExtra("ZHXZ", "ZHXZ");
                intent.putExtra("myAllType", 3);
            } else {
                intent.putExtra("myAllType", 5);
            }
            intent.putExtra("ANSWER_ID", myPigai.getAnswer_id());
            startActivity(intent);
        }
    }

    public void setListView(int num) {

        // In the corrected list, the stored row gets num as its judgement, so 4 becomes "4". In
        // the awaiting evaluation list the row is removed, because it is no longer pending. With
        // currentPos -1 the data is only redrawn.
        switch (isPingJia) {
            case 1:
                if (currentPos != -1) {
                    notCorrectedData.get(currentPos).setArticle_judgement(num + "");
                }

                notCorrectAdapter.setData(notCorrectedData);
                notCorrectAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (currentPos != -1) {
                    notCorrectedData.remove(currentPos);
                }
                notCorrectAdapter.setData(notCorrectedData);
                notCorrectAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * type 为页码，pAge 为 0 加载、1 刷新、2 加载更多
     */
    private void getNetData(final int type, final int pAge) {
        // Stays true until either callback clears it, which blocks new refresh or load more
        // requests in between.
        isAsknet = true;
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
                Constant.JUDGEMENTS + "?judgement=" + isPingJia + "&page=" + type, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                isAsknet = false;
                // Ends the pull-to-refresh or load-more animation before the data is handled.
                notCorrectAdapter.stopLoad(xm_pg_lv);
                List<PiGaiData> page = new Gson().fromJson(response.optJSONArray("result").toString(), new TypeToken<List<PiGaiData>>() {
                }.getType());
                // Only mode 2 appends, and only when a list already exists. Modes 0 and 1, or a
                // null list, replace it with this page.
                if (pAge == 2 && notCorrectedData != null) {
                    notCorrectedData.addAll(page);
                } else {
                    notCorrectedData = page;
                }
                if (!page.isEmpty()) {
                    myPage = type + 1;
                }
                // A page of 10 or more items turns load more on, for example 10 after page 1 with
                // myPage now 2. Nine or fewer are treated as the last page.
                xm_pg_lv.setPullLoadEnable(page.size() > 9);
                notCorrectAdapter.setData(notCorrectedData);
                notCorrectAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isAsknet = false;
                notCorrectAdapter.stopLoad(xm_pg_lv);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                // Each request sends the login token as a bearer Authorization header.
                map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
                return map;
            }
        });
    }
}
