/*
 * Shows the report screen for one finished grammar unit: a grid of numbered question cells
 * coloured right or wrong, an accuracy percentage, a result picture, level badges, and buttons to
 * redo the unit, review mistakes or move on. The data comes either from a ResultEntity passed in
 * the intent together with the shared id lists in GloableParameters, or, when none is passed, from
 * a GET to GRAMMAR_RESULT whose response fills the same fields. initView and the grid adapter both
 * read fmCount, rightLists, level, unitName, speed and the fromLi/fromIm/fromDi flags, so those
 * must be set before initView runs. Leaving for another screen clears the GloableParameters lists
 * that the exercise screens share.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语法做报告
 */
public class GrammarBaoReportActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GrammarDoExerActivity";
    private TextView unit_num, tv_rate, tv_style, grammar_speed;
    private ImageView grammer_report_iv_back, grammar_report_result, tom, flag;
    private GridView grammer_report;
    /**
     * Ids of questions the result reports as wrong; reviewMistakes fetches unit content only when
     * this list is non-empty.
     */
    private List<Integer> wrongQuestionIds;
    /**
     * Zero-based grid positions of the questions answered right; on the fromLi path its length is
     * the right count.
     */
    private int[] rightLists;
    private String imordi, unitName, speed;
    /**
     * level is the group level from the result and only picks badge images in switchLevel; unitId
     * is sent as groupId and used in the unit-content URL.
     */
    private int unitId, level, userPlanId, dateSeq;
    private RequestQueue requestQueue;
    private GrammarBaoResult.ResultEntity resultEntity;
    /**
     * Intent flags that choose how correctness is judged: fromLi uses rightLists, otherwise fromIm
     * or fromDi compares the shared answer lists question by question.
     */
    private boolean fromLi, fromIm, fromDi;
    /**
     * rNum counts right answers; fmCount is the number of questions and also the number of grid
     * cells.
     */
    private int rNum, fmCount;
    private double rate;
    /**
     * Scratch list reused by imIsRight and diIsRight; each call clears it first, so it never
     * carries results between questions.
     */
    private List<Boolean> boolList;
    private LinearLayout no_wifi;
    private ImageView all_tom, all_flag;
    private RelativeLayout rl_notallcorrect, rl_allright, pb;
    private TextView tv_do_it_again, tv_go_to_next, tv_grammar_speed, tv_grammar_style;
    private TextView grammer_baogao_review, grammer_wrong_review, tv_go_next;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_baofen_grammer_report);
    }

    @Override
    public void onClick(View v) {
        // The back arrow clears only the wrong-id list; reviewing the report and redoing the unit
        // both restart the same unit's exercise.
        switch (v.getId()) {
            case R.id.grammer_report_iv_back:
                GloableParameters.gwIds.clear();
                finish();
                break;
            case R.id.grammer_baogao_review:
            case R.id.tv_do_it_again:
                reviewAll();
                break;
            case R.id.grammer_wrong_review:
                reviewMistakes();
                break;
            case R.id.tv_go_next:
            case R.id.tv_go_to_next:
                goNext();
                break;
        }
    }

    /**
     * Picks the next screen from completeStatus in resultEntity, so it relies on initial or the
     * result request having set that field.
     */
    private void goNext() {
        int completeStatus = resultEntity.getCompleteStatus();
        int nextDateSeq = resultEntity.getNextDateSeq();
        int nextUnitSeq = resultEntity.getNextUnitSeq();
        int nextUnitId = resultEntity.getNextUnitId();
        int nextModuleType = resultEntity.getNextModuleType();
        int startDate = resultEntity.getStartDate();
        String content = resultEntity.getContent();
        // A zero next day falls back to the current dateSeq, so the next screen stays on the same
        // day.
        if (nextDateSeq == 0) {
            nextDateSeq = dateSeq;
        }
        // -1 only shows a locked toast and stays here; 0 opens the next unit's exercise, 1 its
        // report, 2 the next-day screen and 3 or 4 the finish screen; any other value does
        // nothing.
        switch (completeStatus) {
            case -1:
                ToastUtil.show(this, getResources().getString(R.string.next_unit_is_locked));
                break;
            case 0:
                // 做下一单元的练习
                Intent intent = new Intent(GrammarBaoReportActivity.this, GrammarDoExerActivity.class);
                intent.putExtra("ImOrDi", content);
                intent.putExtra("UnitName", "Unit " + nextUnitSeq);
                intent.putExtra("UnitId", nextUnitId);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", nextDateSeq);
                startActivity(intent);
                // After starting the next screen this one finishes and the shared answer and id
                // lists are emptied for the next unit.
                initialData();
                break;
            case 1:
                // 下一单元的练习报告
                Intent nextIntent = new Intent(GrammarBaoReportActivity.this, GrammarBaoReportActivity.class);
                nextIntent.putExtra("ImOrDi", content);
                nextIntent.putExtra("UnitId", nextUnitId);
                nextIntent.putExtra("dateSeq", nextDateSeq);
                nextIntent.putExtra("userPlanId", userPlanId);
                nextIntent.putExtra("fromLi", true);
                startActivity(nextIntent);
                initialData();
                break;
            case 2:
                // 做下一天的练习
                Intent next2Intent = new Intent(GrammarBaoReportActivity.this, GoNextActivity.class);
                // The current dateSeq and the resolved nextDateSeq are sent as separate extras.
                next2Intent.putExtra("planName", "阅读高分计划");
                next2Intent.putExtra("dateSeq", dateSeq);
                next2Intent.putExtra("openDate", startDate);
                next2Intent.putExtra("nextModuleType", nextModuleType);
                next2Intent.putExtra("userPlanId", userPlanId);
                next2Intent.putExtra("nextDateSeq", nextDateSeq);
                startActivity(next2Intent);
                initialData();
                break;
            case 3:
            case 4:
                //计划完成了
                Intent next3Intent = new Intent(GrammarBaoReportActivity.this,BaoFinishActivity.class);
                next3Intent.putExtra("planName", "阅读高分计划");
                next3Intent.putExtra("dateSeq", dateSeq);
                next3Intent.putExtra("openDate", startDate);
                next3Intent.putExtra("nextModuleType", nextModuleType);
                startActivity(next3Intent);
                initialData();
                break;
        }
    }

    /**
     * finish() only marks the activity to close, so the list clearing below still runs in this
     * call.
     */
    private void initialData() {
        finish();
        GloableParameters.grammerRList.clear();
        GloableParameters.gIds.clear();
        GloableParameters.grIds.clear();
        GloableParameters.gwIds.clear();
    }

    // 网络请求，获取grammar的UnitContent
    private void requestGrammarUnitContent() {
        // Fetches the whole unit so the wrong-question screen has question data; MyUnitRequest
        // adds the token header and parses the body itself.
        MyUnitRequest myUnitRequest = new MyUnitRequest(Request.Method.GET, Constant.GRAMMERSECOND + unitId, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GrammarUnitContent unitContent = new Gson().fromJson(response.toString(), GrammarUnitContent.class);
                        GloableParameters.grammarUnitContent = unitContent;
                        // fmCount is reset to the unit's question count, and gIds is rebuilt as
                        // the string form of each question id before the wrong-question screen
                        // opens.
                        fmCount = unitContent.getGrammar_group().getGrammar_questions().size();
                        GloableParameters.gIds.clear();
                        for (int i = 0; i < unitContent.getGrammar_group().getGrammar_questions().size(); i++) {
                            GloableParameters.gIds.add("" + unitContent.getGrammar_group().getGrammar_questions().get(i).getId());
                        }
                        toWrongActivity();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown and the wrong-question screen is not opened.
                Toast.makeText(GrammarBaoReportActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley retry policy: 10000 ms timeout, one retry, backoff multiplier 1.0 so the retry
        // waits the same time.
        myUnitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(myUnitRequest);
    }

    // 复习所做的全部题目
    private void reviewAll() {
        // Clears the user's recorded answers and resets the right count so the redone exercise
        // starts from empty state; toExersiceActivity then finishes this screen.
        GloableParameters.grammerRList.clear();
        GloableParameters.gwIds.clear();
        GloableParameters.grIds.clear();
        rNum = 0;
        toExersiceActivity();
    }

    private void toWrongActivity() {
        Intent intent = new Intent(GrammarBaoReportActivity.this, GrammarBaoWrongActivity.class);
        intent.putExtra("ImOrDi", imordi);
        intent.putExtra("UnitName", unitName);
        // The intent extra needs an int[], so the boxed list is copied and unboxed element by
        // element; for example ids [12, 40] become int[]{12, 40}.
        Integer[] wIntegers = wrongQuestionIds.toArray(new Integer[wrongQuestionIds.size()]);
        int[] ints = new int[wIntegers.length];
        for (int i = 0; i < wIntegers.length; i++) {
            ints[i] = wIntegers[i];
        }
        intent.putExtra("WrongIds", ints);
        // This screen is not finished, so returning from the wrong-question screen comes back to
        // the report.
        startActivity(intent);
    }

    private void toExersiceActivity() {
        Intent it = new Intent(GrammarBaoReportActivity.this, GrammarDoExerActivity.class);
        it.putExtra("ImOrDi", imordi);
        it.putExtra("userPlanId", userPlanId);
        it.putExtra("UnitName", unitName);
        it.putExtra("UnitId", unitId);
        it.putExtra("dateSeq", dateSeq);
        startActivity(it);
        // Finishing here keeps the old report from sitting under the new exercise.
        finish();
    }

    private void reviewMistakes() {
        // With no wrong ids there is nothing to review, so no request is made.
        if (wrongQuestionIds.size() != 0) {
            requestGrammarUnitContent();
        } else {
            Toast.makeText(getApplicationContext(), "亲，你没有错题哦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Judges the question at this grid position by comparing the expected answers in grammerRList,
     * stored as strings and parsed to int, with the user's answers stored in grammerAnswers under
     * the key unitName + " " + position. Each expected index counts as right only if the user has
     * an answer at that index, the numbers match and the user gave no more answers than expected.
     * Example: expected ["2","0"] with user [2,0] gives true, user [2] gives false, user [2,0,1]
     * gives false. An empty expected list gives true, because no false entry is ever added.
     */
    public boolean imIsRight(int position) {
        boolList.clear();
        if (GloableParameters.grammerRList.get(position) == null) {
            return false;
        } else {
            for (int k = 0; k < GloableParameters.grammerRList.get(position).size(); k++) {
                if (GloableParameters.grammerAnswers.get(unitName + " " + position) == null || GloableParameters.grammerAnswers.get(unitName + " " + position).size() <= k) {
                    boolList.add(false);
                } else {
                    // Integer.parseInt yields an int, so == compares numbers rather than object
                    // references.
                    if ((Integer.parseInt(GloableParameters.grammerRList.get(position).get(k)) == (GloableParameters.grammerAnswers.get(unitName + " " + position).get(k)))
                            && (GloableParameters.grammerRList.get(position).size() >= GloableParameters.grammerAnswers.get(unitName + " " + position).size())
                            ) {
                        boolList.add(true);
                    } else {
                        boolList.add(false);
                    }
                }
            }
            return !boolList.contains(false);
        }
    }

    /**
     * Applies exactly the same test as imIsRight, keyed the same way; initView and the adapter
     * call it on the fromDi path.
     */
    public boolean diIsRight(int position) {
        boolList.clear();
        if (GloableParameters.grammerRList.get(position) == null) {
            return false;
        } else {
            for (int k = 0; k < GloableParameters.grammerRList.get(position).size(); k++) {
                if (GloableParameters.grammerAnswers.get(unitName + " " + position) == null || GloableParameters.grammerAnswers.get(unitName + " " + position).size() <= k) {
                    boolList.add(false);
                } else {
                    if ((Integer.parseInt(GloableParameters.grammerRList.get(position).get(k)) == (GloableParameters.grammerAnswers.get(unitName + " " + position).get(k)))
                            && (GloableParameters.grammerRList.get(position).size() >= GloableParameters.grammerAnswers.get(unitName + " " + position).size())
                            ) {
                        boolList.add(true);
                    } else {
                        boolList.add(false);
                    }
                }
            }
            return !boolList.contains(false);
        }
    }

    private void initView() {
        unit_num.setText(unitName + " 练习报告");
        // Hides the speed label when speed is empty or is the literal text "null".
        if (!TextUtils.isEmpty(speed) && !speed.equals("null")) {
            grammar_speed.setVisibility(View.VISIBLE);
            grammar_speed.setText("速度:" + speed + "/词");
        } else {
            grammar_speed.setVisibility(View.INVISIBLE);
        }
        MyAdapter myAdapter = new MyAdapter();
        grammer_report.setAdapter(myAdapter);
        grammer_report.setSelector(R.color.transparent);
        // Sets the trophy and flag in the normal layout; the all-right layout gets its own call
        // further down.
        switchLevel(tom, flag);

        // Without fromLi each question is judged locally; if neither fromIm nor fromDi is set, the
        // loop counts nothing and rNum stays 0.
        if (!fromLi) {
            for (int i = 0; i < fmCount; i++) {
                if (fromIm) {
                    if (imIsRight(i)) {
                        rNum++;
                    }
                } else if (fromDi) {
                    if (diIsRight(i)) {
                        rNum++;
                    }
                }
            }

            // A score strictly between 0 and 1% is shown as 1%, and one strictly between 99% and
            // 100% as 99%. Example: 1 of 150 is about 0.0067 and becomes 0.01; 149 of 150 is about
            // 0.9933 and becomes 0.99. Otherwise the ratio is rounded to two decimals, so 7 of 9
            // (0.777...) becomes 0.78. With fmCount 0 the ratio is NaN, every comparison fails and
            // Math.round gives 0, so the rate is 0.
            if (((double) rNum / fmCount) < 0.01 && (((double) rNum / fmCount) > 0)) {
                rate = 0.01;
            } else if (((double) rNum / fmCount) > 0.99 && ((double) rNum / fmCount) < 1) {
                rate = 0.99;
            } else {
                rate = Math.round(((double) rNum / fmCount) * 100) / 100.0;
            }
        } else {
            // Here the right count comes from the server-derived positions and rounding is applied
            // before the clamp checks; for example 3 right of 4 gives 0.75.
            rNum = rightLists.length;
            rate = Math.round(((double) rNum / fmCount) * 100) / 100.0;
            if (rate < 0.01 && rate > 0) {
                rate = 0.01;
            } else if (rate > 0.99 && rate < 1) {
                rate = 0.99;
            }
        }
        setStyleText();
        tv_rate.setText(Math.round(rate * 100) + "%");
        // Below 0.5 shows jieguo_4, up to 0.8 jieguo_3, up to but not including 1.0 jieguo_2, and
        // only a full score switches to the all-right layout. For example 0.78 gets jieguo_3.
        if (rate < 0.5) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            grammar_report_result.setImageResource(R.drawable.jieguo_4);
        } else if (rate >= 0.5 && rate < 0.8) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            grammar_report_result.setImageResource(R.drawable.jieguo_3);
        } else if (rate >= 0.8 && rate < 1.0) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            grammar_report_result.setImageResource(R.drawable.jieguo_2);
        } else {
            rl_notallcorrect.setVisibility(View.GONE);
            rl_allright.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(speed) && !speed.equals("null")) {
                tv_grammar_speed.setVisibility(View.VISIBLE);
                tv_grammar_speed.setText("速度:" + speed + "/词");
            } else {
                tv_grammar_speed.setVisibility(View.INVISIBLE);
            }
            // The all-right layout has its own trophy and flag views, so they are set again for
            // the current level.
            switchLevel(all_tom, all_flag);
        }
    }

    @Override
    protected void findView() {
        unit_num = (TextView) findViewById(R.id.unit_num);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_style = (TextView) findViewById(R.id.tv_style);
        grammar_speed = (TextView) findViewById(R.id.grammar_speed);
        grammer_report_iv_back = (ImageView) findViewById(R.id.grammer_report_iv_back);
        grammar_report_result = (ImageView) findViewById(R.id.grammar_report_result);
        tom = (ImageView) findViewById(R.id.tom);
        flag = (ImageView) findViewById(R.id.flag);
        grammer_baogao_review = (TextView) findViewById(R.id.grammer_baogao_review);
        grammer_wrong_review = (TextView) findViewById(R.id.grammer_wrong_review);
        tv_go_next = (TextView) findViewById(R.id.tv_go_next);
        grammer_report = (GridView) findViewById(R.id.grammer_report);

        rl_notallcorrect = (RelativeLayout) findViewById(R.id.rl_notallcorrect);
        rl_allright = (RelativeLayout) findViewById(R.id.rl_allright);
        tv_do_it_again = (TextView) findViewById(R.id.tv_do_it_again);
        tv_go_to_next = (TextView) findViewById(R.id.tv_go_to_next);
        tv_grammar_speed = (TextView) findViewById(R.id.tv_grammar_speed);
        tv_grammar_style = (TextView) findViewById(R.id.tv_grammar_style);
        all_tom = (ImageView) findViewById(R.id.all_tom);
        all_flag = (ImageView) findViewById(R.id.all_flag);
        no_wifi = (LinearLayout) findViewById(R.id.no_wifi);
        pb = (RelativeLayout) findViewById(R.id.pb);
    }

    @Override
    protected void setListener() {
        grammer_report_iv_back.setOnClickListener(this);
        grammer_baogao_review.setOnClickListener(this);
        tv_do_it_again.setOnClickListener(this);
        grammer_wrong_review.setOnClickListener(this);
        tv_go_next.setOnClickListener(this);
        tv_go_to_next.setOnClickListener(this);
    }

    /**
     * Grid of fmCount numbered cells; getItem returns null because each cell is built from its
     * position alone.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fmCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 显示答题情况的表格
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call and convertView is not used.
            View view = View.inflate(GrammarBaoReportActivity.this, R.layout.item_tporead_zuoti, null);
            TextView tv = (TextView) view.findViewById(R.id.item_gd_tporead_zuoti);
            // Cell labels are 1-based while positions are 0-based.
            tv.setText((position + 1) + "");
            // White text remains only when no branch below colours the cell, which happens when
            // none of fromLi, fromIm or fromDi is set.
            tv.setTextColor(0xffffffff);
            if (!fromLi) {
                if (fromIm) {
                    if (imIsRight(position)) {
                        tv.setBackgroundResource(R.drawable.topic_1);    // 当前题目做对了
                        tv.setTextColor(0xff00b551);
                    } else {
                        tv.setBackgroundResource(R.drawable.topic_3);    // 当前题目做错了
                        tv.setTextColor(0xffff3c1f);
                    }
                } else if (fromDi) {
                    if (diIsRight(position)) {
                        tv.setBackgroundResource(R.drawable.topic_1);    // 当前题目做对了
                        tv.setTextColor(0xff00b551);
                    } else {
                        tv.setBackgroundResource(R.drawable.topic_3);    // 当前题目做错了
                        tv.setTextColor(0xffff3c1f);
                    }
                }
            } else {
                // Scans rightLists for this position: each non-matching entry paints the cell red
                // and the first match paints it green and returns. Example: with {0, 2}, position
                // 2 is painted red by entry 0 and then green by entry 2.
                if (rightLists.length > 0) {
                    for (int i = 0; i < rightLists.length; i++) {
                        if (rightLists[i] == position) {                   // 当前题目做对了
                            tv.setBackgroundResource(R.drawable.topic_1);
                            tv.setTextColor(0xff00b551);
                            return view;
                        } else {                                    // 当前题目做错了
                            tv.setBackgroundResource(R.drawable.topic_3);
                            tv.setTextColor(0xffff3c1f);
                        }
                    }
                } else {                                        // rightLists.length == 0表示：当前题目全部做错
                    tv.setBackgroundResource(R.drawable.topic_3);
                    tv.setTextColor(0xffff3c1f);
                }
            }
            return view;
        }
    }

    private void requestGrammarResult() {
        // Shows the progress layout and hides the no-network panel while the request runs.
        pb.setVisibility(View.VISIBLE);
        no_wifi.setVisibility(View.GONE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET
                , Constant.GRAMMAR_RESULT + "?userPlanId=" + userPlanId + "&dateSeq=" + dateSeq + "&groupId=" + unitId
                , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                GrammarBaoResult grammarResult = new Gson().fromJson(response.toString(), GrammarBaoResult.class);
                // Status 0 fills the same fields initial fills from an intent entity, but
                // rightLists and fmCount come from the server's id lists; they are all set before
                // initView, which reads them.
                switch (grammarResult.getStatus()) {
                    case 0:
                        resultEntity = grammarResult.getResult();
                        speed = resultEntity.getAvgSpeed();
                        unitName = "Unit " + resultEntity.getUnitNumber();
                        level = resultEntity.getGroupLevel();
                        wrongQuestionIds = resultEntity.getErrorQuestionIds();
                        rightLists = getRightList(resultEntity.getRightQuestionIds(), resultEntity.getQuestionIds());
                        fmCount = resultEntity.getQuestionIds().size();
                        initView();
                        pb.setVisibility(View.GONE);
                        no_wifi.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Status 1 shows the server message and the no-network panel instead of
                        // the report.
                        ToastUtil.show(GrammarBaoReportActivity.this, grammarResult.getMessage());
                        pb.setVisibility(View.GONE);
                        no_wifi.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error hides the progress layout and shows the no-network
                // panel.
                pb.setVisibility(View.GONE);
                no_wifi.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Headers send the logged-in user's token and a fromType of android with the
                // request.
                map.put("token", GloableParameters.userInfo.getToken());
                map.put("fromType", "android");
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Maps each right question id to its zero-based position in questionIds: slot j holds the
     * index of rightIds[j]. Example: questionIds [31, 45, 52] and rightIds [52, 31] give {2, 0}. A
     * right id that is not found leaves its slot at Java's default 0.
     */
    private int[] getRightList(List<Integer> rightIds, List<Integer> questionIds) {
        int[] rightLists = new int[rightIds.size()];
        for (int i = 0; i < questionIds.size(); i++) {
            for (int j = 0; j < rightIds.size(); j++) {
                // equals compares the Integer values; == would compare boxed references.
                if (questionIds.get(i).equals(rightIds.get(j))) {
                    rightLists[j] = i;
                }
            }
        }
        return rightLists;
    }

    @Override
    protected void init() {
        // boolList is created before initial, because initView may call the answer checks that use
        // it.
        boolList = new ArrayList<>();
        unitId = getIntent().getIntExtra("UnitId", 0);
        imordi = getIntent().getStringExtra("ImOrDi");
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        // Missing extras default to 0 or false.
        dateSeq = getIntent().getIntExtra("dateSeq", 0);

        fromLi = getIntent().getBooleanExtra("fromLi", false);
        fromIm = getIntent().getBooleanExtra("fromIm", false);
        fromDi = getIntent().getBooleanExtra("fromDi", false);

        // This extra is optional; when it is absent, initial loads the result from the server.
        resultEntity = (GrammarBaoResult.ResultEntity) getIntent().getSerializableExtra("ResultEntity");
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        initial();
    }

    private void initial() {
        // With an entity passed in, the right positions come from grIds, whose entries must be
        // numeric strings for parseInt, and the question count is the size of gIds.
        if (resultEntity != null) {
            speed = resultEntity.getAvgSpeed();
            unitName = "Unit " + resultEntity.getUnitNumber();
            level = resultEntity.getGroupLevel();
            wrongQuestionIds = resultEntity.getErrorQuestionIds();
            rightLists = new int[GloableParameters.grIds.size()];
            for (int i = 0; i < GloableParameters.grIds.size(); i++) {
                rightLists[i] = Integer.parseInt(GloableParameters.grIds.get(i));
            }
            fmCount = GloableParameters.gIds.size();
            // Touches pb and no_wifi, so findView must already have run when init is called.
            pb.setVisibility(View.GONE);
            no_wifi.setVisibility(View.GONE);
            initView();
        } else {
            requestGrammarResult();
        }
    }

    private void setStyleText() {
        // Labels the rate as a best score on the fromLi path and as this practice's score
        // otherwise, in both layouts.
        if (fromLi) {
            tv_style.setText("最好成绩：正确率");
            tv_grammar_style.setText("最好成绩：正确率");
        } else {
            tv_style.setText("本次练习：正确率");
            tv_grammar_style.setText("本次练习：正确率");
        }
    }

    // 网络请求定制
    class MyUnitRequest extends JsonObjectRequest {

        public MyUnitRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", GloableParameters.userInfo.getToken());
            return map;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The body is always decoded as UTF-8, whatever charset the response declares; a
                // decoding or JSON failure becomes a ParseError, which reaches the error listener
                // and its toast.
                String jsonstr = new String(response.data, "UTF-8");
                return Response.success(new JSONObject(jsonstr), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key clears the wrong-id list the same way the back arrow does, and the
        // default handling then runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GloableParameters.gwIds.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps level to the trophy and flag images for whichever layout's views are passed in: 1 to 4
     * use trophy jiangbei_1 with flags qizi_4 down to qizi_1, while 0 and any other value use
     * jiangbei_2 with qizi_4.
     */
    private void switchLevel(ImageView imageView, ImageView imageView2) {
        switch (level) {
            case 0:
                imageView.setImageResource(R.drawable.grammer_jiangbei_2);
                imageView2.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                imageView.setImageResource(R.drawable.grammar_jiangbei_1);
                imageView2.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                imageView.setImageResource(R.drawable.grammar_jiangbei_1);
                imageView2.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.grammar_jiangbei_1);
                imageView2.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                imageView.setImageResource(R.drawable.grammar_jiangbei_1);
                imageView2.setImageResource(R.drawable.speed_qizi_1);
                break;
            default:
                imageView.setImageResource(R.drawable.grammer_jiangbei_2);
                imageView2.setImageResource(R.drawable.speed_qizi_4);
                break;
        }
    }
}
