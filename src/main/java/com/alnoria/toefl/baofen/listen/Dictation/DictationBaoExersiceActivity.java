/*
 * Runs one unit's dictation exercise: it makes sure the unit's files are on disk, shows one pager
 * page per audio item, times the attempt, then grades and posts the answers. loadUrl looks for the
 * unit folder and downloads and unzips a zip if it is missing, and MyAsynTask then lists the files
 * and builds MyAdapter. Pages and this activity share state through static maps in
 * GloableParameters keyed "Unit<n>No<i>", where i is 1-based: answer EditTexts, right answers,
 * done flags and result lists. The per-second timer only starts once CountTimeActivity returns
 * COMPLETED, and it adds to the global GloableParameters.startTime, which submit sends as
 * spendTime.
 */
package com.alnoria.toefl.baofen.listen.Dictation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.view.DictationGuideActivity;
import com.alnoria.toefl.module.exercise.dictation.view.HandleBrush;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.DecompressionZIP;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.SaveScoreLoadingView;
import com.alnoria.toefl.widgets.SaveScoreRetryView;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class DictationBaoExersiceActivity extends FragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, HandleBrush {
    private static final String TAG = "DictationBaoExersiceActivity";
    private ImageView back, clickanswer, cleanAll, btn_play;
    private ProgressBar pb;
    private TextView title, currentNum, submit, time_count;
    private ViewPager vp;
    private RelativeLayout rl_pb, rl_vp;
    private LinearLayout rl_exer_content;
    private SaveScoreLoadingView rl_loading;
    private SaveScoreRetryView rl_retry;
    /**
     * currentIndex is the selected page, 0-based; rightNum and blankNum are reset and recounted on
     * every getRate call.
     */
    private int currentIndex, rightNum, blankNum;
    /**
     * audioPaths and chapterPaths stay null until MyAsynTask.onPostExecute fills them from the
     * lists at index 0 and 1; the page count, grading loops and play button all index into them.
     */
    private List<String> audioPaths;
    private List<String> chapterPaths;
    private ReadAfterEngine audioProgressEngineImpl;
    private JalrodexProgressDialog pd;
    /**
     * Static handle set in initData; getInstance returns the most recently created activity, or
     * null before any has run initData.
     */
    private static DictationBaoExersiceActivity Instance;

    public static DictationBaoExersiceActivity getInstance() {
        return Instance;
    }

    private MyAdapter adapter;
    private InputMethodManager imm;
    private RequestQueue requestQueue;
    /**
     * Read from intent extras in initData, each defaulting to 0 when absent; all four are sent
     * back to the server on submit.
     */
    private int unitNum, groupId, userPlanId, dateSeq;
    /**
     * Becomes true only when CountTimeActivity returns COMPLETED; until then the back button and
     * the back key do nothing.
     */
    private boolean isTimerCountOver;
    private boolean submitFlag;
    /**
     * path names the unit folder under the dictation folder and its zip; audio holds the current
     * page's audio file once play has been tapped.
     */
    private String path, audio, speed;
    /**
     * Reset on every page change so the next play tap initializes the player with the new page's
     * audio before playing.
     */
    private boolean isChangePlay;
    private int level;
    /**
     * Whether the elapsed time is displayed; tapping time_count toggles it, while the handler
     * keeps counting either way.
     */
    private boolean flag = true;
    private HistoryDao dao;
    /**
     * Set when the guide is launched so initData skips loadUrl; loading then waits for the guide's
     * result in onActivityResult.
     */
    private boolean isLaunchGuide;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_dictationexersice);
        GlobalApplication.getInstance().addActivity(this);
        if (GloableParameters.dictationGuide.getIsFirstDictation()) {
            isLaunchGuide = true;
            Intent instructIntent = new Intent(this, DictationGuideActivity.class);
            startActivityForResult(instructIntent, 2999);
            overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
        }
        findView();
        setListener();
        initData();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Instance is assigned first because HistoryDao is built from it; startTime is a global, so
     * zeroing it makes every exercise count from zero.
     */
    private void initData() {

        Instance = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        requestQueue = GlobalApplication.getInstance().getRequestQueue();

        currentIndex = 0;

        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);

        dao = new HistoryDao(Instance);

        unitNum = getIntent().getIntExtra("UnitNum", 0);
        groupId = getIntent().getIntExtra("GroupId", 0);
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        path = getIntent().getStringExtra("PATH");
        url = getIntent().getStringExtra("URL");
        Logger.i(TAG, FileOperate.createAudioFolder(Constant.DICTATION)
                + "/Unit" + unitNum);

        GlobalApplication.getInstance().addActivity(this);

        GloableParameters.startTime = 0;

        title.setText("Unit" + unitNum);

        if (!isLaunchGuide) {
            loadUrl();
        }

    }

    /**
     * The file 1.txt inside the unit folder marks an already unpacked unit, so its presence skips
     * the download entirely. Otherwise the zip goes to <dictation folder>/<path>.zip, and
     * onSuccess unpacks it into <dictation folder>/<path>, the folder checked here. Without a URL
     * the user only gets a toast and nothing loads.
     */
    private void loadUrl() {
        String fileSaveFolderPath = FileOperate.createAudioFolder(Constant.DICTATION);
        File file = new File(fileSaveFolderPath + "/" + path + "/1.txt");
        if (file.exists()) {
            new MyAsynTask().execute();
        } else {
            if (!TextUtils.isEmpty(url)) {
                rl_loading.setVisibility(View.VISIBLE);
                rl_retry.setVisibility(View.GONE);
                rl_exer_content.setVisibility(View.GONE);
                downLoad(url, fileSaveFolderPath + "/" + path + ".zip");
            } else {
                ToastUtil.show(this, "下载路径不存在");
            }
        }

    }

    /**
     * 下载 资源
     *
     * @param url
     * @param target
     */
    private void downLoad(final String url, final String target) {

        // FinalHttp runs the download asynchronously; both callbacks below update views, and the
        // success path starts MyAsynTask only after unzipping has finished.
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(url, target, new AjaxCallBack<File>() {

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                try {
                    // Strips the extension at the last dot, so a target ending in "/Unit3.zip"
                    // unpacks into "/Unit3"; the last dot is always the ".zip" that loadUrl
                    // appends.
                    DecompressionZIP.UnZipFolder(file.getAbsolutePath(), target
                            .substring(0, target.lastIndexOf(".")));
                    new MyAsynTask().execute();
                } catch (Exception e) {
                    rl_retry.setVisibility(View.VISIBLE);
                    rl_loading.setVisibility(View.GONE);
                    rl_exer_content.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Deletes the partly written zip before the activity closes after the toast.
                if (target != null) {
                    File f = new File(target);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                rl_retry.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.GONE);
                rl_exer_content.setVisibility(View.GONE);
                ToastUtil.show(DictationBaoExersiceActivity.this, "下载失败");
                finish();
            }
        });

    }

    private void findView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        currentNum = (TextView) findViewById(R.id.currentNum);
        submit = (TextView) findViewById(R.id.submit);
        rl_exer_content = (LinearLayout) findViewById(R.id.rl_exer_content);
        clickanswer = (ImageView) findViewById(R.id.clickanswer);
        cleanAll = (ImageView) findViewById(R.id.cleanAll);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        pb = (ProgressBar) findViewById(R.id.pb);
        vp = (ViewPager) findViewById(R.id.vp);
        rl_vp = (RelativeLayout) findViewById(R.id.rl_vp);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        time_count = (TextView) findViewById(R.id.time_count);

        rl_loading = (SaveScoreLoadingView) findViewById(R.id.rl_loading);
        rl_retry = (SaveScoreRetryView) findViewById(R.id.rl_retry);
    }

    private void setListener() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        clickanswer.setOnClickListener(this);
        cleanAll.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        vp.setOnPageChangeListener(this);
        time_count.setOnClickListener(this);
        // Retry repeats the whole check, so a unit unpacked in the meantime goes straight to
        // MyAsynTask.
        rl_retry.setOnRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadUrl();
            }
        });
    }

    /**
     * super is not called, so back never closes the screen directly; after the countdown it opens
     * the exit confirmation instead.
     */
    @Override
    public void onBackPressed() {
        if (isTimerCountOver) {
            showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (isTimerCountOver) {
                    showDialog();
                }

                break;
            case R.id.cleanAll:
                cleanAllEditText();
                break;
            case R.id.btn_play:
                // The player is initialized once per page; its callback resets the icon and
                // progress when it reports 0.
                if (!isChangePlay) {
                    audio = audioPaths.get(currentIndex);
                    audioProgressEngineImpl.initMyPlayer(audio,
                            "dictation/" + path, pb, btn_play,
                            new CallBackInterfaceZdy() {

                                @Override
                                public Object callBack(Object... params) {
                                    if ((int) params[0] == 0) {
                                        btn_play.setImageResource(R.drawable.retell_play_audio_selector);
                                        pb.setProgress(0);
                                    }
                                    return null;
                                }
                            });
                    isChangePlay = true;
                }
                // Every tap calls play on the same audio; a callback value of 0 shows the pause
                // icon and 1 shows the play icon.
                audioProgressEngineImpl.play(audio, "dictation/" + path,
                        btn_play, 0, new CallBackInterfaceZdy() {

                            @Override
                            public Object callBack(Object... params) {
                                switch ((int) params[0]) {
                                    case 0:
                                        btn_play.setImageResource(R.drawable.retell_pause_audio_selector);
                                        break;
                                    case 1:
                                        btn_play.setImageResource(R.drawable.retell_play_audio_selector);
                                        break;
                                    default:
                                        break;
                                }
                                return null;
                            }

                        });
                break;
            case R.id.submit:
                // The timer stops first; for a user who is not logged in it stays stopped until
                // onRestart, when LoginActivity returns.
                removeCallbacks();
                if (GloableParameters.userInfo.getToken().equals(
                        Constant.NOT_LOGIN)) {
                    submitFlag = true;
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    submit();
                }

                break;
            case R.id.time_count:
                // Only the display is toggled; when it is shown again it immediately gets the
                // current startTime instead of waiting for the next tick.
                if (flag) {
                    flag = false;
                    time_count.setText("");
                } else {
                    flag = true;
                    time_count.setText(TimeUtil
                            .getConsumeTime(GloableParameters.startTime));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resumes the timer whenever the activity comes back after onStop, which removed the pending
     * ticks.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        restartCallbacks();
    }

    /**
     * Pauses the timer while the dialog is up; confirming closes the activity, and cancelling
     * resumes the ticks after one second.
     */
    private void showDialog() {
        removeCallbacks();

        MyDialog.showDgLisVocSave(DictationBaoExersiceActivity.this, "退出做题页",
                "退出将不保存练习进度," + "",
                "是否确认退出?",

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        MyDialog.dlgHomeWork.cancel();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    /**
     * estimateState must run before the map is built because it fills questionResult. getRate also
     * runs before wordAmount is read, because it recomputes blankNum. The substring drops the
     * trailing comma that estimateState leaves after the last item.
     */
    private void submit() {


        pd.show();

        estimateState();

        List<Integer> rightList = GloableParameters.dictationRightSequenceNums
                .get(unitNum);
        List<Integer> wrongList = GloableParameters.dictationWrongSequenceNums
                .get(unitNum);
        List<Integer> halfList = GloableParameters.dictationHalfSequenceNums
                .get(unitNum);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userPlanId", "" + userPlanId);
        map.put("dateSeq", "" + dateSeq);
        map.put("rate", getRate());
        map.put("groupId", "" + groupId);
        // startTime holds the number of ticks the handler counted, one per second while the timer
        // ran.
        map.put("spendTime", "" + GloableParameters.startTime);
        map.put("wordAmount", "" + blankNum);
        map.put("questionResult", questionResult.substring(0, questionResult.length() - 1));

        JSONObject params = new JSONObject(map);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, Constant.DICTATION_SUBMIT, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        DictationBaoResult result = new Gson().fromJson(response.toString(), DictationBaoResult.class);
                        if (result.getStatus() == 0) {

                            Intent intent = new Intent(DictationBaoExersiceActivity.this,
                                    DictationBaoReportActivity.class);
                            intent.putExtra("RATE", getRate());
                            intent.putExtra("GROUPID", groupId);
                            intent.putExtra("UNITNUM", unitNum);
                            intent.putExtra("ITEMCOUNT", audioPaths.size());
                            intent.putExtra("ResultEntity", result.getResult());
                            intent.putExtra("From", "exer");
                            intent.putExtra("PATH", path);
                            intent.putExtra("userPlanId", userPlanId);
                            intent.putExtra("dateSeq", dateSeq);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.show(DictationBaoExersiceActivity.this,
                                    result.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            // A network error only hides the progress dialog; the answers stay in place so the
            // user can submit again.
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", GloableParameters.userInfo.getToken());
                map.put("fromType", "android");
                return map;
            }
        };

        // A 10000 ms timeout, one retry and a backoff multiplier of 1.0, so each attempt waits the
        // same 10 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Built as "item:code," entries, where code 1 means every blank right, 2 every blank wrong and
     * 3 mixed. Items right, mixed and wrong give "1:1,2:3,3:2,", which submit trims to
     * "1:1,2:3,3:2".
     */
    private String questionResult = "";

    /**
     * A blank counts as correct when the trimmed input and the answer match after
     * CcUtils.reMoverSSSymbol and English lower-casing, so letter case never counts against the
     * user. An item with no blanks matches none of the three branches, so it is left out of
     * questionResult and out of every list. The three lists replace this unit's previous entries
     * in the global maps.
     */
    private void estimateState() {
        questionResult = "";
        List<Integer> rightList = new ArrayList<Integer>();
        List<Integer> wrongList = new ArrayList<Integer>();
        List<Integer> halfList = new ArrayList<Integer>();
        for (int i = 0; i < audioPaths.size(); i++) {
            List<Boolean> states = new ArrayList<Boolean>();
            List<EditText> editTexts = GloableParameters.dictationUserAnswers.get("Unit" + unitNum + "No" + (i + 1));
            List<String> rightAnswers = GloableParameters.dictationValues.get("Unit" + unitNum + "No" + (i + 1));
            for (int j = 0; j < editTexts.size(); j++) {
                if (CcUtils.reMoverSSSymbol(editTexts.get(j).getText().toString().trim()).toLowerCase(Locale.ENGLISH)
                        .equals(CcUtils.reMoverSSSymbol(rightAnswers.get(j)).toLowerCase(Locale. ENGLISH))) {
                    states.add(true);

                } else {
                    states.add(false);

                }
            }
            if (states.contains(true) && states.contains(false)) { //都包含就是半对
                questionResult += (i + 1) + ":3,";
                halfList.add(i + 1);

            } else if (states.contains(true) && !states.contains(false)) {

                questionResult += (i + 1) + ":1,";
                rightList.add(i + 1);
            } else if (!states.contains(true) && states.contains(false)) {

                questionResult += (i + 1) + ":2,";
                wrongList.add(i + 1);
            }
        }
        GloableParameters.dictationHalfSequenceNums.put(unitNum, halfList);
        GloableParameters.dictationRightSequenceNums.put(unitNum, rightList);
        GloableParameters.dictationWrongSequenceNums.put(unitNum, wrongList);
    }

    /**
     * The ratio is rounded to four decimals and then scaled by 100 with two decimals. For example,
     * 7 of 9 gives 0.7777…, then 0.7778, then "77.78"; 9 of 9 gives "100.00". "#.00" prints values
     * under 1 without a leading zero, such as 0 of 9 giving ".00", so the prefix turns that into
     * "0.00".
     */
    private String getRate() {
        rightNum = 0;
        blankNum = 0;
        for (int i = 0; i < audioPaths.size(); i++) {

            List<EditText> editTexts = GloableParameters.dictationUserAnswers
                    .get("Unit" + unitNum + "No" + (i + 1));
            List<String> rightAnswers = GloableParameters.dictationValues
                    .get("Unit" + unitNum + "No" + (i + 1));
            for (int j = 0; j < editTexts.size(); j++) {
                if (CcUtils.reMoverSSSymbol(editTexts.get(j).getText().toString()
                        .trim()).toLowerCase(Locale. ENGLISH).equals(
                        CcUtils.reMoverSSSymbol(rightAnswers.get(j))
                                .toLowerCase(Locale. ENGLISH))) {
                    rightNum++;
                }
            }
            // blankNum counts every blank, filled or not, so empty answers lower the rate.
            blankNum += editTexts.size();
        }
        double a = ((double) rightNum / (double) blankNum);
        a = (double) Math.round(a * 10000) / 10000;
        DecimalFormat df = new DecimalFormat("#.00");
        String format = df.format(a * 100);
        return format.startsWith(".") ? "0" + format : format;

    }

    /**
     * Request 1999 is the countdown started in MyAsynTask; removing before posting keeps a single
     * tick chain, since onRestart may already have posted one. Request 2999 is the guide, and only
     * a result code of 29999 goes on to load the exercise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1999 && resultCode == CountTimeActivity.COMPLETED) {
            isTimerCountOver = true;
            removeCallbacks();
            restartCallbacks();
        } else if (requestCode == 2999 && resultCode == 29999) {
            loadUrl();
        }

    }

    /**
     * Clears only the current page's blanks, looked up by its 1-based key.
     */
    private void cleanAllEditText() {
        List<EditText> editTexts = GloableParameters.dictationUserAnswers
                .get("Unit" + unitNum + "No" + (currentIndex + 1));
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText("");
        }

    }

    private void disableEditText(boolean enable) {
        // getItem returns the fragment cached for currentIndex, so the call reaches the page's
        // existing fragment instead of creating another.
        DictationBaoFragment fragment = (DictationBaoFragment) adapter
                .getItem(currentIndex);
        fragment.setEditTextEnabled(enable);
    }

    private int currentPageIndex = -1;

    /**
     * Runs on every scroll callback, including small drags, so any movement of the pager stops the
     * audio and resets the progress bar and play icon.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        currentPageIndex = arg0;
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        btn_play.setImageResource(R.drawable.retell_play_audio_selector);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Submit appears only on the last page. The done flag read here is created in getItem, and
     * since every page is kept offscreen all keys exist once the adapter is set.
     */
    @Override
    public void onPageSelected(int arg0) {
        currentIndex = arg0;
        isChangePlay = false;
        currentNum.setText((currentIndex + 1) + "/" + audioPaths.size());
        if (currentIndex == audioPaths.size() - 1) {
            submit.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.GONE);
        }
        if (GloableParameters.dictationIsDone.get("Unit" + unitNum + "No" + (currentIndex + 1))) {
            cleanAll.setImageResource(R.drawable.tx_btn2);
        } else {
            cleanAll.setImageResource(R.drawable.tx_btn1);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        audioProgressEngineImpl.stop();
    }

    /**
     * The cache keeps one fragment per position, so getItem returns the same instance each time a
     * position is asked for. The first call for a position also seeds the global maps for that
     * item: its right answers, read from the chapter file, and false for both shown answer and
     * done. Pages are counted by audioPaths but built from chapterPaths, so both lists need one
     * entry per item in the same order.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        Map<Integer, DictationBaoFragment> cache = new HashMap<Integer, DictationBaoFragment>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            if (cache.containsKey(arg0)) {
                return cache.get(arg0);
            }
            List<String> questionList = CcUtils.getAnswerList(chapterPaths.get(arg0));
            GloableParameters.dictationValues.put("Unit" + unitNum + "No" + (arg0 + 1), questionList);
            GloableParameters.dictationIsShowAnswer.put("Unit" + unitNum + "No" + (arg0 + 1), false);
            GloableParameters.dictationIsDone.put("Unit" + unitNum + "No" + (arg0 + 1), false);
            DictationBaoFragment frag = new DictationBaoFragment();
            Bundle bundle = new Bundle();
            // 传递每个听写文件夹的路径
            bundle.putString("CHAPTERPATH", chapterPaths.get(arg0));
            bundle.putString("WRONGORNORMAL", "normal");
            bundle.putInt("UNITNUM", unitNum);
            bundle.putInt("FMNUM", arg0);
            frag.setArguments(bundle);
            cache.put(arg0, frag);
            return cache.get(arg0);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return audioPaths.size();
        }

    }

    /**
     * Lists the unpacked unit folder off the UI thread; onPostExecute then runs on the UI thread
     * and sets up the pager.
     */
    class MyAsynTask extends AsyncTask<Void, Void, List<List<String>>> {

        @Override
        protected List<List<String>> doInBackground(Void... params) {
            List<List<String>> lists = FileOperate
                    .getFileDir(FileOperate
                            .createAudioFolder(Constant.DICTATION)
                            + "/" + path);

            return lists;
        }

        @Override
        protected void onPostExecute(List<List<String>> result) {
            super.onPostExecute(result);
            rl_loading.setVisibility(View.GONE);
            rl_exer_content.setVisibility(View.VISIBLE);
            audioPaths = result.get(0);
            chapterPaths = result.get(1);
            rl_pb.setVisibility(View.GONE);
            rl_vp.setVisibility(View.VISIBLE);
            adapter = new MyAdapter(getSupportFragmentManager());
            vp.setAdapter(adapter);
            // The offscreen limit equals the page count, so every page's fragment is created and
            // kept instead of being destroyed when it scrolls away.
            vp.setOffscreenPageLimit(audioPaths.size());
            currentNum.setText("1/" + audioPaths.size());
            // The countdown starts only when the guide flag is not set; its COMPLETED result later
            // unlocks exit and starts the timer.
            if (!GloableParameters.dictationGuide.getIsFirstDictation()) {
                Intent intent = new Intent(DictationBaoExersiceActivity.this,
                        CountTimeActivity.class);
                startActivityForResult(intent, 1999);

            }
        }
    }

    /**
     * HandleBrush callbacks, called from outside this activity, swap the clear-all icon to tx_btn1
     * or tx_btn2; onPageSelected picks the same icons from the page's done flag.
     */
    @Override
    public void grayBrush() {
        cleanAll.setImageResource(R.drawable.tx_btn1);
    }

    @Override
    public void greenBrush() {
        cleanAll.setImageResource(R.drawable.tx_btn2);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Each message adds one to the global startTime and redraws the time, or blanks it when the
     * display is toggled off.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GloableParameters.startTime++;
            if (flag) {
                time_count.setText(TimeUtil
                        .getConsumeTime(GloableParameters.startTime));
            } else {
                time_count.setText("");
            }
        }
    };

    /**
     * Reposts itself every second, so once posted it ticks until removeCallbacks clears it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            // 1秒后再次执行
            handler.postDelayed(runnable, 1 * 1000);
        }
    };

    /**
     * Removes every pending post of runnable, which stops the tick chain.
     */
    private void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartCallbacks() {
        try {
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping the timer here keeps time spent in other screens, such as login or the countdown,
     * out of spendTime.
     */
    @Override
    protected void onStop() {
        removeCallbacks();
        super.onStop();
    }

}
