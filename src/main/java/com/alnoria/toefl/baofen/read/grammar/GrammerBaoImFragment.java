/*
 * Shows one grammar question in which the learner marks a span of words, and submits the whole
 * unit. initData parses the Passage XML from the arguments into a title, the correct word indices
 * and the content. The content is split on spaces into clickable TextViews in a FlowLayout, so a
 * view's position in tvList is the word index that answers refer to. The correct indices go into
 * GloableParameters.grammerRList keyed by fmNum, and the learner's span goes into grammerAnswers
 * keyed by unitName plus " " plus fmNum. On submit, every index in gIds is scored against those
 * two shared maps, and the result is posted with Volley; on success a report screen opens and the
 * activity finishes.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.content.Intent;
import android.graphics.Color;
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
 * 语法Fragment
 */
public class GrammerBaoImFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "GrammerBaoImFragment";
    private RelativeLayout view;        //布局容器
    /**
     * Zero-based index of this question; it is the key into the shared answer maps and is shown as
     * fmNum + 1.
     */
    private int fmNum;      //页码

    private TextView num;   //页码
    private TextView grammar_stem;
    private FlowLayout mLayout;
    private String content;
    private ArrayList<String> list;
    private String mTitle;
    private ImageView clickanswer;
    private TextView submit;
    private TextView tv_submit;     // 提交按钮
    private List<String> values;
    private List<TextView> tvList;
    private LinearLayout layout;
    private GrammarDoExerActivity mActivity;
    /**
     * Set once the start word of the span has been chosen.
     */
    private boolean firstClick;       //记录第一次点击
    /**
     * Set once the end word has been chosen and the span has been stored.
     */
    private boolean secondClick;      //记录第二次点击
    /**
     * Word indices of the learner's span, sorted ascending after the second click; the same list
     * object is put into grammerAnswers.
     */
    private List<Integer> thisAnswer;  //存储用户点击的当前题目的答案
    private ImageView reset;          //重置按钮
    /**
     * When true, word clicks only show a toast, until the reset button clears it.
     */
    private boolean isGray;
    private int userPlanId;
    private int dateSeq;
    private RequestQueue requestQueue;
    private int unitId;
    private int fmCount;              //题目总数
    private JalrodexProgressDialog pd;
    private LinearLayout layout2;
    private String imordi;
    private HistoryDao dao;
    private String unitName;
    private String Passage;
    private boolean isConnectFinish = true;
    private String speed;
    private String questionResult = "";
    private boolean isBrush;
    /**
     * Guards against a second submit while a request is in flight; it is cleared again on any
     * non-success response or on an error.
     */
    private boolean isResubmi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        Logger.i(TAG, "GrammerFragment的view被创建了");
        // Arguments and parsed words must exist before the views are built, because
        // createLoadedView reads list and tvList.
        initData();
        //布局容器
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_im_grammar, null);

        // Views are looked up before listeners and texts are set, since both use the found fields.
        findView();
        setListener();
        initView();

        layout.addView(createLoadedView());

        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        num.setText((fmNum + 1) + "/" + fmCount);
        grammar_stem.setText(mTitle);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        clickanswer.setOnClickListener(this);
        reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * 查找View
     */
    private void findView() {
        layout = (LinearLayout) view.findViewById(R.id.grammar_third_title);
        num = (TextView) view.findViewById(R.id.num);
        clickanswer = (ImageView) view.findViewById(R.id.clickanswer);
        grammar_stem = (TextView) view.findViewById(R.id.grammar_stem);
        reset = (ImageView) view.findViewById(R.id.grammar_reset);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
    }

    private String getRate() {
        // Wrong count over total, rounded to two decimals, then turned into the percent right; for
        // example 3 wrong of 10 gives 0.3, so 1 - 0.3 = 0.7, and the result is "70".
        return Math.round((1 - Math.round((GloableParameters.gwIds.size() + 0.0) / fmCount * 100) / 100.0) * 100) + "";
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mActivity = (GrammarDoExerActivity) getActivity();
        GrammarDao gDao = new GrammarDao(mActivity);
        dao = new HistoryDao(mActivity);
        thisAnswer = new ArrayList<>();
        // Every value is read from the arguments, so the fragment must be created with a Bundle
        // that holds these keys.
        fmNum = getArguments().getInt("fmNum");
        fmCount = getArguments().getInt("fmCount");
        userPlanId = getArguments().getInt("userPlanId");
        dateSeq = getArguments().getInt("dateSeq");
        unitId = getArguments().getInt("UnitId");
        imordi = getArguments().getString("IMORDI");
        unitName = getArguments().getString("UnitName");
        Passage = getArguments().getString("Passage");  //获取题目内容
        String gID = getArguments().getString("GID");

        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        pd = new JalrodexProgressDialog(mActivity, "正在提交答案，请稍后");

        // 存储数据
        gDao.add(GloableParameters.userInfo.getId(), imordi, unitId, gID, Passage);
        tvList = new ArrayList<>();
        //取出标题,答案，文章
        //调用xml工具包解析passage

        try {
            // The list is created before parsing, so if parsing throws, the list stays empty and
            // no word views are added.
            list = new ArrayList<>();
            Grammar grammar = ParseXmlUtils
                    .parseGrammer(ToolsFile.String2InputStream(Passage));
            mTitle = grammar.getTitle();
            values = grammar.getValues();
            content = grammar.getContent();
            // Kept in the shared map so that imIsRight and getWordAmount can read the answers of
            // every question, not just the one on screen.
            GloableParameters.grammerRList.put(fmNum, values);
            // Splitting on single spaces makes token i the word at index i, which is the numbering
            // the parsed values use.
            String[] split = content.split(" ");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建加载完成的View
     */
    private View createLoadedView() {
        // 定义间距
        int space = mActivity.dip2px(15);

        // 线性布局
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // 流式布局
        mLayout = new FlowLayout(mActivity);
        // Zero padding also means zero horizontal spacing, so words sit next to each other apart
        // from their own inner padding.
        int padding = mActivity.dip2px(0);
        mLayout.setPadding(padding, padding, padding, mActivity.dip2px(10));
        mLayout.setHorizontalSpacing(padding);
        mLayout.setVerticalSpacing(mActivity.dip2px(10));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(space, space, space, 0);
        mLayout.setLayoutParams(layoutParams);

        // 添加内容
        int interval = mActivity.dip2px(1);
        int interval4 = mActivity.dip2px(2);

        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setText(list.get(i));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(interval4, interval, interval4, interval);
            // A two-click selection: the first click marks the start index, and the second click
            // adds every index up to the clicked word and stores the span. For example, a start of
            // 5 and then a click on 2 gives [5] plus 2, 3, 4, which is sorted to [2,3,4,5].
            // Clicking the same word twice adds nothing and stores [5].
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any word click switches the reset button to its active image.
                    reset.setImageResource(R.drawable.tx_btn2);
                    if (!isGray) {
                        if (!firstClick) {
                            TextView view = (TextView) v;
                            view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            view.setTextColor(getResources().getColor(R.color.tv_color_green));
                            thisAnswer.add(tvList.indexOf(view));
                            firstClick = true;
                        } else {
                            if (!secondClick) {
                                TextView view = (TextView) v;
                                if (thisAnswer.get(0) < tvList.indexOf(view)) {
                                    for (int i = thisAnswer.get(0) + 1; i <= tvList.indexOf(view); i++) {
                                        thisAnswer.add(i);
                                    }
                                } else if (thisAnswer.get(0) > tvList.indexOf(view)) {
                                    for (int i = tvList.indexOf(view); i < thisAnswer.get(0); i++) {
                                        thisAnswer.add(i);
                                    }
                                    Collections.sort(thisAnswer);
                                }

                                // Only the second click records the answer, so a single-word start
                                // that is never completed is not scored.
                                GloableParameters.grammerAnswers.put(unitName + " " + fmNum, thisAnswer);

                                // Repaints the whole sentence: words inside the span turn green
                                // and underlined, and all others go back to the default color.
                                for (int i = 0; i < tvList.size(); i++) {
                                    if (thisAnswer.get(0) <= i && i <= thisAnswer.get(thisAnswer.size() - 1)) {
                                        tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                                    } else if (thisAnswer.get(0) >= i && i >= thisAnswer.get(thisAnswer.size() - 1)) {
                                        tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                                    } else {
                                        tvList.get(i).setTextColor(getResources().getColor(R.color.default_tv_color));
                                    }
                                }
                                secondClick = true;
                                // Locks selection, so further word clicks only show the toast
                                // until reset is pressed.
                                isGray = true;
                            }
                        }
                    } else {
                        Toast.makeText(mActivity, "请您点击橡皮后重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Views are appended in token order, which is why tvList.indexOf(view) gives the word
            // index.
            tvList.add(textView);
            mLayout.addView(textView);
        }

        linearLayout.addView(mLayout);
        return linearLayout;
    }

    /**
     * Reveals the key by painting the correct word indices yellow, and locks further selection.
     * Each value is parsed as an int index into tvList. If only the start word was chosen, every
     * other word loses its green color. If nothing was chosen, all words are set to the default
     * color. The outer loop repeats the same painting once per word.
     */
    private void pressKey() {
        isGray = true;
        reset.setImageResource(R.drawable.tx_btn2);
        for (int i = 0; i < tvList.size(); i++) {
            for (int j = 0; j < values.size(); j++) {
                if (firstClick && secondClick) {
                    tvList.get(Integer.parseInt(values.get(j))).setBackgroundColor(getResources().getColor(R.color
                            .tv_bg_yellow));
                } else if (firstClick) {
                    tvList.get(Integer.parseInt(values.get(j))).setBackgroundColor(getResources().getColor(R.color
                            .tv_bg_yellow));
                    for (int k = 0; k < tvList.size(); k++) {
                        if (k != thisAnswer.get(0)) {
                            tvList.get(k).setTextColor(getResources().getColor(R.color.default_tv_color));
                        }
                    }
                } else {
                    tvList.get(Integer.parseInt(values.get(j))).setBackgroundColor(getResources().getColor(R.color
                            .tv_bg_yellow));
                    tvList.get(i).setTextColor(getResources().getColor(R.color.default_tv_color));
                }
            }
        }
    }

    /**
     * Compares the correct indices for question id with the learner's span, position by position.
     * A missing span, a shorter span or a longer span makes it false; for example, correct [3,4]
     * and span [3,4,5] fails the size check. A question with no stored correct list is false,
     * while an empty correct list gives true, because nothing is added to imList.
     */
    public boolean imIsRight(int id) {
        List<Boolean> imList = new ArrayList<>();
        if (null != GloableParameters.grammerRList.get(id)) {
            for (int i = 0; i < GloableParameters.grammerRList.get(id).size(); i++) {
                if (null == GloableParameters.grammerAnswers.get(unitName + " " + id) || GloableParameters
                        .grammerAnswers.get
                                (unitName + " " + id).size() <= i) {
                    imList.add(false);
                } else {
                    if (Integer.parseInt(GloableParameters.grammerRList.get(id).get(i)) == GloableParameters
                            .grammerAnswers.get(unitName + " " + id).get(i) && GloableParameters
                            .grammerRList.get(id).size() >=
                            GloableParameters.grammerAnswers.get(unitName + " " + (id)).size()) {
                        imList.add(true);
                    } else {
                        imList.add(false);
                    }
                }
            }
            return !imList.contains(false);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grammar_reset:
                // tvList is cleared first because createLoadedView appends to it; without this,
                // the indices of the rebuilt views would be shifted by the old ones.
                tvList.clear();
                layout.removeAllViews();
                layout.addView(createLoadedView());

                // Drops the stored span for this question and clears the click state, so scoring
                // sees it as unanswered.
                GloableParameters.grammerAnswers.remove(unitName + " " + fmNum);
                firstClick = false;
                secondClick = false;
                thisAnswer.clear();
                reset.setImageResource(R.drawable.tx_btn1);
                isGray = false;
                break;
            case R.id.clickanswer:
                pressKey();
                break;
            case R.id.tv_submit:
                ((GrammarDoExerActivity) getActivity()).removeCallbacks();
                if (!isResubmi) {
                    isResubmi = true;
                    reSubmit();
                }
                break;
        }
    }

    /**
     * Rebuilds the shared right and wrong id lists from scratch for the whole unit. The position i
     * in gIds is used as the question key, so it must match the fmNum of the fragment that showed
     * that question. For example, gIds [11,12] with only the first right gives "11:1,12:2,".
     */
    private void reSubmit() {
        questionResult = "";
        GloableParameters.gwIds.clear();
        GloableParameters.grIds.clear();
        if (mActivity != null) {
            for (int i = 0; i < GloableParameters.gIds.size(); i++) {
                if (!imIsRight(i)) {
                    GloableParameters.gwIds.add(GloableParameters.gIds.get(i));
                    questionResult += (GloableParameters.gIds.get(i) + ":2,");
                } else {
                    GloableParameters.grIds.add(GloableParameters.gIds.get(i));
                    questionResult += (GloableParameters.gIds.get(i) + ":1,");
                }
            }
            // The history entry is written as soon as the request is queued, whatever the server
            // later answers.
            submit();
            dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "语法", "重点练习/" + unitName);
        }
    }

    private void submit() {
        // The progress dialog is shown only while the activity is not finishing, so it is not
        // attached to a closing window.
        if (!mActivity.isFinishing()) {
            pd.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("userPlanId", userPlanId + "");   //用户计划id
        params.put("dateSeq", dateSeq + "");
        params.put("rate", getRate());      //正确率
        params.put("wordAmount", getWordAmount() + "");
        params.put("spendTime", GloableParameters.startTime + "");
        params.put("groupId", unitId + "");
        if (!TextUtils.isEmpty(questionResult)) {
            // Strips the trailing comma; the key is left out when no ids were scored.
            params.put("questionResult", questionResult.substring(0, questionResult.length() - 1) + "");
        }

        JSONObject json = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constant.GRAMMAR_SUBMIT, json, new
                Response
                        .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                Gson gson = new Gson();
                GrammarBaoResult result = gson.fromJson(response.toString(),
                        GrammarBaoResult.class);
                // Status 0 opens the report with the unit and result extras and closes the
                // exercise. Status 1 shows the server message and re-enables the timer and submit.
                // Any other status only re-enables submit.
                switch (result.getStatus()) {
                    case 0:
                        //提交成功
                        Intent intent = new Intent(mActivity, GrammarBaoReportActivity.class);
                        intent.putExtra("ImOrDi", imordi);
                        intent.putExtra("UnitId", unitId);
                        intent.putExtra("dateSeq", dateSeq);
                        intent.putExtra("userPlanId", userPlanId);
                        intent.putExtra("fromIm", true);
                        intent.putExtra("ResultEntity", result.getResult());
                        startActivity(intent);
                        mActivity.finish();
                        break;
                    case 1:
                        //提交失败
                        ToastUtil.show(mActivity, result.getMessage());
                        ((GrammarDoExerActivity) getActivity()).restartCallbacks();
                        isResubmi = false;
                        break;
                    default:
                        isResubmi = false;
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error also restores the callbacks and lets the learner
                // submit again.
                pd.dismiss();
                ((GrammarDoExerActivity) getActivity()).restartCallbacks();
                isResubmi = false;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries the user's token and the client type as headers.
                headers.put("token", GloableParameters.userInfo.getToken());
                headers.put("fromType", "android");
                return headers;
            }
        };
        // A ten-second timeout with one retry and a backoff multiplier of 1, so the retry also
        // waits ten seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Counts the correct word indices across every question stored in grammerRList; for example,
     * questions with 2 and 3 answer words give 5. Only questions whose fragment has run initData
     * are counted.
     */
    private int getWordAmount() {
        int result = 0;
        for (Integer integer : GloableParameters.grammerRList.keySet()) {
            result += GloableParameters.grammerRList.get(integer).size();
        }
        return result;
    }
}
