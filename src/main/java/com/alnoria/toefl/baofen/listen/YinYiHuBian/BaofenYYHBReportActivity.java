/*
 * Shows the report for one listening practice unit: accuracy, average speed, level icons, a grid
 * of wrong answers and buttons to redo everything, redo only the wrong answers or move on. Results
 * come one of two ways: when the extra "from" is 0, recMsg copies them from the launching intent;
 * otherwise init fetches them from the server through getDataLianci or getDataLianju. Both paths
 * fill the same fields and then call showView. onClick later reads those fields to build the
 * intent for the next screen. init depends on recMsg having run first and on the views that
 * findView stores.
 */
package com.alnoria.toefl.baofen.listen.YinYiHuBian;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.VocabularyServiceContract;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.entity.BFVocabularyResultDetailEntity;
import com.alnoria.toefl.entity.YYHBResult;
import com.alnoria.toefl.entity.YYHBResultDetail;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.YYHBReportAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenYYHBReportActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 0 means the results arrive in the intent; any other value (1 by default) makes init fetch
     * them. It also picks the score label and the grid's data source in showView.
     */
    private int from;
    /**
     * Set only by the network callbacks, so it stays null when from is 0. The code reads it only
     * on paths where from is not 0.
     */
    private YYHBResultDetail data;
    private GridView gv;
    /**
     * Accuracy as "right/total", for example "7/10". showView splits it at the slash.
     */
    private String rate;
    private ImageView iv_listenvocal_report_back;
    private ImageView iv_all_right;
    private ImageView percentage_icon;
    private ImageView speed1;
    private TextView tv_show_right;
    private TextView tv_listenvocal_report_title;
    private TextView tv_redo_all;
    private TextView tv_redo_wrong;
    private TextView tv_go_next;
    private RelativeLayout rl;
    private LinearLayout ll_bottom;
    private RelativeLayout ll_have_wrong;
    private View Failure;
    private View loading;
    private String url;
    /**
     * Values 2 and 3 send the request through getDataLianci, and every other value through
     * getDataLianju. Defaults to 2 when the extra is absent.
     */
    private int type;
    private String nextUrl;
    /**
     * Selects the trophy and speed-flag icons in showView for values 0 to 4. Any other value
     * leaves the layout's own images.
     */
    private int group_level;
    private Intent intent;
    /**
     * Decides what tv_go_next does. -1 shows a "locked" toast, 0 opens the exercise, 1 opens
     * another report, 2 opens GoNextActivity, and 3 or 4 open BaoFinishActivity. Any other value
     * does nothing.
     */
    private int completeStatus;
    private String avgSpeed;
    private int nextUnitId;
    private int nextModuleType;
    private int nextUnitSeq;
    private int unitSqe;
    private int userPlanId;
    /**
     * Day sequence handed to the next screen. It is forced to dateSeq whenever the next unit
     * belongs to the same day (see the network callbacks and onClick cases 0 and 1).
     */
    private int nextDateSeq;
    private int dateSeq;
    private int groupId;
    private int isRewardCoupon;
    private int openDate;
    private String planTitle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_baofen_yyhb_report);

    }

    @Override
    protected void findView() {
        // Every view must be found here before setListener and init touch them, or those calls
        // would hit null fields.
        iv_listenvocal_report_back = (ImageView) findViewById(R.id.iv_listenvocal_report_back);
        iv_all_right = (ImageView) findViewById(R.id.iv_all_right);
        percentage_icon = (ImageView) findViewById(R.id.percentage_icon);
        speed1 = (ImageView) findViewById(R.id.speed1);
        tv_show_right = (TextView) findViewById(R.id.tv_show_right);
        tv_listenvocal_report_title = (TextView) findViewById(R.id.tv_listenvocal_report_title);
        tv_redo_all = (TextView) findViewById(R.id.tv_redo_all);
        tv_redo_wrong = (TextView) findViewById(R.id.tv_redo_wrong);
        tv_go_next = (TextView) findViewById(R.id.tv_go_next);
        gv = (GridView) findViewById(R.id.gv);
        rl = (RelativeLayout) findViewById(R.id.rl);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_have_wrong = (RelativeLayout) findViewById(R.id.ll_have_wrong);
        // Shown when loading fails. Tapping it repeats the request (see onClick).
        Failure = findViewById(R.id.failure );
        loading = findViewById(R.id.loading );
    }

    @Override
    protected void setListener() {
        // All five clickable views share this activity's onClick, which tells them apart by view
        // id.
        tv_redo_wrong.setOnClickListener(this);
        tv_go_next.setOnClickListener(this);
        tv_redo_all.setOnClickListener(this);
        iv_listenvocal_report_back.setOnClickListener(this);
        Failure.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // Must run before the title and the branch below, because both depend on unitSqe, from and
        // type read from the intent.
        recMsg();
        tv_listenvocal_report_title.setText("Unit " + unitSqe + " 练习报告");
        // Any non-zero from needs the server report. type 2 or 3 goes to getDataLianci, and
        // everything else to getDataLianju.
        if (from != 0) {
            if (type == 2 || type == 3) {
                getDataLianci();
            } else {
                getDataLianju();
            }
        } else {
            // With from 0 the fields are already filled from the intent, so the content shows at
            // once with no loading or failure state.
            rl.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            Failure.setVisibility(View.GONE);
            showView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry uses the same type-based choice of request as init.
            case R.id.failure:
                if (type == 2 || type == 3) {
                    getDataLianci();
                } else {
                    getDataLianju();
                }
                break;
            case R.id.iv_listenvocal_report_back:
                finish();
                break;
            case R.id.tv_go_next://下一单元
                // When from is 0, completeStatus comes from the intent entity; otherwise it comes
                // from the last successful server reply.
                switch (completeStatus) {
                    case -1:
                        ToastUtil.showToast(this, "下一单元未解锁");
                        break;
                    case 0:
                        // Cases 0 and 1 reuse the current day's dateSeq, because the next unit is
                        // on the same day.
                        nextDateSeq = dateSeq;
                        intent = new Intent(this, BaofenYYHBExerciseActivity.class);
                        intent.putExtra("url", nextUrl);
                        intent.putExtra("userPlanId", userPlanId);
                        intent.putExtra("dateSeq", nextDateSeq);
                        intent.putExtra("type", nextModuleType);
                        intent.putExtra("groupId", nextUnitId);
                        intent.putExtra("unitSqe", nextUnitSeq);
                        intent.putExtra("resource", 0);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        nextDateSeq = dateSeq;
                        // Relaunches this activity with from = 1, so the new instance fetches its
                        // own report for nextUnitId instead of expecting an "info" extra.
                        intent = new Intent(this, BaofenYYHBReportActivity.class);
                        intent.putExtra("userPlanId", userPlanId);
                        intent.putExtra("dateSeq", nextDateSeq);
                        intent.putExtra("type", nextModuleType);
                        intent.putExtra("from", 1);
                        intent.putExtra("groupId", nextUnitId);
                        intent.putExtra("unitSqe", nextUnitSeq);
                        intent.putExtra("url", nextUrl);
                        intent.putExtra("openDate", openDate);
                        intent.putExtra("resource", 0);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        // nextDateSeq is passed as it stands here. After a server reply with
                        // status 2, that is the reply's next day sequence rather than dateSeq.
                        intent = new Intent(BaofenYYHBReportActivity.this, GoNextActivity.class);
                        intent.putExtra("planName", planTitle);
                        intent.putExtra("dateSeq", dateSeq);
                        intent.putExtra("openDate", openDate);
                        intent.putExtra("nextModuleType",nextModuleType);
                        intent.putExtra("userPlanId", userPlanId);
                        intent.putExtra("nextDateSeq", nextDateSeq);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                    case 4:
                        intent = new Intent(BaofenYYHBReportActivity.this, BaoFinishActivity.class);
                        intent.putExtra("planName", planTitle);
                        intent.putExtra("dateSeq", dateSeq);
                        intent.putExtra("nextModuleType",nextModuleType);
                        intent.putExtra("nextDateSeq",nextDateSeq);
                        intent.putExtra("openDate",openDate);
                        startActivity(intent);
                        finish();
                        break;
                }
                break;
            case R.id.tv_redo_all://整组再做
                // Clears the shared word list before a whole-group retry so the exercise starts
                // empty. resource 0 marks a full run.
                GloableParameters.lis_voca_wordsInfoList.clear();
                intent = new Intent(this, BaofenYYHBExerciseActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("type", type);
                intent.putExtra("groupId", groupId);
                intent.putExtra("unitSqe", unitSqe);
                intent.putExtra("resource", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_redo_wrong://错题再练
                // resource 1 marks a wrong-answers-only run. Unlike the other routes, this one
                // does not call finish(), so the report stays on the back stack.
                intent = new Intent(this, BaofenYYHBExerciseActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("userPlanId", userPlanId);
                intent.putExtra("dateSeq", dateSeq);
                intent.putExtra("type", type);
                intent.putExtra("groupId", groupId);
                intent.putExtra("unitSqe", unitSqe);
                intent.putExtra("resource", 1);
                // The wrong-answer list is attached only when from is 1. When from is 0, data is
                // null and the extra is left out.
                if (from == 1)
                    intent.putExtra("wrongdate", (Serializable) data.getResultMessages());
                startActivity(intent);

                break;
        }
    }

    private void recMsg() {
        // Defaults to 1, so an intent without "from" is treated as a server-backed report.
        from = getIntent().getIntExtra("from", 1);
        if (from == 0) {
            // When from is 0, the launcher must supply the "info" entity, because its getters are
            // called without a null check. The rate string, by contrast, arrives as a separate
            // "rate" extra.
            BFVocabularyResultDetailEntity info = (BFVocabularyResultDetailEntity) getIntent().getSerializableExtra("info");
            group_level = info.getGroupLevel();
            completeStatus = info.getCompleteStatus();
            avgSpeed = info.getAvgSpeed();
            isRewardCoupon = info.getIsRewardCoupon();
            nextUrl = info.getUrl();
            nextDateSeq = info.getNextDateSeq();
            nextUnitId = info.getNextUnitId();
            nextModuleType = info.getNextModuleType();
            nextUnitSeq = info.getNextUnitSeq();
            rate = getIntent().getStringExtra("rate");
            openDate = info.getStartDate();
            planTitle = info.getPlanTitle();

        }
        // These extras are read whatever the value of from, since both the title and the onClick
        // intents need them.
        unitSqe = getIntent().getIntExtra("unitSqe", 0);
        url = getIntent().getStringExtra("url");
        // Missing type defaults to 2, which routes loading to getDataLianci.
        type = getIntent().getIntExtra("type", 2);
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        groupId = getIntent().getIntExtra("groupId", 0);

    }

    /**
     * If no network is available, it shows the retry view and returns without a request. Otherwise
     * it shows loading and sends the token plus dateSeq, userPlanId and groupId, each converted to
     * a string.
     */
    private void getDataLianci() {
        if (!NetWork.netIsAvailable(this)) {
            Failure.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            return;
        } else {
            Failure.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            ServiceApi.getInstance()
                    .getServiceContract(VocabularyServiceContract.class)
                    .getLianCiReport(GloableParameters.userInfo.getToken(), "" + dateSeq, "" + userPlanId, "" + groupId, new Callback<YYHBResult>() {
                        @Override
                        public void success(YYHBResult yyhbResult, Response response) {

                            // Status 0 means success. Any other status shows the retry view and
                            // the server's message, and leaves the previous field values
                            // untouched.
                            if (yyhbResult.getStatus() == 0) {
                                // Clears the shared word list so words left over from an earlier
                                // exercise do not carry into the next launch.
                                GloableParameters.lis_voca_wordsInfoList.clear();
                                data = yyhbResult.getResult();
                                group_level = data.getGroupLevel();
                                nextUnitId = data.getNextUnitId();
                                nextUnitSeq = data.getNextUnitSeq();
                                nextModuleType = data.getNextModuleType();
                                completeStatus = data.getCompleteStatus();
                                openDate = data.getStartDate();
                                planTitle = data.getPlanTitle();

                                // For status -1, 0 or 1 the next unit is on the same day, so
                                // dateSeq is kept. For example, with dateSeq 3 and status 2, the
                                // reply's next day sequence (say 4) is used instead.
                                if (completeStatus == -1 || completeStatus == 0 || completeStatus == 1) {
                                    nextDateSeq = dateSeq;
                                } else {
                                    nextDateSeq = data.getNextDateSeq();
                                }
                                nextUrl = data.getUrl();
                                rate = data.getRate();
                                avgSpeed = data.getAvgSpeed();
                                ll_bottom.setVisibility(View.VISIBLE);
                                Failure.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                showView();
                            } else {
                                Failure.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                                ToastUtil.showToast(BaofenYYHBReportActivity.this, yyhbResult.getMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Transport or HTTP errors become a readable toast, and the retry view
                            // appears so the user can request again.
                            String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                            ToastUtil.showToast(BaofenYYHBReportActivity.this, msg);
                            Failure.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Mirrors getDataLianci line for line except for the endpoint. Changes to the field mapping
     * must be made in both methods.
     */
    private void getDataLianju() {
        if (!NetWork.netIsAvailable(this)) {
            Failure.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            return;
        } else {
            Failure.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            ServiceApi.getInstance()
                    .getServiceContract(VocabularyServiceContract.class)
                    .getLianJuReport(GloableParameters.userInfo.getToken(), "" + dateSeq, "" + userPlanId, "" + groupId, new Callback<YYHBResult>() {
                        @Override
                        public void success(YYHBResult yyhbResult, Response response) {

                            if (yyhbResult.getStatus() == 0) {
                                GloableParameters.lis_voca_wordsInfoList.clear();
                                data = yyhbResult.getResult();
                                group_level = data.getGroupLevel();
                                nextUnitId = data.getNextUnitId();
                                nextUnitSeq = data.getNextUnitSeq();
                                nextModuleType = data.getNextModuleType();
                                completeStatus = data.getCompleteStatus();
                                openDate = data.getStartDate();
                                planTitle = data.getPlanTitle();
                                // Same day-sequence rule as in getDataLianci: statuses -1, 0 and 1
                                // keep dateSeq.
                                if (completeStatus == -1 || completeStatus == 0 || completeStatus == 1) {
                                    nextDateSeq = dateSeq;
                                } else {
                                    nextDateSeq = data.getNextDateSeq();
                                }
                                nextUrl = data.getUrl();
                                rate = data.getRate();
                                avgSpeed = data.getAvgSpeed();
                                ll_bottom.setVisibility(View.VISIBLE);
                                Failure.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                                rl.setVisibility(View.VISIBLE);
                                showView();
                            } else {
                                Failure.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                                ToastUtil.showToast(BaofenYYHBReportActivity.this, yyhbResult.getMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            String msg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                            ToastUtil.showToast(BaofenYYHBReportActivity.this, msg);
                            Failure.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void showView() {
        // rate must hold two integers around one slash. "7/10" gives right 7 and Allcount 10, so
        // temp is 0.7.
        int right = Integer.parseInt(rate.substring(0, rate.indexOf("/")));
        int Allcount = Integer.parseInt(rate.substring(rate.indexOf("/") + 1));

        //正确率
        float temp = (float) right / Allcount;
        // All correct hides the wrong-answer section, the redo-wrong button and the grid, and
        // shows the all-right image. "0/0" also lands here, because 0 equals 0.
        if (right == Allcount) {
            ll_have_wrong.setVisibility(View.GONE);
            tv_redo_wrong.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);
            iv_all_right.setVisibility(View.VISIBLE);
        } else {

            // The button backgrounds are swapped only when there are mistakes. Otherwise the
            // layout defaults remain.
            tv_go_next.setBackgroundResource(R.drawable.selector_baofen_next);
            tv_redo_all.setBackgroundResource(R.drawable.selector_baofen_next);
            ll_have_wrong.setVisibility(View.VISIBLE);
            tv_redo_wrong.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            iv_all_right.setVisibility(View.GONE);
            // Below 0.5 gives jieguo_4, 0.5 up to and including 0.8 gives jieguo_3, and above 0.8
            // gives jieguo_2. For example, 5/10 is 0.5 and 8/10 equals 0.80f, so both get
            // jieguo_3, while 9/10 gets jieguo_2.
            if (temp < 0.50) {
                //不及格
                ll_have_wrong.setBackgroundResource(R.drawable.jieguo_4);
            } else if (temp <= 0.80f) {
                ll_have_wrong.setBackgroundResource(R.drawable.jieguo_3);
            } else {
                ll_have_wrong.setBackgroundResource(R.drawable.jieguo_2);

            }
        }
        // A server-backed report is labelled as the best score and lists data.getResultMessages()
        // with adapter mode 1. A fresh practice (from 0) is labelled as this practice and lists
        // the shared lisVocalList.
        if (from != 0) {
            if (right == Allcount) {
                tv_show_right.setText("最好成绩：正确率:100%" + "   平均速度：" + avgSpeed + "/题");
            } else {
                // temp times 100 is formatted by Tools.getRate. For example, 7/10 passes 70.0.
                tv_show_right.setText("最好成绩：正确率:" + Tools.getRate(temp * 100) + "%" + "   平均速度：" + avgSpeed + "/题");
                YYHBReportAdapter adapter = new YYHBReportAdapter(this, data.getResultMessages(), 1);
                gv.setAdapter(adapter);
            }
        } else {
            if (right == Allcount) {
                tv_show_right.setText("本次练习：正确率:100%" + "   平均速度：" + avgSpeed + "/题");
            } else {
                tv_show_right.setText("本次练习：正确率:" + Tools.getRate(temp * 100) + "%" + "   平均速度：" + avgSpeed + "/题");
                YYHBReportAdapter adapter = new YYHBReportAdapter(this, GloableParameters.lisVocalList);
                gv.setAdapter(adapter);
            }
        }
        // Level 0 gets the jiangbei_2 trophy. Levels 1 to 4 share jiangbei_1, and the speed flag
        // steps from speed_qizi_4 down to speed_qizi_1 as the level rises.
        switch (group_level) {
            case 0:
                percentage_icon.setImageResource(R.drawable.jiangbei_2);
                speed1.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                percentage_icon.setImageResource(R.drawable.jiangbei_1);
                speed1.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                percentage_icon.setImageResource(R.drawable.jiangbei_1);
                speed1.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                percentage_icon.setImageResource(R.drawable.jiangbei_1);
                speed1.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                percentage_icon.setImageResource(R.drawable.jiangbei_1);
                speed1.setImageResource(R.drawable.speed_qizi_1);
                break;

        }

    }

}
