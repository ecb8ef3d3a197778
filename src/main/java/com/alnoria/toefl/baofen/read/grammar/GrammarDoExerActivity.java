/*
 * Runs one timed grammar exercise unit. Depending on the first-grammar flag, the content request
 * starts either in onStart or after the guide screen returns result 19999. A successful response
 * is parsed with Gson into shared GloableParameters state, and the ViewPager gets one fragment per
 * question. CountTimeActivity is then started with request code 199. Once it returns COMPLETED, a
 * Handler and Runnable pair adds one to GloableParameters.startTime every second. The back arrow
 * and back key do nothing until that countdown has completed; after that they open an exit dialog
 * that pauses the ticking and, if confirmed, clears the shared lists.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarGuideActivity;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.SaveScoreRetryView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the question pages and the elapsed-time display for one grammar unit, whose identity comes
 * from the launching intent's extras.
 */
public class GrammarDoExerActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "GrammarDoExerActivity";

    private ViewPager vp;
    /**
     * Number of pages, equal to the number of questions in the last successful response; it stays
     * 0 until then, so the adapter reports no pages.
     */
    private int fmCount;
    private ImageView grammer_iv_back;
    /**
     * Selects the fragment type: exactly "1" gives GrammerBaoImFragment and any other non-empty
     * value gives GrammerBaoDiFragment.
     */
    private String imordi;
    private int dateSeq;

    private String unitName;
    private int unitId;
    private TextView grammer_title;
    private TextView time_count;
    /**
     * True while the elapsed time is shown; tapping the timer text flips it. The counter keeps
     * advancing while the text is blanked.
     */
    private boolean flag = true;

    private RequestQueue requestQueue;
    private GrammarUnitContent unitContent;
    private int userPlanId;
    private SaveScoreRetryView rl_retry;
    /**
     * Set only when CountTimeActivity returns COMPLETED; until then the back arrow and back key
     * are ignored.
     */
    private boolean isTimerCountOver;
    private LinearLayout ll_loading;
    // 是否启动了引导页
    private boolean isLaunchGuide;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_grammer);
        // On first use, the guide opens with request code 299. The content request then waits for
        // the guide's result in onActivityResult, because onStart skips it while isLaunchGuide is
        // true.
        if (GloableParameters.grammerGuide.getIsFirstGramme()) {
            isLaunchGuide = true;
            Intent intent = new Intent(this, GrammarGuideActivity.class);
            startActivityForResult(intent, 299);
        }
        // The views must be looked up first, because setListener and init both use them.
        findView();
        setListener();
        init();
    }

    private void setListener() {
        grammer_iv_back.setOnClickListener(this);
        time_count.setOnClickListener(this);
        rl_retry.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求语法大题内容
                requestGrammarUnitContent();
            }
        });

        // Shows the submit button and hides the hint only while the last page is being scrolled;
        // any other page reverses both.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滚动到最后一页,显示提交按钮
                if ((position + 1) == fmCount) {
                    RelativeLayout rl_submit = (RelativeLayout) vp.getChildAt(position).findViewById(R.id.rl_submit);
                    rl_submit.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.GONE);
                } else {
                    RelativeLayout rl_submit = (RelativeLayout) vp.getChildAt(position).findViewById(R.id.rl_submit);
                    rl_submit.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化
     */
    private void init() {
        // Missing extras fall back to null for strings and 0 for ints; a unitId of 0 still goes
        // into the request URL.
        imordi = getIntent().getStringExtra("ImOrDi");
        unitName = getIntent().getStringExtra("UnitName");
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        unitId = getIntent().getIntExtra("UnitId", 0);
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        // 1.获得请求队列
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        grammer_title.setText(unitName);
        // Clears answers left from an earlier session and resets the second counter, so the
        // elapsed time starts again at zero.
        GloableParameters.grammerAnswers.clear();
        GloableParameters.startTime = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // gIds is cleared here because a successful response appends every question ID to it, and
        // repeating the request would otherwise duplicate them.
        if (!isLaunchGuide && !GloableParameters.grammerGuide.getIsFirstGramme()) {
            // 清空
            GloableParameters.gIds.clear();
            Logger.i(TAG, "clearSize=" + GloableParameters.gIds.size());
            // 请求语法大题内容
            requestGrammarUnitContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void findView() {
        vp = (ViewPager) findViewById(R.id.vp);
        grammer_iv_back = (ImageView) findViewById(R.id.grammer_iv_back);
        time_count = (TextView) findViewById(R.id.time_count);
        grammer_title = (TextView) findViewById(R.id.grammer_title);
        rl_retry = (SaveScoreRetryView) findViewById(R.id.rl_retry);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void onClick(View v) {
        // The back arrow opens the exit dialog only after the countdown; the timer text toggles
        // between the formatted elapsed time and blank.
        switch (v.getId()) {
            case R.id.grammer_iv_back:
                if (isTimerCountOver) {
                    showDialog();
                }
                break;
            case R.id.time_count:
                if (flag) {
                    time_count.setText("");
                    flag = false;
                } else {
                    time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));
                    flag = true;
                }
                break;
        }
    }

    /**
     * Builds each page's fragment from the question at the same index in unitContent. The adapter
     * is only created after unitContent is set, so the lookup has data to read.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (!TextUtils.isEmpty(imordi)) {
                if (imordi.equals("1")) {
                    GrammerBaoImFragment imFM = new GrammerBaoImFragment();
                    Bundle imBundle = new Bundle();
                    // 传递页面位置给Fragment
                    imBundle.putInt("fmNum", position);
                    imBundle.putInt("fmCount", fmCount);
                    imBundle.putInt("userPlanId", userPlanId);
                    imBundle.putInt("dateSeq", dateSeq);
                    imBundle.putInt("UnitId", unitId);
                    imBundle.putString("IMORDI", imordi);
                    imBundle.putString("UnitName", unitName);
                    // 大题文章(Fragment的参数信息)
                    imBundle.putString("Passage", unitContent.getGrammar_group().getGrammar_questions().get(position).getContent());
                    // 大题ID
                    imBundle.putString("GID", "" + unitContent.getGrammar_group().getGrammar_questions().get(position).getId());
                    imFM.setArguments(imBundle);
                    return imFM;
                } else {
                    GrammerBaoDiFragment diFM = new GrammerBaoDiFragment();
                    Bundle diBundle = new Bundle();
                    // 传递页面位置给Fragment
                    diBundle.putInt("fmNum", position);
                    diBundle.putInt("fmCount", fmCount);
                    diBundle.putInt("userPlanId", userPlanId);
                    diBundle.putInt("dateSeq", dateSeq);
                    diBundle.putInt("UnitId", unitId);
                    diBundle.putString("IMORDI", imordi);
                    diBundle.putString("UnitName", unitName);
                    // 大题文章(Fragment的参数信息)
                    diBundle.putString("Passage", unitContent.getGrammar_group().getGrammar_questions().get(position).getContent());
                    // 大题ID
                    diBundle.putString("GID", "" + unitContent.getGrammar_group().getGrammar_questions().get(position).getId());
                    diFM.setArguments(diBundle);
                    return diFM;
                }
            }
            // An empty or null ImOrDi gives no fragment for the page.
            return null;
        }

        @Override
        public int getCount() {
            // Page count comes from fmCount, which the success callback sets before creating this
            // adapter.
            return fmCount;
        }
    }


    /**
     * 请求语法大题内容
     */
    private void requestGrammarUnitContent() {
        // Shows only the loading view while the request is in flight; the two callbacks then show
        // either the pager or the retry view.
        ll_loading.setVisibility(View.VISIBLE);
        vp.setVisibility(View.GONE);
        rl_retry.setVisibility(View.GONE);
        // 创建Request,并设置回调(监听)
        MyUnitRequest unitRequest = new MyUnitRequest(Request.Method.GET, Constant.GRAMMERSECOND + unitId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 隐藏加载进度条
                ll_loading.setVisibility(View.GONE);
                // 处理请求成功返回的数据
                vp.setVisibility(View.VISIBLE);
                rl_retry.setVisibility(View.GONE);
                // 使用GSON解析JSON数据
                unitContent = new Gson().fromJson(response.toString(), GrammarUnitContent.class);
                // Published globally so other screens can read the same unit content.
                GloableParameters.grammarUnitContent = unitContent;
                fmCount = unitContent.getGrammar_group().getGrammar_questions().size();
                Logger.i(TAG, "fmCount=" + fmCount);

                // Appends question IDs in page order; for example, three questions add three
                // entries, matching fmCount.
                for (int i = 0; i < fmCount; i++) {
                    GloableParameters.gIds.add("" + unitContent.getGrammar_group().getGrammar_questions().get(i).getId());
                }
                Logger.i(TAG, "addSize=" + GloableParameters.gIds.size());

                MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
                vp.setAdapter(myAdapter);
                // Keeps every page alive (for example, 4 pages means a limit of 4), so a page's
                // views are not destroyed when the user moves away.
                vp.setOffscreenPageLimit(fmCount);

                // The timing screen uses request code 199, which onActivityResult matches before
                // it starts the seconds counter.
                if (!GloableParameters.grammerGuide.getIsFirstGramme()) {
                    // 进入计时页面
                    startActivityForResult(new Intent(GrammarDoExerActivity.this, CountTimeActivity.class), 199);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 隐藏加载进度条
                ll_loading.setVisibility(View.GONE);
                // 处理数据请求失败的情况
                vp.setVisibility(View.GONE);
                // The retry view's listener re-runs this same request.
                rl_retry.setVisibility(View.VISIBLE);
                Toast.makeText(GrammarDoExerActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
        // 设置超时时间：10秒，重试一次
        unitRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        // 将请求添加到请求队列
        requestQueue.add(unitRequest);
    }

    /**
     * Stops the ticking while the dialog is open. Confirm clears grammerRList and gIds and
     * finishes the screen; cancel resumes ticking after one second.
     */
    private void showDialog() {
        removeCallbacks();
        MyDialog.showDgLisVocSave(GrammarDoExerActivity.this,
                "退出做题页", "退出将不保存练习进度," + "", "是否确认退出?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeCallbacks();
                        MyDialog.dlgHomeWork.cancel();
                        GloableParameters.grammerRList.clear();
                        GloableParameters.gIds.clear();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    // 计时器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (time_count != null) {
                GloableParameters.startTime++;
                if (flag) {
                    time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));
                } else {
                    time_count.setText("");
                }
            }
        }
    };

    /**
     * Sends one tick, then reposts itself 1000 ms later, forming a chain that runs until
     * removeCallbacks removes the pending post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };

    public void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new tick chain after one second; calling it while a chain is already pending would
     * add a second one and advance the counter twice per second.
     */
    public void restartCallbacks() {
        try {
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key closes the screen only through the
        // dialog's confirm button.
        if (isTimerCountOver) {
            showDialog();
        }
    }

    @Override
    protected void onStop() {
        // Stops the counter whenever the screen is no longer visible.
        removeCallbacks();
        super.onStop();
    }

    /**
     * Converts dp to pixels with rounding; for example, density 2.0 and 10 dp give 20.5, which
     * truncates to 20.
     */
    public int dip2px(int dipValue) {
        float m = getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 199 is the timing screen and 299 is the guide; any other combination of
        // request code and result is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 计时页面返回
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            // 标记计时是否完成
            isTimerCountOver = true;
            if (!GloableParameters.grammerGuide.getIsFirstGramme()) {
                // 启动计时
                handler.postDelayed(runnable, 1000);
            }
        } else if (requestCode == 299 && resultCode == 19999) {
            // 请求语法大题内容
            requestGrammarUnitContent();
        }
    }

    /**
     * Sends the user's token as a header and decodes the body as UTF-8 whatever charset the
     * response declares. Decoding or JSON failures become ParseError and reach the error listener.
     */
    class MyUnitRequest extends JsonObjectRequest {
        public MyUnitRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);

        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> map = new HashMap<>();
            map.put("token", GloableParameters.userInfo.getToken());
            return map;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset is fixed here rather than taken from the response headers.
                String jsonStr = new String(response.data, "UTF-8");
                return Response.success(new JSONObject(jsonStr),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

}
