/*
 * Shows the report after a dictation exercise: a result image, a trophy and flag for the group
 * level, a summary line and a grid of wrong answers, with buttons to redo all items, redo wrong
 * ones or finish. The int extra "from" picks the data source. With 0 the submitted results arrive
 * as a parcelable extra and fill the screen at once, and the presenter's result only supplies
 * samples and audio links for them. With 1 the presenter's result fills everything, and with any
 * other value the screen stays unfilled. onCreate must read the extras before it attaches the
 * presenter and requests the result for groupId.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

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

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationReportAdapter;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictationfilling.presenter.DictationFillingReportPresenter;
import com.alnoria.toefl.module.exercise.dictationfilling.presenter.DictationFillingReportPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * 听写报告界面
 */

public class DictationFillingReportActivity extends BaseActivity implements View.OnClickListener, DictationFillingReportView {
    private static final String TAG = DictationFillingReportActivity.class.getSimpleName();
    @BindView(R.id.dictation_report_result)
    ImageView dictationReportResult;
    @BindView(R.id.tom)
    ImageView tom;
    @BindView(R.id.flag)
    ImageView flag;
    @BindView(R.id.ll_ivs)
    LinearLayout llIvs;
    @BindView(R.id.tv_style)
    TextView tvStyle;
    @BindView(R.id.show_example)
    LinearLayout showExample;
    @BindView(R.id.promote)
    TextView promote;
    /**
     * Grid of wrong answers. Its adapter starts empty and gets rows from either req or
     * wrongResults, depending on from.
     */
    @BindView(R.id.dictation_report)
    GridView dictationReport;
    @BindView(R.id.tv_redo_all)
    TextView tvRedoAll;
    /**
     * Hidden by setImage when the rate is 100 or more.
     */
    @BindView(R.id.tv_redo_wrong)
    TextView tvRedoWrong;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.voca_exer_ll)
    LinearLayout vocaExerLl;
    private DictationReportAdapter mAdapter;
    private String rate;
    private int groupId;
    private String path;
    private String mTitle;
    /**
     * Read with a default of 0, so a launch without this extra takes the submitted-results path
     * and needs the "results" extra.
     */
    private int from;
    private int exerciseId;
    private int dayId;
    /**
     * Wrong answers from the presenter's result. It stays null until bindResult runs, and the
     * review paths check it before merging.
     */
    private List<WrongResultsBean> wrongResults;
    /**
     * Submitted answers, set only when from is 0. The merges change the objects in its
     * wrong-result list in place.
     */
    private DictationSubmitReq req;

    private DictationFillingReportPresenter mPresenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictation_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLeftViewAsBackButton();
        // Extras must be read first, because the title and groupId are used just below.
        revMsg();
        setTabTitle(mTitle);
        // The view is attached before the request so the result callback has somewhere to go.
        mPresenter = new DictationFillingReportPresenterImpl(this);
        mPresenter.attachView(this);
        // Starts with no data; setData later supplies the rows.
        mAdapter = new DictationReportAdapter(this, null);
        dictationReport.setAdapter(mAdapter);
        mPresenter.getDictationResult(groupId);
        if (from == 0) {
            req = getIntent().getParcelableExtra("results");
            int level = getIntent().getIntExtra("level", 0);
            double avgSpeed = getIntent().getDoubleExtra("avgSpeed", 0);
            // The rate comes from the submitted results, while avgSpeed comes from its own extra
            // and falls back to 0 when it is absent.
            tvStyle.setText(String.format(getString(R.string.this_time_result_tip), req.getRate(), avgSpeed));
            // A missing level extra gives 0, which shows grammer_jiangbei_2 and speed_qizi_4.
            switchLevel(tom, flag, level);
            setImage(req.getRate(), dictationReportResult);
            mAdapter.setData(req.getWrong_results());

        }
    }

    private void revMsg() {
        groupId = getIntent().getIntExtra("groupId", 0);
        path = getIntent().getStringExtra("path");
        mTitle = getIntent().getStringExtra("title");
        from = getIntent().getIntExtra("from", 0);
        exerciseId = getIntent().getIntExtra("exerciseId", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
    }

    @Override
    public void isFailure(int type, int code, BaseInfo info) {

    }

    /**
     * With from == 0 a tap does nothing until bindResult has set wrongResults, which lines up
     * index by index with the submitted list. Any other value of from sends no "results" extra.
     */
    @OnItemClick(R.id.dictation_report)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DictationFillingAnalysisActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing analysis screen in the task and clears
        // anything above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("position", position);
        intent.putExtra("title", mTitle);
        if (from == 0) {
            // Fill in sample and audio from the loaded result
            List<WrongResultsBean> wrong_results = req.getWrong_results();
            // Every row needs its sample, so the tap waits for the loaded result.
            if (wrongResults == null || wrongResults.size() < wrong_results.size()) {
                return;
            }
            // Rows pair by index. With 3 submitted rows and 4 loaded ones, rows 0 to 2 take sample
            // and audio from loaded rows 0 to 2, and the fourth loaded row is ignored.
            for (int j = 0; j < wrong_results.size(); j++) {
                wrong_results.get(j).setSample(wrongResults.get(j).getSample());
                wrong_results.get(j).setAudioUrl(wrongResults.get(j).getAudioUrl());
            }
            // The cast holds only if the list is an ArrayList at run time; otherwise it throws
            // ClassCastException.
            intent.putParcelableArrayListExtra("results", (ArrayList<? extends Parcelable>) wrong_results);
        } else if (from == 1) {
            // With from 1 the grid shows this same list, so position indexes it directly.
            intent.putParcelableArrayListExtra("results", (ArrayList<? extends Parcelable>) wrongResults);
        }
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view from the presenter once the activity is destroyed.
        mPresenter.detachView();
    }

    /**
     * Picks the image by score band, with each lower bound inclusive. For example, 49.9 gives
     * jieguo_4, 50 up to below 80 gives jieguo_3, and 85 gives jieguo_2. A rate of 100 or more
     * gives jieguo_5 and also hides the redo-wrong button, whatever image is passed.
     */
    public void setImage(double rate, ImageView image) {
        if (rate < 50) {
            image.setImageResource(R.drawable.jieguo_4);
        } else if (50 <= rate && rate < 80) {
            image.setImageResource(R.drawable.jieguo_3);
        } else if (80 <= rate && rate < 100) {
            image.setImageResource(R.drawable.jieguo_2);
        } else {
            image.setImageResource(R.drawable.jieguo_5);
            tvRedoWrong.setVisibility(View.GONE);
        }
    }

    /**
     * Maps levels 0 to 4 to a trophy and flag pair. Level 0 uses the other trophy, and higher
     * levels move the flag from speed_qizi_4 down to speed_qizi_1, so level 3 shows
     * grammar_jiangbei_1 and speed_qizi_2. Any other level leaves both images as they are.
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
     * Only the finish button and the two redo buttons are wired to this handler.
     */
    @OnClick({R.id.tv_finish, R.id.tv_redo_all, R.id.tv_redo_wrong})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                share();
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.tv_redo_all:
                allReview();
                break;
            case R.id.tv_redo_wrong:
                wrongReview();
                break;
        }
    }

    /**
     * Builds a share link from the user id and groupId, then picks the title and text by score
     * band: 0 to 50, 51 to 80 and 81 to 99. Any other value takes the full-score strings, so 65
     * uses report_51_80.
     */
    private void share() {
        double tempRate = Double.parseDouble(rate);
        String shareURL = Constant.SHARE_PATH + "/html/dictation.html?userId=" + GloableParameters.userInfo.getId()
                + "&groupId=" + groupId;
        String shareContent;
        String shareTitle;
        if (tempRate <= 50 && tempRate >= 0) {
            shareTitle = getString(R.string.report_0_50);
            shareContent = getString(R.string.report_0_50_plus);
        } else if (tempRate <= 80 && tempRate >= 51) {
            shareTitle = getString(R.string.report_51_80);
            shareContent = getString(R.string.report_51_80_plus);
        } else if (tempRate <= 99 && tempRate >= 81) {
            shareTitle = getString(R.string.report_81_99);
            shareContent = getString(R.string.report_81_99_plus);
        } else {
            shareTitle = getString(R.string.report_100);
            shareContent = getString(R.string.report_100_plus);
        }
        UmShare.share(DictationFillingReportActivity.this, shareURL, shareTitle, shareContent, R.drawable.ic_share);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the wrong-item review with the same merge rules as a grid tap but without a position.
     * With from 0 it does nothing until the loaded result covers every submitted row.
     */
    private void wrongReview() {
        Intent intent = new Intent(this, DictationFillingWrongActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", mTitle);
        if (from == 0) {
            List<WrongResultsBean> wrong_results = req.getWrong_results();
            if (wrongResults == null || wrongResults.size() < wrong_results.size()) {
                return;
            }
            // The objects in req's list are updated in place, so the merged sample and audio stay
            // set for later taps.
            for (int i = 0; i < wrong_results.size(); i++) {
                wrong_results.get(i).setSample(wrongResults.get(i).getSample());
                wrong_results.get(i).setAudioUrl(wrongResults.get(i).getAudioUrl());
            }
            intent.putParcelableArrayListExtra("results", (ArrayList<? extends Parcelable>) wrong_results);
        } else if (from == 1) {
            intent.putParcelableArrayListExtra("results", (ArrayList<? extends Parcelable>) wrongResults);
        }
        startActivity(intent);
    }

    /**
     * Restarts the same exercise: only the title and the group, day and exercise ids go along,
     * with no results.
     */
    private void allReview() {
        Intent intent = new Intent(this, DictationFillingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", mTitle);
        intent.putExtra("groupId", groupId);
        intent.putExtra("dayId", dayId);
        intent.putExtra("exerciseId", exerciseId);
        startActivity(intent);
    }

    @Override
    public void bindResult(DictationResult dictationResult) {
        wrongResults = dictationResult.getWrong_results();
        if (from == 1) {
            // Uses the server's rate and average speed with result_tip, not the extras and
            // this_time_result_tip.
            tvStyle.setText(String.format(getString(R.string.result_tip), dictationResult.getRate(),
                    dictationResult.getAvg_speed()));
            switchLevel(tom, flag, dictationResult.getGroup_level());
            setImage(dictationResult.getRate(), dictationReportResult);
            mAdapter.setData(wrongResults);
        }

    }

}
