/*
 * Shows the result of a grammar practice group: a score image, a summary line, a level trophy and
 * flag, and a grid of per-question results, with redo-all, redo-mistakes, finish and share
 * actions. Launch extras are read once in revMsg. The from extra decides where the scores come
 * from: a GrammarSubmit parcel in the intent (0) or the presenter's getGrammarResult callback (1).
 * The IS_JOB flag changes two things. The question list comes from the intent instead of the
 * presenter's getGrammars callback, and the parcel's detailsResults list is shown instead of its
 * wrong_results. The grid, the analysis screen and the redo-mistakes filter all treat the question
 * list and the result list as index-aligned.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.grammar.adapter.GrammarReportAdapter;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.GrammarSubmit;
import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;
import com.alnoria.toefl.module.exercise.grammar.model.WrongResultBean;
import com.alnoria.toefl.module.exercise.grammar.presenter.GrammarReportPresenter;
import com.alnoria.toefl.module.exercise.grammar.presenter.GrammarReportPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GrammarReportView so the presenter can push the question list and the result back
 * through getGrammars and getGrammarResult.
 */
public class GrammarReportActivity extends BaseActivity implements GrammarReportView {

    private static final String TAG = GrammarReportActivity.class.getSimpleName();
    @BindView(R.id.tom)
    ImageView tom;
    @BindView(R.id.flag)
    ImageView flag;
    @BindView(R.id.grammar_report_result)
    ImageView grammarReportResult;
    @BindView(R.id.tv_style)
    TextView tvStyle;
    @BindView(R.id.ll_ivs)
    LinearLayout llIvs;
    @BindView(R.id.grammar_report)
    GridView grammarReport;
    @BindView(R.id.tv_redo_all)
    TextView tvRedoAll;
    @BindView(R.id.tv_redo_wrong)
    TextView tvRedoWrong;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    private GrammarReportAdapter mAdapter;
    private GrammarReportPresenter mGrammarReportPresenter;
    /**
     * Per-question results shown in the grid; null until filled from the intent or from
     * getGrammarResult.
     */
    private List<WrongResultBean> mResults;
    /**
     * Score on a 0–100 scale that drives the result image, the share text and whether
     * redo-mistakes stays visible.
     */
    private double mRate = 0;
    private Context mContext;
    private int mGroupId;
    private int mCustomId;
    private int dayId;
    /**
     * 0 means the results arrive in the launching intent; 1 means they come from the presenter
     * callback; any other value leaves the score views untouched.
     */
    private int from;
    private String title;
    /**
     * Questions in the same order as mResults; read from the intent when isJob, otherwise
     * delivered by getGrammars.
     */
    private List<Grammar> grammarList;
    boolean isJob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLeftViewAsBackButton();
        mContext = this;
        // Must run before the lines below, since title, isJob, mGroupId and from all get their
        // values here.
        revMsg();
        setTabTitle(title);
        mGrammarReportPresenter = new GrammarReportPresenterImpl(this);
        mGrammarReportPresenter.attachView(this);
        // Job reports already carry their questions in the intent, so only non-job reports ask the
        // presenter for them by group id.
        if (!isJob) {
            mGrammarReportPresenter.getGrammarExercise(mGroupId + "");
        }
        // The adapter is created before any results are known; data is pushed in later through
        // setData.
        mAdapter = new GrammarReportAdapter(GrammarReportActivity.this, mResults);
        grammarReport.setAdapter(mAdapter);
        grammarReport.setSelector(R.color.transparent);
        if (from == 0) {
            double avgSpeed = getIntent().getDoubleExtra("avgSpeed", 0);
            int groupLevel = getIntent().getIntExtra("groupLevel", 0);
            GrammarSubmit bean = getIntent().getParcelableExtra("results");
            // Job reports take the parcel's detailsResults, others its wrong_results, so the grid
            // content differs between the two modes.
            if (isJob) {
                mResults = bean.detailsResults;
            } else {
                mResults = bean.getWrong_results();
            }
            mAdapter.setData(mResults);
            mRate = bean.getRate();
            setImage(mRate, grammarReportResult);
            // The format string receives the rate first and the average speed second; a missing
            // avgSpeed extra reads as 0.
            tvStyle.setText(String.format(getString(R.string.this_time_result_tip),mRate, avgSpeed));
            switchLevel(tom, flag, groupLevel);
        }
    }

    private void revMsg() {
        try {
            isJob = getIntent().getBooleanExtra("IS_JOB",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing extras fall back to 0, and a missing title to null.
        mGroupId = getIntent().getIntExtra("groupId", 0);
        mCustomId = getIntent().getIntExtra("custom_exercise_id", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        from = getIntent().getIntExtra("from", 0);
        title = getIntent().getStringExtra("title");
        // Only job reports read the list here; for the others it arrives later through
        // getGrammars.
        if (isJob)
            grammarList = getIntent().getParcelableArrayListExtra("grammarList");
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        share();
    }

    @OnClick({R.id.tv_redo_all, R.id.tv_redo_wrong, R.id.tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_redo_all:
                // Both redo paths start their own screen and then close this report.
                reviewAll();
                finish();
                break;
            case R.id.tv_redo_wrong:
                // The report closes even when reviewMistakes only shows a toast and starts
                // nothing.
                reviewMistakes();
                finish();
                break;
            case R.id.tv_finish:
                finish();
                break;
            default:
                break;
        }
    }

    private void share() {
        // The share link carries the signed-in user's id and the group id as query parameters, so
        // GloableParameters.userInfo must be set when sharing is triggered.
        String paths = Constant.SHARE_PATH + "/html/grammar_sns.html"+"?userId=" + GloableParameters.userInfo.getId()+"&groupId=" + mGroupId;
        String title;
        String txt;
        // These bands use the same 0–100 scale as setImage: up to 50, above 50 to 80, above 80
        // below 100. Anything else, including negatives, takes the 100% text.
        if (mRate <= 50 && mRate >= 0) {
            title = getString(R.string.report_0_50);
            txt = getString(R.string.report_0_50_plus);

        } else if (mRate <= 80 && mRate > 50) {
            title = getString(R.string.report_51_80);
            txt = getString(R.string.report_51_80_plus);

        } else if (mRate < 100 && mRate > 80) {
            title = getString(R.string.report_81_99);
            txt = getString(R.string.report_81_99_plus);
        } else {
            title = getString(R.string.report_100);
            txt = getString(R.string.report_100_plus);
        }
        UmShare.share(GrammarReportActivity.this, paths, title, txt, R.drawable.ic_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_grammar_report;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from delivering callbacks to a destroyed screen.
        mGrammarReportPresenter.detachView();
    }

    private void reviewAll() {
        // Logs an analytics event before relaunching the whole exercise.
        MobclickAgent.onEvent(getApplicationContext(), "语法", "再练一次");
        Intent intent = new Intent(getApplicationContext(), GrammarActivity.class);
        // With CLEAR_TOP, a GrammarActivity already in the task is brought forward and the
        // activities above it are cleared, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the same ids and job flag back so the exercise reloads the same group.
        intent.putExtra("custom_exercise_id", mCustomId);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("title", title);
        intent.putExtra("dayId", dayId);
        intent.putExtra("IS_JOB",isJob);
        startActivity(intent);
    }

    /**
     * Opens the per-question analysis at the tapped grid position, passing both lists whole.
     */
    private void analysisResult(int position) {

        Intent intent = new Intent(getApplicationContext(), GrammarResultAnalysisActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        // The casts need both lists to be ArrayList instances; any other List type throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("grammars", (ArrayList<? extends Parcelable>) grammarList);
        intent.putParcelableArrayListExtra("results", (ArrayList<? extends Parcelable>) mResults);
        startActivity(intent);
    }

    private void reviewMistakes() {
        MobclickAgent.onEvent(getApplicationContext(), "语法", "重练错题");
        // An empty or not yet fetched question list shows the hold_on toast instead.
        if (grammarList != null && grammarList.size() > 0) {
            boolean isRight = true;
            // Walk backwards so removing correctly answered items keeps the remaining indices aligned
            for (int i = mResults.size() - 1; i >= 0; i--) {
                // Assumes mResults and grammarList have the same length and order. For results [1,
                // 2, 1], indices 2 and 0 are removed, only the middle question remains, and
                // isRight becomes false. Any value other than 1 or 2 keeps its question but does
                // not mark the set as having mistakes.
                if (mResults.get(i).getIs_correct() == 2) {
                    isRight = false;
                } else if (mResults.get(i).getIs_correct() == 1) {
                    // Removal happens in place, so grammarList no longer holds the full set
                    // afterwards.
                    grammarList.remove(i);
                }
            }
            // No entry had value 2, so only a toast is shown and no new screen opens.
            if (isRight) {
                ToastUtil.show(mContext.getApplicationContext(), getString(R.string.all_right_tip));
            } else {
                Intent intent = new Intent(getApplicationContext(), GrammarWrongActivity.class);
                intent.putParcelableArrayListExtra("grammars", (ArrayList<? extends Parcelable>) grammarList);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        } else {
            ToastUtil.show(mContext.getApplicationContext(), getString(R.string.hold_on));
        }
    }

    @OnItemClick(R.id.grammar_report)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        analysisResult(i);
    }

    @Override
    public void isFailure(int message, int code, BaseInfo info) {

    }

    @Override
    public void getGrammars(List<Grammar> grammarList) {
        // Replaces the question list that analysis and redo-mistakes read.
        this.grammarList=grammarList;
    }

    @Override
    public void getGrammarResult(ResultBean result) {
        // mResults is replaced for every report, but the views refresh only when the report was
        // opened with from == 1.
        mResults = result.getWrong_results();
        if (from == 1) {
            mAdapter.setData(mResults);
            mRate = result.getRate();
            setImage(mRate, grammarReportResult);
            tvStyle.setText(String.format(getString(R.string.result_tip), mRate, result.getAvg_speed()));
            switchLevel(tom, flag, result.getGroup_level());
        }
    }

    /**
     * Levels 0 to 4 step the flag image from speed_qizi_4 (levels 0 and 1) down to speed_qizi_1
     * (level 4). Level 0 uses a different first image than levels 1–4, and any other level leaves
     * both images unchanged.
     */
    private void switchLevel(ImageView mTom, ImageView mFlag, int level) {

        switch (level) {
            case 0:
                tom.setImageResource(R.drawable.grammer_jiangbei_2);
                mFlag.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                mFlag.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                mFlag.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                mFlag.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                tom.setImageResource(R.drawable.grammar_jiangbei_1);
                mFlag.setImageResource(R.drawable.speed_qizi_1);
                break;
            default:

                break;
        }
    }

/**
 * Picks the result image by rate: below 50 gives jieguo_4, 50 to under 80 gives jieguo_3, and 80
 * to under 100 gives jieguo_2. A rate of 100 or more, or NaN, falls to the last branch. The bands
 * here include 50 and 80 at the bottom, while share puts them at the top, so a rate of exactly 50
 * shows jieguo_3 but shares the report_0_50 text.
 */
public void setImage(double rate, ImageView image) {

        if (rate < 50) {
        image.setImageResource(R.drawable.jieguo_4);
        } else if (rate >= 50 && rate < 80) {
        image.setImageResource(R.drawable.jieguo_3);
        } else if (rate >= 80 && rate < 100) {
        image.setImageResource(R.drawable.jieguo_2);
        } else {
        image.setImageResource(R.drawable.jieguo_5);
        // At 100 or above, the redo-mistakes button is removed from the layout (GONE, not just
        // invisible).
        tvRedoWrong.setVisibility(View.GONE);
        }
        }
}
