/*
 * Displays the outcome of one recitation question and lets the user go back, retry it or move on.
 * The question id, reward flag, passage number and origin name are read from the intent on first
 * start and on each new intent, and every read triggers a fresh result request. The
 * DataContainerView shows a busy view while the request runs, then either the data view or a retry
 * view that repeats the request. The fetched result is kept in mResult, and the next button relies
 * on it to pick where to go.
 */
package com.alnoria.toefl.view.activities.recitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.RecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.RecitationResult;
import com.alnoria.toefl.entity.RecitationResultResponse;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 背诵练习报告页面
 */
public class RecitationReportActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "RecitationReportActivity";

    /**
     * Intent extra keys; the passage number and origin name are read under the literal keys
     * passage and OriginName instead.
     */
    public static final String ARG_QUESTION_ID = "questionId";
    public static final String ARG_IS_REWARD_COUPON = "isRewardCoupon";

    /**
     * Stays -1 when the intent has no question id, and the request is still sent with that value.
     */
    private int mQuestionId;
    private boolean mIsRewardCoupon;
    private ViewHolder mViewHolder;
    /**
     * Null until a request succeeds; replaced by whatever each successful response holds.
     */
    private RecitationResult mResult;
    /**
     * Used only as the number in the title when the result is null; defaults to 0.
     */
    private int mPassage;
    private String mOriginName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recitation_report);
    }

    @Override
    protected void findView() {
        // setListener and handleIntent both use mViewHolder, so it has to be built before either
        // runs.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(this);
        mViewHolder.next.setOnClickListener(this);
        mViewHolder.retest.setOnClickListener(this);
        // Retrying repeats the request with the current mQuestionId.
        mViewHolder.dataContainerViewRecitationReport.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void init() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls, such as the one in restart, see the new extras
        // rather than the ones this instance was created with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        mQuestionId = intent.getIntExtra(ARG_QUESTION_ID, -1);
        mIsRewardCoupon = intent.getBooleanExtra(ARG_IS_REWARD_COUPON, false);
        mPassage =  intent.getIntExtra("passage", 0);
        mOriginName = intent.getStringExtra("OriginName");
        // The origin name is the title only until bindData replaces it with the numbered report
        // title.
        setActionBarTitle(mOriginName);
        mViewHolder.retest.setText("再来一遍");
        loadData();
    }

    private void loadData() {
        mViewHolder.dataContainerViewRecitationReport.switchToBusyView();
        ServiceApi.getInstance().getServiceContract(RecitationServiceContract.class).getRecitationResult
            (mQuestionId, MODULE_VERSION, new retrofit.Callback<RecitationResultResponse>() {

            @Override
            public void success(RecitationResultResponse response, Response response2) {
                // The result is stored even when it is null; bindData then builds the title from
                // mPassage.
                mResult = response.result;
                bindData(mResult);
            }

            @Override
            public void failure(RetrofitError error) {
                mViewHolder.dataContainerViewRecitationReport.switchToRetryView();
                Toast.makeText(RecitationReportActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindData(RecitationResult result) {
        // With questionSeq 3 the format gets 3; with a null result and no passage extra it gets 0.
        setActionBarTitle(result != null ? String.format("第%d题练习报告", result.questionSeq) : String.format("第%d题练习报告", mPassage));
        mViewHolder.imageViewGoldenCup.setVisibility(View.VISIBLE);
        mViewHolder.dataContainerViewRecitationReport.switchToDataView();
    }

    private void setActionBarTitle(String titleText) {
        mViewHolder.title.setText(titleText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.retest:
                restart();
                break;
            case R.id.next:
                goToNext();
                break;
        }
    }

    /**
     * The detail page receives this report's own extras, so the passage and origin name carry into
     * the next attempt, and then the report closes.
     */
    private void restart() {
        Bundle params = getIntent().getExtras();
        RecitationModuleHandler.startRecitationQuestionDetailActivity(RecitationReportActivity.this, mQuestionId, params);
        finish();
    }

    private void goToNext() {
        // mResult is null until a load succeeds, and also when a successful response carried no
        // result; in that case only a toast is shown.
        if (mResult != null) {
            if (mResult == null) {
                ToastUtil.show(this, "数据有误请重新进入该页面!");
                return;
            }

            // A passed next question opens its report without finishing this one, so this report
            // stays underneath. An unpassed one opens its detail page with no extras and closes
            // this report. After the last question (next id 0) the report just closes.
            if (mResult.nextQuestionId == 0) {
                finish();
            } else if (mResult.isNextQuestionPass()) {
                /*  下一题已经通过，进入下一题报告页面 */
                RecitationModuleHandler.startRecitationReportActivity(this, mResult.nextQuestionId, false);
            } else {
                /* 下一题没有通过, 直接进入题目详情页面 */
                RecitationModuleHandler.startRecitationQuestionDetailActivity(this, mResult.nextQuestionId, null);
                finish();
            }
        } else {
            ToastUtil.show(this, "数据有误请重新进入该页面!");
        }
    }

    private static final String MODULE_VERSION = "1.2";

    /**
     * Built from the activity after setContentView; a view id missing from the layout leaves its
     * field null.
     */
    private class ViewHolder {
        public DataContainerView dataContainerViewRecitationReport;
        public ImageView imageViewGoldenCup;
        public TextView next;
        public TextView retest;
        public TextView title;
        public ImageView back;

        public ViewHolder(Activity root) {
            dataContainerViewRecitationReport = (DataContainerView) root.findViewById(R.id.dataContainerViewRecitationReport);
            next = (TextView) root.findViewById(R.id.next);
            retest = (TextView) root.findViewById(R.id.retest);
            title = (TextView) root.findViewById(R.id.title);
            back = (ImageView) root.findViewById(R.id.back);
            imageViewGoldenCup = (ImageView) root.findViewById(R.id.imageViewGoldenCup);
        }
    }
}
