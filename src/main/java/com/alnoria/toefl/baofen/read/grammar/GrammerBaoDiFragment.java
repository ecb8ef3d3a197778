/*
 * Shows one grammar item as clickable words, each word a TextView parsed from the passage XML. The
 * user marks words, can reveal the correct ones, can clear the marks, and then submits the whole
 * unit. Correct word indexes and each fragment's chosen indexes go into shared maps in
 * GloableParameters. On submit, every fragment index is graded against those maps. The wrong and
 * right ids and a per-question result string are rebuilt, a rate is computed, and everything is
 * posted with Volley. On success the report activity opens and this activity finishes; otherwise
 * another submit is allowed.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alnoria.toefl.database.GrammarDao;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsFile;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 语法测诊底部界面
 */
public class GrammerBaoDiFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GrammerBaoDiFragment";
    private GrammarDoExerActivity mActivity;
    private RelativeLayout view;
    /**
     * Set once the key is shown. While true, word taps only toast, until reset clears it.
     */
    private boolean isGray;
    /**
     * Indexes into tvList of the words the user has marked, kept sorted ascending after each
     * change so diIsRight can compare them position by position.
     */
    private List<Integer> thisAnswer;
    private List<TextView> tvList;
    private FlowLayout mLayout;
    private LinearLayout layout;
    private TextView num;
    private ImageView clickanswer, reset;
    private TextView grammar_stem;
    private TextView tv_submit;
    private int fmNum;
    private int fmCount;
    private int userPlanId;
    private int dateSeq;
    private String mTitle;
    private String passage;
    private ArrayList<String> list;
    private List<String> values;//正确答案的seq
    private String content;
    private String imordi;
    private int unitId;
    /**
     * Guards against a second submit while one is in flight. It is cleared on a failure status, an
     * unknown status or a network error, but not on success, because the activity then finishes.
     */
    private boolean isResubmit;
    private String unitName;
    /**
     * Built by reSubmit as "id:code," pairs, where 2 marks a wrong answer and 1 a right one.
     */
    private String questionResult = "";
    private JalrodexProgressDialog pd;
    private RequestQueue requestQueue;
    private HistoryDao dao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "GrammerFragment的view被创建了");
        // initData runs first because initView and createLoadedView read the title and word list
        // it parses.
        initData();
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_im_grammar, null);
        findView();
        setListener();
        initView();
        layout.addView(createLoadedView());
        return view;
    }

    private void initView() {
        // fmNum is zero-based, so fmNum 0 with fmCount 5 shows "1/5".
        num.setText(fmNum + 1 + "/" + fmCount);
        grammar_stem.setText(mTitle);
    }

    private void setListener() {
        clickanswer.setOnClickListener(this);
        reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void findView() {
        layout = (LinearLayout) view.findViewById(R.id.grammar_third_title);
        num = (TextView) view.findViewById(R.id.num);
        clickanswer = (ImageView) view.findViewById(R.id.clickanswer);
        grammar_stem = (TextView) view.findViewById(R.id.grammar_stem);
        reset = (ImageView) view.findViewById(R.id.grammar_reset);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
    }

    /**
     * Percent correct, as a whole number, from the wrong count in gwIds; for example 1 wrong out
     * of 4 gives 75.
     */
    private String getRate() {
        // The wrong share is rounded to two decimals before it is subtracted. With 1 wrong of 3:
        // 33.33 rounds to 33, giving 0.33; 1 - 0.33 = 0.67, which becomes "67". With no wrong ids
        // and fmCount 0, NaN rounds to 0 and the result is "100".
        return "" + Math.round((1 - (Math.round(((double) GloableParameters.gwIds.size()) / (double) fmCount * 100) / 100.00)) * 100);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mActivity = (GrammarDoExerActivity) getActivity();
        // The local GrammarDao is used only for the record just below. The field holds a
        // HistoryDao, which reSubmit uses.
        GrammarDao dao = new GrammarDao(mActivity);
        this.dao = new HistoryDao(mActivity);
        thisAnswer = new ArrayList<>();
        Bundle bundle = getArguments();
        fmNum = bundle.getInt("fmNum");
        fmCount = bundle.getInt("fmCount");
        userPlanId = bundle.getInt("userPlanId");
        dateSeq = bundle.getInt("dateSeq");
        unitId = bundle.getInt("UnitId");
        imordi = bundle.getString("IMORDI");
        unitName = bundle.getString("UnitName");
        passage = bundle.getString("Passage");
        String sid = bundle.getString("GID");
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        dao.add(GloableParameters.userInfo.getId(), imordi, unitId, sid, passage);
        tvList = new ArrayList<>();
        pd = new JalrodexProgressDialog(mActivity, "正在提交答案，请稍后");
        try {
            // The list is created before parsing, so a failed parse leaves it empty and no words
            // are shown instead of crashing createLoadedView.
            list = new ArrayList<>();
            Grammar grammar = ParseXmlUtils.parseGrammer(ToolsFile.String2InputStream(passage));
            mTitle = grammar.getTitle();
            values = grammar.getValues();
            content = grammar.getContent();
            // Stores this item's correct indexes under fmNum. getWordAmount and diIsRight read
            // them from here.
            GloableParameters.grammerRList.put(fmNum, values);
            // Splits on single spaces only. Each token becomes one tappable word, and its position
            // in the list is the index the answer values refer to.
            String[] cons = content.split(" ");
            for (int i = 0; i < cons.length; i++) {
                list.add(cons[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建标题View
     */
    private View createLoadedView() {
        // The outer margin is 15dp on the left, top and right. The flow gets 0 horizontal spacing
        // and 10dp of bottom padding and row spacing. Each word gets 2dp horizontal and 1dp
        // vertical padding.
        int w = 15;
        int margin_w = mActivity.dip2px(w);
        LinearLayout ll = new LinearLayout(mActivity);
        ll.setOrientation(LinearLayout.VERTICAL);

        mLayout = new FlowLayout(mActivity);
        w = 0;
        int margin_h = 10;
        int padding_w = mActivity.dip2px(w);
        int padding_h = mActivity.dip2px(margin_h);
        mLayout.setPadding(padding_w, padding_w, padding_w, padding_h);
        mLayout.setHorizontalSpacing(padding_w);
        mLayout.setVerticalSpacing(padding_h);

        android.widget.LinearLayout.LayoutParams fl_lp = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fl_lp.setMargins(margin_w, margin_w, margin_w, 0);
        mLayout.setLayoutParams(fl_lp);


        w = 1;
        int padding_w_tv = 2;
        int padding_h_tv = mActivity.dip2px(w);
        int padding_w_3tv = mActivity.dip2px(padding_w_tv);
        int textColor = 0xFF000000;
        int textSize_sp = 18;
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(mActivity);
            tv.setText(list.get(i));
            tv.setTextColor(textColor);
            // The size is applied as 18 dp, not scaled sp, so it ignores the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize_sp);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding_w_3tv, padding_h_tv, padding_w_3tv, padding_h_tv);

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any tap switches the eraser image to its active state, even when the tap is
                    // then rejected.
                    reset.setImageResource(R.drawable.tx_btn2);
                    if (!isGray) {
                        // A word's index is its position in tvList, so a tap toggles that index in
                        // or out of thisAnswer.
                        if (thisAnswer.contains(tvList.indexOf((TextView) v))) {
                            // Wrapping in Integer.valueOf removes by value. Passing a bare int
                            // would remove by list position instead.
                            thisAnswer.remove(Integer.valueOf(tvList
                                    .indexOf((TextView) v)));
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.black));
                            ((TextView) v).getPaint().setFlags(
                                    Paint.ANTI_ALIAS_FLAG);
                        } else {
                            ((TextView) v).getPaint().setFlags(
                                    Paint.UNDERLINE_TEXT_FLAG);
                            ((TextView) v).setTextColor(getResources()
                                    .getColor(R.color.tv_color_green));
                            thisAnswer.add(tvList.indexOf((TextView) v));
                        }
                        Collections.sort(thisAnswer);
                        // The key combines unitName and fmNum, matching the lookup in diIsRight.
                        GloableParameters.grammerAnswers.put(unitName + " " + fmNum, thisAnswer);
                    } else {
                        Toast.makeText(mActivity, "请您点击橡皮后重新选择", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
            tvList.add(tv);
            mLayout.addView(tv);
        }
        ll.addView(mLayout);
        return ll;
    }

    /**
     * 显示正确答案
     */
    private void pressKey() {
        // Sets isGray, which locks selection until the eraser is pressed.
        isGray = true;
        reset.setImageResource(R.drawable.tx_btn2);
        Collections.sort(thisAnswer);
        for (int i = 0; i < tvList.size(); i++) {
            for (int p = 0; p < values.size(); p++) {
                // Each correct value is parsed as a word index into tvList, so values must be
                // integers below tvList.size().
                tvList.get(Integer.parseInt(values.get(p)))
                        .setBackgroundColor(
                                getResources().getColor(R.color.tv_bg_yellow));
            }
            // Unselected words are dimmed. Selected words keep their green, so right picks show
            // green on yellow.
            if (!thisAnswer.contains(i)) {
                tvList.get(i).setTextColor(
                        getResources().getColor(R.color.default_tv_color));
            }
        }
    }

    /**
     * 提交
     */
    private void submit() {
        pd.show();
        Map<String, String> params = new HashMap<>();
        params.put("userPlanId", "" + userPlanId);
        params.put("dateSeq", "" + dateSeq);
        params.put("rate", getRate());
        params.put("wordAmount", "" + getWordAmount());
        // Sends the startTime value from GloableParameters as-is.
        params.put("spendTime", "" + GloableParameters.startTime);
        params.put("groupId", "" + unitId);
        if (!TextUtils.isEmpty(questionResult)) {
            // Drops the trailing comma, so "11:2,12:1," is sent as "11:2,12:1". An empty result
            // omits the key.
            params.put("questionResult", questionResult.substring(0, questionResult.length() - 1));
        }
        JSONObject jobject = new JSONObject(params);
        JsonObjectRequest submitRequest = new JsonObjectRequest(Request.Method.POST,
                Constant.GRAMMAR_SUBMIT, jobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        Gson gson = new Gson();
                        GrammarBaoResult grammarBaoResult = gson.fromJson(
                                response.toString(), GrammarBaoResult.class);
                        // Status 0 carries the report result into GrammarBaoReportActivity and
                        // finishes this activity. Status 1 shows the server message and restarts
                        // the activity's callbacks so the user can submit again.
                        switch (grammarBaoResult.getStatus()) {
                            case 0:
                                Intent intent = new Intent(mActivity, GrammarBaoReportActivity.class);
                                intent.putExtra("ImOrDi", imordi);
                                intent.putExtra("UnitId", unitId);
                                intent.putExtra("dateSeq", dateSeq);
                                intent.putExtra("userPlanId", userPlanId);
                                intent.putExtra("fromDi", true);
                                intent.putExtra("ResultEntity", grammarBaoResult.getResult());
                                startActivity(intent);
                                mActivity.finish();
                                break;
                            case 1:
                                ToastUtil.show(mActivity, grammarBaoResult.getMessage());
                                ((GrammarDoExerActivity) getActivity()).restartCallbacks();
                                isResubmit = false;
                                break;
                            default:
                                isResubmit = false;
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                ((GrammarDoExerActivity) getActivity()).restartCallbacks();
                ((GrammarDoExerActivity) getActivity()).restartCallbacks();
                isResubmit = false;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Every submit carries the user's token and a fixed fromType header.
                headers.put("token", GloableParameters.userInfo.getToken());
                headers.put("fromType", "android");
                return headers;
            }
        };
        // Uses a 10 second timeout with one retry.
        submitRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(submitRequest);
    }

    /**
     * 获取总题量
     */
    private int getWordAmount() {
        int amount = 0;
        // Sums the correct-index counts of every item registered so far, so it counts answer
        // words, not questions.
        for (Integer integer : GloableParameters.grammerRList.keySet()) {
            amount += GloableParameters.grammerRList.get(integer).size();
        }
        return amount;
    }

    /**
     * GRAMMAR空答案是否正确
     *
     * @param Seq
     */
    public boolean diIsRight(int Seq) {
        // For each correct value at position i, the sorted answer must have the same index at i
        // and must not be longer than the values. For example, values [2,5] match answers [2,5].
        // Answers [2] fail at i=1, and [2,5,7] fail the length check. Because answers are sorted,
        // the values must be ascending to match. With no stored values for Seq, or a null answer
        // map, nothing is added and the result is true.
        List<Boolean> rights = new ArrayList<>();
        if (GloableParameters.grammerRList.get(Seq) != null) {
            for (int i = 0; i < GloableParameters.grammerRList.get(Seq).size(); i++) {
                if (GloableParameters.grammerAnswers != null) {
                    // A missing answer list, or one shorter than i+1, counts as wrong for this
                    // position.
                    if (GloableParameters.grammerAnswers.get(unitName + " " + Seq) == null
                            || GloableParameters.grammerAnswers.get(unitName + " " + Seq)
                            .size() <= i) {
                        rights.add(false);
                    } else if (Integer.parseInt(GloableParameters.grammerRList.get(Seq)
                            .get(i)) == GloableParameters.grammerAnswers.get(unitName + " " + Seq).get(i)
                            .intValue()
                            && GloableParameters.grammerRList.get(Seq).size() >= GloableParameters.grammerAnswers
                            .get(unitName + " " + Seq).size()) {
                        rights.add(true);
                    } else {
                        rights.add(false);
                    }
                }
            }
        }
        return !rights.contains(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickanswer:
                pressKey();
                break;
            case R.id.grammar_reset:
                // tvList is cleared before the rebuild because createLoadedView appends to it.
                // Otherwise the new words would sit after the old ones and every tap index would
                // be off.
                tvList.clear();
                layout.removeAllViews();
                layout.addView(createLoadedView());
                thisAnswer.clear();
                reset.setImageResource(R.drawable.tx_btn1);
                isGray = false;
                break;
            case R.id.tv_submit:
                ((GrammarDoExerActivity) getActivity()).removeCallbacks();
                if (!isResubmit) {
                    isResubmit = true;
                    reSubmit();
                }
                break;
        }
    }

    private void reSubmit() {
        questionResult = "";
        // Both id lists are cleared first because they are shared and rebuilt from scratch on
        // every attempt. getRate uses the size of gwIds.
        GloableParameters.gwIds.clear();
        GloableParameters.grIds.clear();
        Collections.sort(thisAnswer);
        if (mActivity != null) {
            // Each position i in gIds is graded as item number i, so gIds order must match the
            // fmNum order used as keys in grammerRList.
            for (int i = 0; i < GloableParameters.gIds.size(); i++) {
                if (!diIsRight(i)) {
                    GloableParameters.gwIds.add(GloableParameters.gIds.get(i));
                    questionResult += GloableParameters.gIds.get(i) + ":2,";
                } else {
                    GloableParameters.grIds.add(GloableParameters.gIds.get(i));
                    questionResult += GloableParameters.gIds.get(i) + ":1,";
                }
            }
            submit();
            // Logs the history record right after the request is queued, whether or not the submit
            // later succeeds.
            dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "语法", "重点练习/" + unitName);
        }
    }
}
