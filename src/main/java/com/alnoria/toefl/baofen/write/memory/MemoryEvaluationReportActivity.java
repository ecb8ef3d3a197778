/*
 * Shows the practice report for one memory-rewrite question. The plan id, date sequence, question
 * id and an optional JSON report come from the intent, and each intent starts a server fetch of
 * the exercise result. On success, the local report is used if there is one; otherwise a report is
 * built from the server result. Its paragraphs are then compared by AnswerEvaluator on a
 * background task to produce an HTML diff, and the report is shown. A ViewFlipper switches between
 * the report, retry and loading panels. The stored result's completeStatus decides where the
 * next-question button leads.
 */
package com.alnoria.toefl.baofen.write.memory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.RetryView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanMemoryServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.entity.SaveScoreMemoryExerciseResult;
import com.alnoria.toefl.entity.SaveScoreMemoryExerciseResultResponse;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.MemoryModuleHandler;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.memory.AnswerEvaluator;
import com.alnoria.toefl.view.activities.memory.EvaluationResult;
import com.alnoria.toefl.view.activities.memory.OnEvaluateCompletedListener;
import com.alnoria.toefl.view.activities.memory.PassagesEvaluationRequest;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MemoryReportView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemoryEvaluationReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the log tag in loadData and as the name passed to setName in init.
     */
    protected static final String TAG = MemoryEvaluationReportActivity.class.getSimpleName();

    /**
     * Extra keys read by handleIntent; ARG_REPORT_INFO carries a MemoryReportInfo serialized as
     * JSON and parsed with Gson.
     */
    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";
    public static final String ARG_QUESTION_ID = "question_id";
    public static final String ARG_REPORT_INFO = "arg_report_info";

    /**
     * Filled by String.format with result.unitNumber through %d, so a unit number of 3 gives
     * "第3题练习报告".
     */
    private static final String ACTIVITY_TITLE_FORMAT = "第%d题练习报告";

    /**
     * setDisplayedChild treats these as child positions, so they must follow the order of the
     * flipper's children.
     */
    private static final int VIEW_INDEX_REPORT = 0;
    private static final int VIEW_INDEX_RETRY = 1;
    private static final int VIEW_INDEX_LOADING = 2;

    private int mUserPlanId;
    private int mDateSequence;
    private int mQuestionId;
    /**
     * When it is non-null, bindData shows this report instead of building one from the server
     * result.
     */
    private MemoryReportInfo mLocalReportInfo;

    private ViewHolder mViewHolder;
    /**
     * Last successful server result; it stays null until a load succeeds, and next() reads its
     * completeStatus, nextUnitId and plan fields.
     */
    private SaveScoreMemoryExerciseResult mResult;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_memory_document_report);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.memory_baogao_review.setOnClickListener(this);
        mViewHolder.memory_report_iv_back.setOnClickListener(this);
        mViewHolder.tv_next_question.setOnClickListener(this);
        // Retry reloads with whatever ids the latest intent set.
        mViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void init() {
        setName(TAG);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see the same extras that handleIntent
        // reads.
        setIntent(intent);
        handleIntent(intent);
    }

    private void setActivityTitle(String title) {
    }

    /**
     * Missing ids default to 0. If a later intent for the same question has no JSON, the earlier
     * mLocalReportInfo stays in place. Every call triggers a new load.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;
        mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
        mDateSequence = intent.getExtras().getInt(ARG_DATE_SEQUENCE, 0);
        // Captured before it is overwritten, so a change of question can drop a local report that
        // belonged to the previous one.
        int previousQuestionId = mQuestionId;
        mQuestionId = intent.getExtras().getInt(ARG_QUESTION_ID, 0);
        String reportInfoJson = intent.getStringExtra(ARG_REPORT_INFO);
        if (!TextUtils.isEmpty(reportInfoJson)) {
            mLocalReportInfo = new Gson().fromJson(reportInfoJson, MemoryReportInfo.class);
        } else if (mQuestionId != previousQuestionId) {
            mLocalReportInfo = null;
        }
        loadData();
    }

    private void loadData() {
        Logger.d(TAG, String.format("loadData(mUserPlanId: %d, mDateSequence: %d, mQuestionId: %d)", mUserPlanId, mDateSequence, mQuestionId));
        // The loading panel stays up until one of the callbacks below switches to the report or
        // the retry panel.
        showBusyIndicator();
        ServiceApi.getInstance()
                .getServiceContract(SaveScorePlanMemoryServiceContract.class)
                .getReproductionResult(GloableParameters.userInfo.getToken(), mUserPlanId, mDateSequence, mQuestionId, new retrofit.Callback<SaveScoreMemoryExerciseResultResponse>() {
                    @Override
                    public void success(SaveScoreMemoryExerciseResultResponse response, Response response2) {
                        // The HTTP call succeeded but the server marked the result as failed: its
                        // message is toasted and the retry panel is shown, leaving mResult
                        // unchanged.
                        if (!response.isSuccess()) {
                            Toast.makeText(MemoryEvaluationReportActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            showRetryView();
                            return;
                        }
                        // Stored before binding so that next() can route by this result even while
                        // the diff is still being computed.
                        mResult = response.result;
                        bindData(mResult);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Transport and HTTP errors end the same way as a server-side failure: a
                        // message toast and the retry panel.
                        String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        showRetryView();
                    }
                });
    }

    private void bindData(SaveScoreMemoryExerciseResult result) {
        setActivityTitle(String.format(ACTIVITY_TITLE_FORMAT, result.unitNumber));
        // With no local report, one is built from the server result; a null answer becomes "" so
        // the split in compareHtmlDiffForDocument has a string to work on.
        MemoryReportInfo reportInfo = mLocalReportInfo != null ? mLocalReportInfo : new MemoryReportInfo(
                mQuestionId,
                result.getCorrectRate(),
                result.avgSpeed,
                result.groupLevel,
                result.isLookAnswer(),
                true,
                false,
                result.answer != null ? result.answer : "",
                result.getOriginalContent(),
                "",
                true);
        // Both the local and the built report go through the same diff step before anything is
        // shown.
        compareHtmlDiffForDocument(reportInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_baogao_review:
                // 复写
                rework();
                break;
            case R.id.memory_report_iv_back:
                finish();
                break;
            case R.id.tv_next_question:
                next();
                break;
        }
    }

    /**
     * Reopens the question detail screen for the same question and closes this report.
     */
    private void rework() {
        MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "全篇复写再来一遍");
        MemoryModuleHandler.startSaveScoreMemoryQuestionDetailActivity(this, mUserPlanId, mDateSequence, mQuestionId);
        finish();
    }

    private void next() {
        // mResult is null until a load succeeds, so pressing next before then shows a toast
        // instead of navigating.
        if(mResult==null||mResult==null){
            ToastUtil.show(this,"数据有误请重新进入该页面!");
            return;
        }
        // 进行逻辑判断，进入下一题或者下一问或者
        switch (mResult.completeStatus) {
            case 0:
                // 如果返回值为0，则在当前模块中继续做下一题， nextUnitId 题目的编号
                MemoryModuleHandler.startSaveScoreMemoryQuestionDetailActivity(this, mUserPlanId, mDateSequence, mResult.nextUnitId);
                finish();
                break;
            case 1:
                // 如果返回值为1，则打开 nextUnitId 对应题目的报告
                MemoryModuleHandler.startSaveScoreMemoryReportActivity(this, mUserPlanId, mDateSequence, mResult.nextUnitId);
                break;
            case 2:
                // 如果返回值为2，则进入下一天的任务
                ModuleManager.startSaveScorePlanGoNextDayActivity(this, mResult.planTitle, mDateSequence, mResult.startDate, mResult.nextModuleType, mUserPlanId, mResult.nextDateSeq);
                finish();
                break;
            case 3:
                // 所有题都已经完成，则把计划完成~~
                ModuleManager.startSaveScorePlanCompletedActivity(this, mResult.planTitle, mDateSequence, mResult.startDate, mResult.nextModuleType);
                finish();
                break;
            case 4:
                // 如果返回值为4，同样进入计划完成页面，然后finish掉自己
                ModuleManager.startSaveScorePlanCompletedActivity(this, mResult.planTitle, mDateSequence, mResult.startDate, mResult.nextModuleType);
                finish();
                break;
            case -1:
                // 如果锁定，提示下一题已经锁定
                Toast.makeText(this, R.string.next_question_is_locked, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void showEvaluationResult(MemoryReportInfo reportInfo) {
        // A null report leaves whatever panel is currently displayed.
        if (reportInfo == null)
            return;
        mViewHolder.reportView.showEvaluationResult(reportInfo);
        mViewHolder.viewFlipperMainContainer.setDisplayedChild(VIEW_INDEX_REPORT);
    }

    private void showBusyIndicator() {
        mViewHolder.viewFlipperMainContainer.setDisplayedChild(VIEW_INDEX_LOADING);
    }

    private void showRetryView() {
        mViewHolder.viewFlipperMainContainer.setDisplayedChild(VIEW_INDEX_RETRY);
    }

    private void compareHtmlDiffForDocument(final MemoryReportInfo reportInfo) {
        showBusyIndicator();
        // Runs of newlines in the user's answer collapse to one, so blank lines don't shift
        // paragraph indices: "a\n\nb" becomes "a\nb", giving ["a", "b"]. The original text is
        // split as it stands.
        String[] myArticles = reportInfo.answer.replaceAll("[\n]+", "\n").split("\n");
        String[] correctArticles = reportInfo.originalContent.split("\n");
        List<String[]> passages = new ArrayList<>();
        // One pair per original paragraph, of the form [original, user paragraph at the same
        // index]. With 3 original paragraphs and 2 written ones, the third pair is [p3, ""]; user
        // paragraphs beyond the original count are dropped.
        for (int i = 0; i < correctArticles.length; i++) {
            String[] entries = {correctArticles[i], i < myArticles.length ? myArticles[i] : ""};
            passages.add(entries);
        }
        PassagesEvaluationRequest request = new PassagesEvaluationRequest(
                mQuestionId,
                passages,
                0,
                reportInfo.isLookAnswer);
        AnswerEvaluator answerEvaluator = new AnswerEvaluator();
        // The result comes back through the listener; it writes the diff into the same report
        // object and then switches to the report panel.
        answerEvaluator.evaluateByPassagesAsync(request, new OnEvaluateCompletedListener() {
            @Override
            public void onEvaluateCompleted(EvaluationResult result) {
                reportInfo.htmlDiff = result.getHtmlDiff();
                showEvaluationResult(reportInfo);
            }
        });
    }

    /**
     * Looks up every view once, so it needs the layout set by loadViewLayout to be in place
     * already, or the lookups find nothing.
     */
    private class ViewHolder {
        public RetryView retryView;
        public MemoryReportView reportView;
        public ViewFlipper viewFlipperMainContainer;
        public TextView memory_baogao_review;
        public ImageView memory_report_iv_back;
        public TextView memory_report_title;
        public TextView tv_next_question;

        public ViewHolder(Activity activity) {
            retryView = (RetryView) activity.findViewById(R.id.memory_report_retry);
            viewFlipperMainContainer = (ViewFlipper) activity.findViewById(R.id.vf_memory_document_main_container);
            memory_baogao_review = (TextView) activity.findViewById(R.id.memory_baogao_review);
            tv_next_question = (TextView) activity.findViewById(R.id.tv_next_question);
            memory_report_title = (TextView) activity.findViewById(R.id.memory_report_title);
            memory_report_iv_back = (ImageView) activity.findViewById(R.id.memory_report_iv_back);
            reportView = (MemoryReportView) activity.findViewById(R.id.memory_document_report_view);
        }
    }
}
