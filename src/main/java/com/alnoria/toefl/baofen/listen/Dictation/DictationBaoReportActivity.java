/*
 * Shows the report for one unit of dictation practice: the accuracy rate, the average speed, level
 * badges and a grid of numbered items colored by result. When opened with From "list", it fetches
 * the report from the server through Volley. It then fills the shared GloableParameters maps,
 * keyed by unit number, with the right, half and wrong sequence numbers. Any other From takes the
 * result entity and rate from the Intent and reads those three lists back from the same maps. Both
 * paths end in initView, and the grid adapter reads count and the lists, so they must be set
 * before initView runs. Clicks lead to a full retry, a wrong-item review, or the next step chosen
 * by the result's completeStatus.
 */
package com.alnoria.toefl.baofen.listen.Dictation;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 听力高分听写练习的报告页面
 */
public class DictationBaoReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = DictationBaoReportActivity.class.getSimpleName();
    private ImageView back;
    private TextView unit_num;
    private TextView tv_style;
    private TextView tv_dictation_style;
    private ImageView dictation_report_result;
    private ImageView tom;
    private ImageView flag;
    private GridView dictation_report;
    private TextView dictation_baogao_review;
    private TextView dictation_wrong_review;
    private TextView dictation_go_next;
    /**
     * Entry mode from the "From" extra: "list" triggers a server fetch in init, and "exer" selects
     * the this-attempt labels in setStyleText.
     */
    private String from;
    /**
     * Accuracy as a decimal string; initView parses it with Double.parseDouble and setTextRate
     * trims a ".00" suffix for display.
     */
    private String rate;
    private int unitNum;
    /**
     * Number of cells in the report grid, returned by MyAdapter.getCount.
     */
    private int count;
    private TextView tv_rate;
    /**
     * Group level from the result; switchLevel maps 0 to 4 to trophy and flag images.
     */
    private int level;
    private RelativeLayout rl_notallcorrect;
    private RelativeLayout rl_allright;
    private TextView tv_do_it_again;
    private TextView tv_dictation_speed;
    private TextView tv_go_to_next;
    private ImageView all_tom;
    private ImageView all_flag;
    private RelativeLayout rl_pb;
    /**
     * 1-based item sequence numbers for half-correct, right and wrong answers; the adapter
     * subtracts one to match grid positions.
     */
    private List<Integer> hList, rList, wList;
    private String speed;
    private RequestQueue requestQueue;
    private TextView dictation_speed;
    private String path;
    private int groupId;
    /**
     * Source of next-step data for goNext and of the current URL for allReview; in "list" mode it
     * stays null until the request returns status 0.
     */
    private DictationBaoResult.ResultEntity resultEntity;
    private LinearLayout no_wifi_warning;
    private int userPlanId;
    private int dateSeq;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_dictation_bao_report);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.back);
        unit_num = (TextView) findViewById(R.id.unit_num);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_dictation_style = (TextView) findViewById(R.id.tv_dictation_style);
        dictation_speed = (TextView) findViewById(R.id.dictation_speed);
        dictation_report_result = (ImageView) findViewById(R.id.dictation_report_result);
        tom = (ImageView) findViewById(R.id.tom);
        flag = (ImageView) findViewById(R.id.flag);
        dictation_report = (GridView) findViewById(R.id.dictation_report);
        dictation_baogao_review = (TextView) findViewById(R.id.dictation_baogao_review);
        dictation_wrong_review = (TextView) findViewById(R.id.dictation_wrong_review);
        dictation_go_next = (TextView) findViewById(R.id.dictation_go_next);
        rl_notallcorrect = (RelativeLayout) findViewById(R.id.rl_notallcorrect);
        rl_allright = (RelativeLayout) findViewById(R.id.rl_allright);
        tv_do_it_again = (TextView) findViewById(R.id.tv_do_it_again);
        tv_dictation_speed = (TextView) findViewById(R.id.tv_dictation_speed);
        tv_go_to_next = (TextView) findViewById(R.id.tv_go_to_next);
        all_tom = (ImageView) findViewById(R.id.all_tom);
        all_flag = (ImageView) findViewById(R.id.all_flag);
        rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
        no_wifi_warning = (LinearLayout) findViewById(R.id.no_wifi_warning);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        dictation_baogao_review.setOnClickListener(this);
        dictation_wrong_review.setOnClickListener(this);
        dictation_go_next.setOnClickListener(this);
        tv_do_it_again.setOnClickListener(this);
        tv_go_to_next.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The shared request queue must be ready before requestForReport adds to it below.
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        from = getIntent().getStringExtra("From");
        path = getIntent().getStringExtra("PATH");
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        groupId = getIntent().getIntExtra("GROUPID", 0);
        GlobalApplication.getInstance().addActivity(this);
        // Only the "list" path creates fresh lists, since the request callback appends to them;
        // the other path takes existing lists from the global maps.
        if (from.equals("list")) {
            wList = new ArrayList<>();
            rList = new ArrayList<>();
            hList = new ArrayList<>();
            requestForReport();
        } else {
            // The lists for this unit are expected to be in the GloableParameters maps already,
            // put there under the same unit number.
            resultEntity = (DictationBaoResult.ResultEntity) getIntent().getSerializableExtra("ResultEntity");
            rate = getIntent().getStringExtra("RATE");
            unitNum = getIntent().getIntExtra("UNITNUM", 0);
            count = getIntent().getIntExtra("ITEMCOUNT", 0);
            speed = resultEntity.getAvgSpeed();
            level = resultEntity.getGroupLevel();
            resultEntity.getIsRewardCoupon();
            hList = GloableParameters.dictationHalfSequenceNums.get(unitNum);
            wList = GloableParameters.dictationWrongSequenceNums.get(unitNum);
            rList = GloableParameters.dictationRightSequenceNums.get(unitNum);
            // Data is already local here, so the loading panel and the network warning are hidden
            // at once.
            rl_pb.setVisibility(View.GONE);
            no_wifi_warning.setVisibility(View.GONE);
            initView();
        }
    }

    /**
     * Fills every view from the fields; it is called after the fields are set, either directly
     * from init or from the request's success callback.
     */
    private void initView() {
        unit_num.setText("Unit " + unitNum + " 练习报告");
        setStyleText();
        setTextRate();
        // A missing speed, including the literal text "null", hides the speed label instead of
        // showing "速度:null/词".
        if (TextUtils.isEmpty(speed) || speed.equals("null")) {
            dictation_speed.setVisibility(View.INVISIBLE);
        } else {
            dictation_speed.setVisibility(View.VISIBLE);
            dictation_speed.setText("速度:" + speed + "/词");
        }
        MyAdapter myAdapter = new MyAdapter();
        dictation_report.setAdapter(myAdapter);
        dictation_report.setSelector(R.color.transparent); // 解决GridView item  点击选择器问题
        // Badges on the partial-result panel are set every time, even when the all-correct panel
        // is the one shown.
        switchLevel(tom, flag);
        // Rate buckets pick the result picture: for "75.5", 50 <= 75.5 < 80 gives jieguo_3. Any
        // rate of 100 or more takes the else branch, which shows the all-correct panel with its
        // own speed label and badges.
        if (Double.parseDouble(rate) < 50) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            dictation_report_result.setImageResource(R.drawable.jieguo_4);
        } else if (Double.parseDouble(rate) >= 50 && Double.parseDouble(rate) < 80) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            dictation_report_result.setImageResource(R.drawable.jieguo_3);
        } else if (Double.parseDouble(rate) >= 80 && Double.parseDouble(rate) < 100) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            dictation_report_result.setImageResource(R.drawable.jieguo_2);
        } else {
            rl_notallcorrect.setVisibility(View.GONE);
            rl_allright.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(speed) || speed.equals("null")) {
                tv_dictation_speed.setVisibility(View.INVISIBLE);
            } else {
                tv_dictation_speed.setVisibility(View.VISIBLE);
                tv_dictation_speed.setText("速度:" + speed + "/词");
            }
            switchLevel(all_tom, all_flag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dictation_baogao_review:
                allReview();
                break;
            case R.id.dictation_go_next:
                goNext();
                break;
            case R.id.dictation_wrong_review:
                wrongReview();
                break;
            case R.id.tv_do_it_again:
                allReview();
                break;
            case R.id.tv_go_to_next:
                goNext();
                break;
        }
    }

    /**
     * Reads the next-step fields from resultEntity, which must be non-null, and opens a screen
     * based on completeStatus.
     */
    private void goNext() {
        int completeStatus = resultEntity.getCompleteStatus();
        int nextDateSeq = resultEntity.getNextDateSeq();
        int nextUnitSeq = resultEntity.getNextUnitSeq();
        int nextUnitId = resultEntity.getNextUnitId();
        int nextModuleType = resultEntity.getNextModuleType();
        int startDate = resultEntity.getStartDate();
        String url = resultEntity.getUrl();
        String path = "";
        // The path is the file name between the last "/" and the last ".": for "audio/unit3.mp3"
        // it is "unit3".
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(".");
            path = url.substring(url.lastIndexOf("/") + 1, index);
        }
        // A zero next day sequence falls back to the current day, so the next screen still gets a
        // usable dateSeq.
        if (nextDateSeq == 0)
            nextDateSeq = dateSeq;

        // completeStatus values: -1 locked, 0 next unit, 1 next group, 2 next day, 3 and 4 module
        // done; any other value does nothing.
        switch (completeStatus) {
            case -1://下一单元被锁住
                ToastUtil.show(this, getResources().getString(R.string.next_unit_is_locked));
                break;
            case 0://前往下一单元
                Intent intent = new Intent(this, DictationBaoExersiceActivity.class);
                intent.putExtra("UnitNum", nextUnitSeq);
                intent.putExtra("GroupId", nextUnitId);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", nextDateSeq);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("PATH", path);
                    intent.putExtra("URL", url);
                }
                startActivity(intent);
                finish();
                break;
            case 1://前往下一组
                // The next group opens a new report in "list" mode, with the next unit id as
                // GROUPID, so that report is fetched from the server.
                Intent nextUnitIntent = new Intent(this, DictationBaoReportActivity.class);
                nextUnitIntent.putExtra("From", "list");

                if (!TextUtils.isEmpty(url)) {
                    nextUnitIntent.putExtra("PATH", path);
                }
                nextUnitIntent.putExtra("userPlanId", userPlanId);
                nextUnitIntent.putExtra("dateSeq", nextDateSeq);
                nextUnitIntent.putExtra("GROUPID", nextUnitId);
                startActivity(nextUnitIntent);
                finish();
                break;
            // The current dateSeq goes in as dateSeq and the resolved next one as nextDateSeq, so
            // the next screen gets both days.
            case 2://前往下一天
                Intent goNextIntent = new Intent(this, GoNextActivity.class);
                goNextIntent.putExtra("planName", "听力高分计划");
                goNextIntent.putExtra("dateSeq", dateSeq);
                goNextIntent.putExtra("openDate", startDate);
                goNextIntent.putExtra("nextModuleType", nextModuleType);
                goNextIntent.putExtra("userPlanId", userPlanId);
                goNextIntent.putExtra("nextDateSeq", nextDateSeq);
                startActivity(goNextIntent);
                finish();
                break;
            case 3:// 模块完成
            case 4:
                Intent finishIntent = new Intent(this, BaoFinishActivity.class);
                finishIntent.putExtra("planName", "听力高分计划分");
                finishIntent.putExtra("dateSeq", dateSeq);
                finishIntent.putExtra("openDate", startDate);
                finishIntent.putExtra("nextModuleType", nextModuleType);
                startActivity(finishIntent);
                finish();
                break;
        }
    }

    /**
     * Opens the review of missed items; FmCount is half plus wrong, so 2 half and 3 wrong gives 5.
     * The report is not finished, so it stays behind the review.
     */
    private void wrongReview() {
        // The lists are read again from the global maps by unitNum, not from the fields.
        List<Integer> hList = GloableParameters.dictationHalfSequenceNums.get(unitNum);
        List<Integer> wList = GloableParameters.dictationWrongSequenceNums.get(unitNum);
        Intent intent = new Intent(this, DictationBaoWrongExersiceActivity.class);
        intent.putExtra("UnitNum", unitNum);
        intent.putExtra("FmCount", hList.size() + wList.size());
        intent.putExtra("PATH", path);
        startActivity(intent);
    }

    /**
     * Restarts the whole exercise for the same unit and group with the current audio URL, and
     * closes the report.
     */
    private void allReview() {
        Intent intent = new Intent(this, DictationBaoExersiceActivity.class);
        intent.putExtra("UnitNum", unitNum);
        intent.putExtra("GroupId", groupId);
        intent.putExtra("PATH", path);
        intent.putExtra("userPlanId", userPlanId);
        intent.putExtra("dateSeq", dateSeq);
        intent.putExtra("URL", resultEntity.getCurrentUlr());
        startActivity(intent);
        finish();
    }

    /**
     * Only "exer" shows the this-attempt label; "list" and any other mode show the best-score
     * label.
     */
    private void setStyleText() {
        if (from.equals("exer")) {
            tv_style.setText("本次练习：正确率");
            tv_dictation_style.setText("本次练习：正确率");
        } else {
            tv_style.setText("最好成绩：正确率");
            tv_dictation_style.setText("最好成绩：正确率");
        }
    }

    /**
     * Level 0 uses the grammer_jiangbei_2 trophy; levels 1 to 4 share grammar_jiangbei_1, with
     * flags running from speed_qizi_4 down to speed_qizi_1. Any other level leaves both images
     * unchanged.
     */
    private void switchLevel(ImageView tomView, ImageView flagView) {
        switch (level) {
            case 0:
                tomView.setImageResource(R.drawable.grammer_jiangbei_2);
                flagView.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                tomView.setImageResource(R.drawable.grammar_jiangbei_1);
                flagView.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                tomView.setImageResource(R.drawable.grammar_jiangbei_1);
                flagView.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                tomView.setImageResource(R.drawable.grammar_jiangbei_1);
                flagView.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                tomView.setImageResource(R.drawable.grammar_jiangbei_1);
                flagView.setImageResource(R.drawable.speed_qizi_1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * "85.00" becomes "85%", ".00" becomes "0%", and "85.50" keeps its decimals as "85.50%".
     */
    private void setTextRate() {
        if (rate.endsWith(".00")) {
            if (rate.equals(".00"))
                tv_rate.setText("0%");
            else
                tv_rate.setText(rate.substring(0, rate.length() - 3) + "%");
        } else {
            tv_rate.setText(rate + "%");
        }
    }

    /**
     * GET of the report for this plan, day and group; the callbacks run later, so the fields stay
     * unset until onResponse.
     */
    private void requestForReport() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Constant.DICTATION_GET_RESULT + "?userPlanId=" + userPlanId + "&dateSeq=" + dateSeq + "&groupId=" + groupId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading panel is hidden on every response, whatever its status.
                rl_pb.setVisibility(View.GONE);
                Gson gson = new Gson();
                DictationBaoResult result = gson.fromJson(response.toString(), DictationBaoResult.class);
                // Status 0 is a usable report; status 1 shows the network warning; any other
                // status leaves only the loading panel hidden.
                int status = result.getStatus();
                switch (status) {
                    case 0:
                        resultEntity = result.getResult();
                        rate = result.getResult().getRate();
                        unitNum = result.getResult().getUnitNumber();
                        // The content field must be an integer string, since it becomes the grid
                        // cell count.
                        count = Integer.parseInt(result.getResult().getContent());
                        speed = result.getResult().getAvgSpeed();
                        level = result.getResult().getGroupLevel();
                        List<DictationBaoResult.ResultEntity.ResultMessagesEntity> resultMessagesList = result.getResult().getResultMessages();
                        // 从回答信息中分别获得hList,rList,wList
                        for (int i = 0; i < resultMessagesList.size(); i++) {
                            int isCorrect = resultMessagesList.get(i).getIsCorrect();
                            switch (isCorrect) {
                                case 1:
                                    rList.add(i + 1);
                                    break;
                                case 3:
                                    hList.add(i + 1);
                                    break;
                                case 2:
                                    wList.add(i + 1);
                                    break;
                            }
                        }
                        // Stores the lists under the unit number so that wrongReview, and later
                        // reports opened outside "list" mode, can read them for the same unit.
                        GloableParameters.dictationHalfSequenceNums.put(unitNum, hList);
                        GloableParameters.dictationWrongSequenceNums.put(unitNum, wList);
                        GloableParameters.dictationRightSequenceNums.put(unitNum, rList);
                        // Rendering comes last because initView and the adapter read rate, count,
                        // speed, level and the lists set above.
                        initView();
                        break;
                    case 1:
                        no_wifi_warning.setVisibility(View.VISIBLE);
                        rl_notallcorrect.setVisibility(View.GONE);
                        rl_allright.setVisibility(View.GONE);
                        break;
                }
            }
        }, new Response.ErrorListener() {
            // A transport failure gets the same warning layout as status 1.
            @Override
            public void onErrorResponse(VolleyError error) {
                rl_pb.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.VISIBLE);
                rl_notallcorrect.setVisibility(View.GONE);
                rl_allright.setVisibility(View.GONE);
            }
        }) {
            // Every request carries the logged-in user's token and fromType "android";
            // GloableParameters.userInfo must be set before the request runs.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", GloableParameters.userInfo.getToken());
                headers.put("fromType", "android");
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Grid adapter over count numbered cells, colored by whether each cell's sequence number
     * appears in hList, wList or rList.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects back the cells; each cell is fully described by its position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused.
            View view = View.inflate(DictationBaoReportActivity.this, R.layout.item_tporead_zuoti, null);
            TextView tv = (TextView) view.findViewById(R.id.item_gd_tporead_zuoti);
            tv.setText("" + (position + 1));
            // White text with no background stays for a position found in none of the lists.
            tv.setTextColor(Color.WHITE);

            // The three loops run in order half, wrong, right, so if a number is in more than one
            // list, the last match wins: right over wrong over half.
            for (int i = 0; i < hList.size(); i++) {
                if (position == hList.get(i) - 1) {
                    tv.setBackgroundResource(R.drawable.topic_2);
                    tv.setTextColor(0xfffaa90c);
                }
            }

            for (int i = 0; i < wList.size(); i++) {
                if (position == wList.get(i) - 1) {
                    tv.setBackgroundResource(R.drawable.topic_3);
                    tv.setTextColor(0xffff3c1f);
                }
            }

            for (int i = 0; i < rList.size(); i++) {
                if (position == rList.get(i) - 1) {
                    tv.setBackgroundResource(R.drawable.topic_1);
                    tv.setTextColor(0xff00b551);
                }
            }

            return view;
        }

    }
}
