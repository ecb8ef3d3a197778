/*
 * Runs a timed exercise where the user rewrites a memorised English passage, then grades the
 * rewrite and saves the result to the server. The question id, plan id and date sequence come from
 * the launching intent; handleIntent loads the question, and showQuestion binds its passages to
 * the editor and starts the timer. Submitting stops the timer, grades the passages in the
 * background, posts the score, and only after the server accepts it opens the report page and
 * finishes. The timer pauses whenever a confirmation dialog or onPause interrupts the exercise,
 * and resumes afterwards. mAlreadyViewOriginalDocument is shared state: it changes the grading
 * request, the saved isLookAnswer value and the report.
 */
package com.alnoria.toefl.baofen.write.memory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanMemoryServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.entity.SaveScoreMemoryQuestionDetail;
import com.alnoria.toefl.entity.SaveScoreMemoryQuestionDetailResponse;
import com.alnoria.toefl.entity.SaveScoreMemorySubmitInfo;
import com.alnoria.toefl.entity.SaveScoreMemorySubmitResponse;
import com.alnoria.toefl.entity.SaveScoreMemorySubmitResult;
import com.alnoria.toefl.module.handler.MemoryModuleHandler;
import com.alnoria.toefl.utils.AlertDialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.memory.AnswerEvaluator;
import com.alnoria.toefl.view.activities.memory.EvaluationResult;
import com.alnoria.toefl.view.activities.memory.OnEvaluateCompletedListener;
import com.alnoria.toefl.view.activities.memory.PassagesEvaluationRequest;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MemoryDocumentEditorView;
import com.alnoria.toefl.widgets.TimerTextView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 记忆段落复写练习Activity
 */
public class MemoryDocumentExerciseActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = MemoryDocumentExerciseActivity.class.getSimpleName();
    /**
     * Intent extra keys read by handleIntent; a missing question id becomes -1 and is rejected
     * when loading, while missing plan id and date sequence fall back to 0.
     */
    public static final String ARG_QUESTION_ID = "question_id";

    public static final String ARG_USER_PLAN_ID = "arg_user_plan_id";
    public static final String ARG_DATE_SEQUENCE = "arg_date_sequence";

    /**
     * Holds every view reference; it is built in findView, so any code touching it must run after
     * that point.
     */
    private ViewHolder mViewHolder;

    /**
     * Server-side question id, used to load the question, to build the grading request and to save
     * the result.
     */
    private int mQuestionId;

    private int mUserPlanId;
    private int mDateSequence;

    /** 服务端返回的问题信息 */
    private SaveScoreMemoryQuestionDetail mQuestionDetailInfo;

    /** 是否已经查看过原文 */
    private boolean mAlreadyViewOriginalDocument = false;

    /**
     * Seconds spent, copied from the timer at submit time and sent as spendTime in the save
     * request.
     */
    private int mElapsedSeconds = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_memory_document);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the two clickable views registered in setListener; the show-answer button
        // toggles the sample passage and the back arrow asks before leaving.
        switch (view.getId()) {
            case R.id.tv_show_correct_answer:
                showOrHideOriginalDocument();
                break;
            case R.id.iv_back:
                confirmFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.tv_show_correct_answer.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);

        // The retry view reloads with the id already stored from the intent, so a failed load can
        // be repeated without a new intent.
        mViewHolder.dataContainerView.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionDetailInfo(mQuestionId);
            }
        });
    }

    @Override
    protected void init() {
        setName(TAG);
        Intent intent = getIntent();
        // Loading starts here from the launching intent; onNewIntent repeats the same path when
        // the activity is reused.
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // 问题还未返回时直接退出
        if(mQuestionDetailInfo == null) {
            super.onBackPressed();
            return;
        }

        confirmFinish();
    }

    private void confirmFinish() {
        // 问题还未返回时直接退出
        if(mQuestionDetailInfo == null) {
            finish();
            return;
        }

        // The timer is paused while the prompt is shown so that time spent deciding is not
        // counted; choosing cancel or dismissing the dialog any other way resumes it.
        mViewHolder.timer.pause();
        DialogHelper.showAlertDialog(this, "退出将不保存练习进度, 确定要退出?",
                new AlertDialogButton(DialogInterface.BUTTON_POSITIVE, getResources().
                        getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MemoryDocumentExerciseActivity.this.finish();
                    }
                }),new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE, getResources().
                        getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mViewHolder.timer.resume();
                        dialog.dismiss();
                    }
        })).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mViewHolder.timer.resume();
            }
        });
    }

    private void showOrHideOriginalDocument() {
        boolean isOriginalDocumentVisible = mViewHolder.documentEditorView.isOriginalDocumentVisible();
        // Only the first view of the sample text needs confirmation, because viewing it means the
        // score is not counted. After the user confirms, the flag stays set until reset() runs for
        // a newly shown question, and later taps simply toggle visibility.
        if (!mAlreadyViewOriginalDocument) {
            MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "全文复写看范文");

            mViewHolder.timer.pause();
            DialogHelper.showAlertDialog(this, "您确定要查看范文, 查看范文后不能统计您的成绩",
                    new AlertDialogButton(DialogInterface.BUTTON_POSITIVE, getResources().
                            getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mViewHolder.timer.resume();

                            // Setting this flag marks the attempt as one where the sample was
                            // seen; evaluate and saveThenShowEvaluationResult both read it.
                            mAlreadyViewOriginalDocument = true;
                            mViewHolder.documentEditorView.setOriginalDocumentVisibility(true);
                        }
                    }),new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE, getResources().
                            getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mViewHolder.timer.resume();
                            dialog.dismiss();
                        }
                    }));
        } else {
            mViewHolder.documentEditorView.setOriginalDocumentVisibility(!isOriginalDocumentVisible);
        }
    }

    private void evaluate() {
        // The elapsed time is read before the timer is stopped and kept in mElapsedSeconds for the
        // later save request.
        mElapsedSeconds = mViewHolder.timer.getElapsedSeconds();
        mViewHolder.timer.stop(false);

        // 收集每个编辑小部件中用户所复写的段落, 进行批卷
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.processing_message));
        // Each original passage is paired with the user's rewrite from the editor, so grading is
        // done passage by passage instead of on one joined text.
        PassagesEvaluationRequest request = new PassagesEvaluationRequest(
                mQuestionId, mViewHolder.documentEditorView.getOriginalDocumentPassageAndAnswerPairs(),
                mViewHolder.timer.getElapsedSeconds(), mAlreadyViewOriginalDocument);
        AnswerEvaluator evaluator = new AnswerEvaluator();
        // Grading is asynchronous; the progress dialog stays up until the listener fires, and only
        // then is the result sent to the server.
        evaluator.evaluateByPassagesAsync(request, new OnEvaluateCompletedListener() {
            @Override
            public void onEvaluateCompleted(EvaluationResult result) {
                dialog.dismiss();

                saveThenShowEvaluationResult(result);
            }
        });
    }

    /** 启动批卷报告页面 */
    private void startEvaluationReportActivity(SaveScoreMemorySubmitResult result,
                                               EvaluationResult evaluationResult) {
        // The report combines the local grading (correct rate and HTML diff) with the server's
        // reply (average speed, group level and reward coupon), plus the full answer and the
        // complete original text joined with newlines.
        MemoryReportInfo reportInfo = new MemoryReportInfo(mQuestionId, evaluationResult.getCorrectRate(),
                                                            result.avgSpeed, result.groupLevel,
                                                            mAlreadyViewOriginalDocument, true,result.rewardCoupon(),
                                                            mViewHolder.documentEditorView.getCompleteAnswer(),
                                                            mQuestionDetailInfo.getCompleteEnglishDocument("\n"),
                                                            evaluationResult.getHtmlDiff(), false);
        MemoryModuleHandler.startSaveScoreMemoryReportActivity(this, mUserPlanId, mDateSequence, mQuestionId, reportInfo);
        // RESULT_OK tells the activity that launched this one that a result was saved before this
        // screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 将批卷结果保存到服务端, 然后跳转到结果界面
     */
    private void saveThenShowEvaluationResult(final EvaluationResult result) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "正在处理，请稍候...");
        // The request carries the plan id and date sequence from the intent, so the server can
        // attach the score to that plan day.
        final SaveScoreMemorySubmitInfo requestData = new SaveScoreMemorySubmitInfo();
        requestData.userPlanId = mUserPlanId;
        requestData.dateSeq = mDateSequence;
        requestData.rate = result.getCorrectRate();
        requestData.questionId = mQuestionId;
        requestData.spendTime = mElapsedSeconds;
        requestData.answer = mViewHolder.documentEditorView.getCompleteAnswer();
        // 1: 查看过范文, 2: 未查看范文
        requestData.isLookAnswer = mAlreadyViewOriginalDocument ? 1 : 2;

        SaveScorePlanMemoryServiceContract contract = ServiceApi.getInstance().
                getServiceContract(SaveScorePlanMemoryServiceContract.class);
        // The user token authenticates the save; the submit button only reaches evaluate when the
        // token differs from the default token.
        contract.addReproductionResult(GloableParameters.userInfo.getToken(), requestData, new Callback<SaveScoreMemorySubmitResponse>() {
            @Override
            public void failure(RetrofitError error) {
                dialog.dismiss();

                // On failure the user stays on this screen with their answer intact, but the timer
                // has already been stopped in evaluate.
                String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error, "练习报告保存失败，请重试。");
                Toast.makeText(MemoryDocumentExerciseActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(SaveScoreMemorySubmitResponse response, Response response2) {
                dialog.dismiss();

                // A reply with no transport error can still be a logical failure; in that case the
                // server message is shown and no report is opened.
                if (!response.isSuccess()) {
                    Toast.makeText(MemoryDocumentExerciseActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                startEvaluationReportActivity(response.result, result);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent then loads
        // the new question in place of the old one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check keeps these lifecycle callbacks from touching the timer before findView
        // has created the holder.
        if(mViewHolder != null) {
            mViewHolder.timer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mViewHolder != null) {
            mViewHolder.timer.pause();
        }
    }

    private void reset() {
        // Clearing the flag lets a newly loaded question be scored again even if the sample text
        // of the previous one was viewed.
        mAlreadyViewOriginalDocument = false;
        mViewHolder.documentEditorView.reset();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // The question id is read from extras while the other two values go through
        // intent.getExtras(); both refer to the same bundle.
        mQuestionId = extras.getInt(ARG_QUESTION_ID, -1);
        mUserPlanId = intent.getExtras().getInt(ARG_USER_PLAN_ID, 0);
        mDateSequence = intent.getExtras().getInt(ARG_DATE_SEQUENCE, 0);
        loadQuestionDetailInfo(mQuestionId);
    }

    private void showBusyIndicator() {
        // The answer button and timer are hidden while loading so neither can be used before a
        // question exists.
        mViewHolder.tv_show_correct_answer.setVisibility(View.GONE);
        mViewHolder.timer.setVisibility(View.GONE);

        mViewHolder.dataContainerView.switchToBusyView();
    }

    private void loadQuestionDetailInfo(int questionId) {
        // The check uses the field rather than the parameter; both callers pass mQuestionId, so a
        // missing extra (-1) or a zero id throws here before any request is made.
        if (mQuestionId <= 0) {
            throw new IllegalArgumentException("questionId: question_id is invalid.");
        }

        showBusyIndicator();

        SaveScorePlanMemoryServiceContract contract = ServiceApi.getInstance().
                getServiceContract(SaveScorePlanMemoryServiceContract.class);
        contract.getReproduction(questionId,new Callback<SaveScoreMemoryQuestionDetailResponse>() {
            @Override
            public void success(SaveScoreMemoryQuestionDetailResponse response, Response response2) {
                if(!response.isSuccess()) {
                    Toast.makeText(MemoryDocumentExerciseActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    showRetryView();
                    return;
                }
                // Storing the detail is what makes back navigation ask for confirmation from now
                // on.
                mQuestionDetailInfo = response.result;
                showQuestion(mQuestionDetailInfo);
            }

            @Override
            public void failure(RetrofitError error) {
                String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                showRetryView();
            }
        });
    }

    private void showRetryView() {
        mViewHolder.tv_show_correct_answer.setVisibility(View.GONE);
        mViewHolder.timer.setVisibility(View.GONE);
        mViewHolder.dataContainerView.switchToRetryView();
        // stop(true) halts the timer when loading fails, so no time is counted while the retry
        // view is shown.
        mViewHolder.timer.stop(true);
    }

    /**
     * 向UI界面加载问题
     */
    private void showQuestion(final SaveScoreMemoryQuestionDetail questionInfo) {
        // A successful reply with a null result returns here, leaving the busy view showing.
        if(questionInfo == null) {
            return;
        }

        // The title shows the server's question number, so questionNumber 3 gives "第3题".
        setActivityTitle(String.format("第%d题", questionInfo.questionNumber));
        reset();

        mViewHolder.dataContainerView.switchToDataView();
        mViewHolder.tv_show_correct_answer.setVisibility(View.VISIBLE);
        mViewHolder.timer.setVisibility(View.VISIBLE);

        mViewHolder.documentEditorView.setSubmitButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Users holding only the default token are sent to login; no grading or saving
                    // happens, and the exercise stays open with the timer still running.
                    if (GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)) {
                        Intent intent = new Intent(MemoryDocumentExerciseActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "提交");
                    evaluate();
            }
        });
        // Passages are bound and the editor scrolled to the top before the timer starts, so timing
        // begins with a fresh, visible exercise.
        mViewHolder.documentEditorView.bindSaveScorePlanData(questionInfo.sampleList);
        mViewHolder.documentEditorView.scrollToTop();
        mViewHolder.timer.start();
    }

    private void setActivityTitle(String title) {
        mViewHolder.tv_action_bar_title.setText(title);
    }

    private class ViewHolder {
        public DataContainerView dataContainerView;

        public MemoryDocumentEditorView documentEditorView;
        public TextView tv_show_correct_answer;
        public TextView tv_action_bar_title;
        public TimerTextView timer;
        public ImageView backButton;
        /**
         * All views are looked up once here from the activity's content view, so the layout must
         * already be set by loadViewLayout.
         */
        public ViewHolder(Activity activity) {
            dataContainerView = (DataContainerView) activity.findViewById(R.id.dataContainerViewSaveScoreMemoryExercise);
            tv_action_bar_title = (TextView) activity.findViewById(R.id.tv_action_bar_title);
            documentEditorView = (MemoryDocumentEditorView) activity.findViewById(R.id.ev_memory_document_editor);
            tv_show_correct_answer = (TextView) activity.findViewById(R.id.tv_show_correct_answer);
            timer = (TimerTextView) activity.findViewById(R.id.timer);
            backButton = (ImageView) activity.findViewById(R.id.iv_back);
        }
    }
}
