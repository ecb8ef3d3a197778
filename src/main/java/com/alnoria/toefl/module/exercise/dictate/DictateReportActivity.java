/*
 * Shows the report for a dictation exercise group and lets the learner open analysis of a wrong
 * sentence, redo the wrong sentences, or redo the whole group. onCreate reads the intent extras,
 * attaches a presenter and requests the group result by groupId. The "from" extra then decides
 * where the shown data comes from. With 0, the submitted request, level and average speed are
 * taken straight from the intent and fill the views at once. With 1, bindResult fills them later
 * from the presenter's result. Grid item clicks and the redo-wrong button pass on the wrong-result
 * list from the same source that fills the grid.
 */
package com.alnoria.toefl.module.exercise.dictate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationReportAdapter;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationReportPresenter;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationReportPresenterImpl;
import com.alnoria.toefl.module.exercise.dictation.view.DictationAnalysisActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportView;
import com.alnoria.toefl.module.exercise.dictation.view.DictationWrongActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

public class DictateReportActivity extends BaseActivity implements View.OnClickListener,DictationReportView {
    private static final String TAG = "DictateReportActivity";
    @BindView(R.id.flag)
    ImageView flag;
    @BindView(R.id.tom)
    ImageView tom;
    @BindView(R.id.ll_ivs)
    LinearLayout llIvs;
    @BindView(R.id.tv_style)
    TextView tvStyle;
    @BindView(R.id.show_example)
    LinearLayout showExample;
    @BindView(R.id.promote)
    TextView promote;
    @BindView(R.id.dictation_report_result)
    ImageView dictationReportResult;
    @BindView(R.id.dictation_report)
    GridView dictationReport;
    @BindView(R.id.tv_redo_all)
    TextView tvRedoAll;
    @BindView(R.id.tv_redo_wrong)
    TextView tvRedoWrong;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.voca_exer_ll)
    LinearLayout vocaExerLl;
    /**
     * Submitted results passed in by the caller; read from the intent only when from is 0.
     */
    private DictationSubmitReq req;
    private DictationReportAdapter mAdapter;
    private String path;
    private String mTitle;
    private int groupId;
    private String rate;
    /**
     * 0 means the report is built from the intent's submitted results; 1 means it is built from
     * the presenter's result.
     */
    private int from;
    private DictationReportPresenter mPresenter;
    private int exerciseId;
    private int dayId;
    private String estimateTime;
    /**
     * Set by bindResult in either mode, but used for display and navigation only when from is 1.
     */
    private List<WrongResultsBean> wrongResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        mPresenter = new DictationReportPresenterImpl(this);
        mPresenter.attachView(this);
        // Must run before setTabTitle and getDictationResult, which read mTitle and groupId from
        // the fields filled here.
        revMsg();
        setTabTitle(mTitle);
        // The adapter starts with no data; either the intent branch below or bindResult fills it.
        mAdapter = new DictationReportAdapter(this, null);
        dictationReport.setAdapter(mAdapter);
        // The request is sent in both modes; when from is 0 the response only updates wrongResults
        // and leaves the views as they are.
        mPresenter.getDictationResult(groupId);
        if (from == 0) {
            this.req = getIntent().getParcelableExtra("results");
            int level = getIntent().getIntExtra("level", 0);
            double avgSpeed = getIntent().getDoubleExtra("avgSpeed", 0.0);
            // The submitted rate and the average speed fill the tip's two format placeholders.
            tvStyle.setText(String.format(getString(R.string.this_time_result_tip), req.getRate(), avgSpeed));
            switchLevel(tom, flag, level);
            setImage(req.getRate(), dictationReportResult);
            mAdapter.setData(req.getWrong_results());
        }
    }

    /**
     * Missing int extras default to 0, so an intent without "from" is treated as the
     * intent-results mode; missing string extras stay null.
     */
    private void revMsg() {
        groupId = getIntent().getIntExtra("groupId", 0);
        path = getIntent().getStringExtra("path");
        mTitle = getIntent().getStringExtra("title");
        from = getIntent().getIntExtra("from",0);
        exerciseId = getIntent().getIntExtra("exerciseId", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        estimateTime = getIntent().getStringExtra("estimateTime");
    }

    /**
     * Passes the tapped position together with the same wrong-result list that backs the grid, so
     * the position points into the same list.
     */
    @OnItemClick(R.id.dictation_report)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DictationAnalysisActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity in the task
        // and finishes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("path", path);
        intent.putExtra("position", position);
        intent.putExtra("title", mTitle);
        if (from == 0) {
            // The list must be an ArrayList of Parcelable items at runtime, or this cast throws
            // ClassCastException.
            intent.putParcelableArrayListExtra("results", (ArrayList) req.getWrong_results());
        } else if (from == 1) {
            intent.putParcelableArrayListExtra("results", (ArrayList) wrongResults);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Picks one of four result images by percentage: below 50, 50 up to 80, 80 up to 100, and 100
     * or more. For example, 79.9 takes the second branch and 80 takes the third. Only the last
     * branch also hides the redo-wrong button.
     */
    public void setImage(double rate, ImageView dictationReportResult) {
        if (rate < 50) {
            dictationReportResult.setImageResource(R.drawable.jieguo_4);
        } else if (rate >= 50 && rate < 80) {
            dictationReportResult.setImageResource(R.drawable.jieguo_3);
        } else if (rate >= 80 && rate < 100) {
            dictationReportResult.setImageResource(R.drawable.jieguo_2);
        } else {
            dictationReportResult.setImageResource(R.drawable.jieguo_5);
            tvRedoWrong.setVisibility(View.GONE);
        }
    }

    /**
     * Levels 0 to 4 set the trophy and flag images. Only level 0 uses the other trophy drawable.
     * Levels 0 and 1 share a flag, and from 1 to 4 the flag drawable's number falls from 4 to 1.
     * Any other level leaves both images unchanged.
     */
    private void switchLevel(ImageView tom, ImageView flag, int level) {
        switch (level) {
            case 0:
                tom.setImageResource(R.drawable.grammer_jiangbei_2);
                flag.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                flag.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                flag.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                flag.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                flag.setImageResource(R.drawable.speed_qizi_1);
                break;
        }
    }

    /**
     * Dispatches by view id; tv_finish just closes this report.
     */
    @OnClick({R.id.tv_redo_all, R.id.tv_redo_wrong, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_redo_all:
                allReview();
                break;
            case R.id.tv_redo_wrong:
                wrongReview();
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * Builds the share link from the user id and groupId and picks a title and text by rate band:
     * 0–50, 51–80 or 81–99. For example, a rate of "65" gives the 51–80 strings. A value outside
     * these three ranges takes the 100 strings.
     */
    private void share() {
        // rate must hold a numeric string; parseDouble throws on null or non-numeric text.
        double parseDouble = Double.parseDouble(rate);
        String shareTitle;
        String shareTxt;
        String url = Constant.SHARE_PATH + "/html/dictation.html?userId=" + GloableParameters.userInfo.getId() + "&groupId=" + groupId;
        if (parseDouble <= 50 && parseDouble >= 0) {
            shareTitle = getString(R.string.report_0_50);
            shareTxt = getString(R.string.report_0_50_plus);
        } else if (parseDouble <= 80 && parseDouble >= 51) {
            shareTitle = getString(R.string.report_51_80);
            shareTxt = getString(R.string.report_51_80_plus);
        } else if (parseDouble <= 99 && parseDouble >= 81) {
            shareTitle = getString(R.string.report_81_99);
            shareTxt = getString(R.string.report_81_99_plus);
        } else {
            shareTitle = getString(R.string.report_100);
            shareTxt = getString(R.string.report_100_plus);
        }
        UmShare.share(this, url, shareTitle, shareTxt, R.drawable.ic_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 错句重练
     */
    private void wrongReview() {
        // Sends the same wrong-result list that fills the grid; if from is neither 0 nor 1, no
        // results extra is attached.
        Intent intent = new Intent(this, DictationWrongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("path", path);
        intent.putExtra("title", mTitle);
        if (from == 0) {
            intent.putParcelableArrayListExtra("results", (ArrayList) req.getWrong_results());
        } else if (from == 1) {
            intent.putParcelableArrayListExtra("results", (ArrayList) wrongResults);
        }
        startActivity(intent);
    }

    /**
     * 全部重练
     */
    private void allReview() {
        // Reopens the exercise screen with the ids, title, path and estimate time received in
        // revMsg. Unlike the other two paths, it passes no results.
        Intent intent = new Intent(this, DictateExerciseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("path", path);
        intent.putExtra("title", mTitle);
        intent.putExtra("groupId", groupId);
        intent.putExtra("dayId", dayId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("estimateTime", estimateTime);
        startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictation_report;
    }

    /**
     * Called with the fetched result. wrongResults is stored in either mode, but the views are
     * filled only when from is 1, so the intent data shown in mode 0 is not overwritten. This path
     * uses the group level and average speed from the result, not from the intent.
     */
    @Override
    public void bindResult(DictationResult result) {
        wrongResults = result.getWrong_results();
        if (from == 1) {
            tvStyle.setText(String.format(getString(R.string.result_tip), result.getRate(), result.getAvg_speed()));
            switchLevel(tom, flag, result.getGroup_level());
            setImage(result.getRate(), dictationReportResult);
            mAdapter.setData(wrongResults);
        }
    }

    /**
     * A failure leaves the report as it is; in mode 1 the views then stay unfilled.
     */
    @Override
    public void isFailure(int requestId, int status, BaseInfo mBaseInfo) {

    }
}
