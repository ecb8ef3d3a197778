/*
 * Runs a free-text reproduction exercise for one question and submits the result. handleIntent
 * reads the question id and pass-through extras, then loadQuestionDetailInfo fetches the detail
 * while a ViewFlipper switches between loading, retry and editor views. showQuestion binds the
 * passages and starts the timer. The timer is paused during confirmation dialogs and in onPause,
 * and resumed in onResume. Submit needs a logged-in token. It evaluates the answer locally and
 * asynchronously, posts the score, time and look-answer flag to the server, then opens the report
 * and finishes with RESULT_OK.
 */
package com.alnoria.toefl.view.activities.memory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.RetryView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.MemoryDocumentSubmitInfo;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.entity.MemoryQuestionSubmitResponse;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.utils.AlertDialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MemoryDocumentEditorView;
import com.alnoria.toefl.widgets.TimerTextView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemoryDocumentExerciseActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MemoryDocumentExerciseActivity";

    public static final String ARG_QUESTION_ID = "question_id";

    /**
     * Child indices of vf_memory_document_editor_container; they must match the order of that
     * ViewFlipper's children in the layout.
     */
    private static final int VIEW_INDEX_CONTENT_VIEW = 0;
    private static final int VIEW_INDEX_RETRY = 1;
    private static final int VIEW_INDEX_LOADING = 2;

    private ViewHolder mViewHolder;

    /**
     * Read from ARG_QUESTION_ID with -1 as default; loadQuestionDetailInfo rejects values of zero
     * or less.
     */
    private int mQuestionId;
    /**
     * These three extras pass through untouched. custom_exercise_id and from (as plan day id) go
     * into the submission, OriginName becomes the title, and all three are forwarded to the report
     * screen.
     */
    private int custom_exercise_id;
    private String OriginName;
    private int from;

    /**
     * Null until a detail load succeeds; confirmFinish uses null to exit without asking.
     */
    private MemoryQuestionDetail mQuestionDetailInfo;

    /**
     * Once set it stays true until reset() for the next question. It is submitted as
     * is_look_answer 1 (looked) or 2 (not looked) and also goes into the report.
     */
    private boolean mAlreadyViewOriginalDocument = false;

    /**
     * Captured in evaluate() before the timer stops and sent as spend_time.
     */
    private int mElapsedSeconds = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_memory_document);
        // The title is shown in tv_action_bar_title instead of the action bar.
        getSupportActionBar().hide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                confirmFinish();
                break;

            case R.id.tv_show_correct_answer:
                showOrHideOriginalDocument();
                break;

            default:
                // DO NOTHING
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

        mViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionDetailInfo(mQuestionId);
            }
        });
    }

    @Override
    protected void init() {
        setName(TAG);
        handleIntent(getIntent());
    }

    @Override
    protected boolean backPress() {
        // Back press takes the same confirmation path as the back icon.
        confirmFinish();
        return true;
    }

    private void confirmFinish() {
        // Nothing to lose while loading or after a failed load, so no dialog is shown.
        if (mQuestionDetailInfo == null) {
            // Exit when data hasn't been loaded.
            finish();
            return;
        }

        // Paused so time spent in the dialog is not counted. Cancel and any dismissal resume it.
        mViewHolder.timer.pause();
        DialogHelper.showAlertDialog(this, "退出将不保存练习进度, 确定要退出?",
                new AlertDialogButton(DialogInterface.BUTTON_POSITIVE,
                        getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }), new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE,
                        getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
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
        // Read before any dialog. It is used only by the toggle branch, after the user has already
        // accepted once.
        boolean isVisible = mViewHolder.documentEditorView.isOriginalDocumentVisible();
        // Ask the user if he want to view the original document if he just visit the activity.
        // Because it will affect score rating.
        if (!mAlreadyViewOriginalDocument) {
            MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "全文复写看范文");
            mViewHolder.timer.pause();
            DialogHelper.showAlertDialog(this, "您确定要查看范文, 查看范文后不能统计您的成绩",
                    new AlertDialogButton(DialogInterface.BUTTON_POSITIVE,
                            getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mViewHolder.timer.resume();
                            mAlreadyViewOriginalDocument = true;
                            mViewHolder.documentEditorView.setOriginalDocumentVisibility(true);
                        }
                    }), new AlertDialogButton(DialogInterface.BUTTON_NEGATIVE,
                            getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mViewHolder.timer.resume();
                            dialog.dismiss();
                        }
                    }));
        } else {
            mViewHolder.documentEditorView.setOriginalDocumentVisibility(!isVisible);
        }
    }

    private void evaluate() {
        // Elapsed time is captured before stopping the timer; this value is what gets submitted.
        mElapsedSeconds = mViewHolder.timer.getElapsedSeconds();
        mViewHolder.timer.stop(false);
        final ProgressDialog dialog = ProgressDialog.show(this, "", "正在处理，请稍候...");

        // Pairs each original passage with the user's answer so the evaluator can compare them.
        PassagesEvaluationRequest evaluationRequest =
                new PassagesEvaluationRequest(mQuestionId, mViewHolder.documentEditorView.getOriginalDocumentPassageAndAnswerPairs(),
                        mViewHolder.timer.getElapsedSeconds(), mAlreadyViewOriginalDocument);
        // Runs asynchronously. The listener closes this dialog and then opens a second one for the
        // server save.
        new AnswerEvaluator().evaluateByPassagesAsync(evaluationRequest, new OnEvaluateCompletedListener() {
            @Override
            public void onEvaluateCompleted(EvaluationResult evaluationResult) {
                dialog.dismiss();
                saveThenShowEvaluationResult(evaluationResult);
            }
        });
    }

    private void startEvaluationReportActivity(MemoryQuestionSubmitResponse submitResponse,
                                               EvaluationResult evaluationResult) {
        // Correct rate and HTML diff come from the local evaluation, average speed, group level
        // and reward flag from the server response, and the answer text from the editor.
        MemoryReportInfo reportInfo = new MemoryReportInfo(mQuestionId,
                evaluationResult.getCorrectRate(),
                submitResponse.avg_speed, submitResponse.group_level,
                mAlreadyViewOriginalDocument, true, submitResponse.is_reward_coupon,
                mViewHolder.documentEditorView.getCompleteAnswer(),
                mQuestionDetailInfo.getCompleteEnglishDocument("\n"),
                evaluationResult.getHtmlDiff(), false);

        // Report opened with this exercise's custom id, origin name and from value. RESULT_OK then
        // tells the caller a submission was saved before this screen closes.
        MemoryQuestionRepository.startEvaluationReportActivity(this, reportInfo, false, custom_exercise_id, OriginName, from);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Save documentEditorView content then show the evaluation result.
     *
     * @param evaluationResult The evaluation result to show.
     */
    private void saveThenShowEvaluationResult(final EvaluationResult evaluationResult) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "正在处理，请稍候...");

        MemoryDocumentSubmitInfo memoryDocumentSubmitInfo = new MemoryDocumentSubmitInfo();
        memoryDocumentSubmitInfo.reproduction_question_id = mQuestionId;
        // 1 means the original was viewed, 2 means it was not.
        memoryDocumentSubmitInfo.is_look_answer = mAlreadyViewOriginalDocument ? 1 : 2;
        memoryDocumentSubmitInfo.question_rate = evaluationResult.getCorrectRate();
        memoryDocumentSubmitInfo.spend_time = mElapsedSeconds;
        memoryDocumentSubmitInfo.custom_exercise_id = custom_exercise_id;
        memoryDocumentSubmitInfo.answer_content = mViewHolder.documentEditorView.getCompleteAnswer();
        memoryDocumentSubmitInfo.setStartTime(getStartTime());
        memoryDocumentSubmitInfo.setEndTime(TimeUtil.getCurrentTimeString());
        memoryDocumentSubmitInfo.setPlanDayId(from);


        ServiceApi.getInstance()
                .getServiceContract(MemoryQuestionServiceContract.class)
                .submitCompleteDocument(memoryDocumentSubmitInfo, new retrofit.Callback<MemoryQuestionSubmitResponse>() {
                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        // On failure the activity stays open with the answer still in the editor.
                        // Pressing submit again re-runs both evaluation and save.
                        String errorMsg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error, "练习报告保存失败，请重试。");
                        ToastUtil.show(MemoryDocumentExerciseActivity.this, errorMsg);
                    }

                    @Override
                    public void success(MemoryQuestionSubmitResponse submitResponse, Response response) {
                        dialog.dismiss();

                        startEvaluationReportActivity(submitResponse, evaluationResult);
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for this running activity replaces the question and reloads it.
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guard so lifecycle callbacks do nothing before findView has built the holder.
        if (mViewHolder != null) {
            mViewHolder.timer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewHolder != null) {
            mViewHolder.timer.pause();
        }
    }

    /**
     * Clears the look-answer flag and the editor so a newly loaded question starts fresh.
     */
    private void reset() {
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

        mQuestionId = extras.getInt(ARG_QUESTION_ID, -1);
        // Missing extras fall back to 0 for the ints and null for OriginName.
        custom_exercise_id = extras.getInt("custom_exercise_id");
        OriginName = extras.getString("OriginName");
        from = extras.getInt("from");
        loadQuestionDetailInfo(mQuestionId);
    }

    private void showBusyIndicator() {
        // The answer toggle and timer are hidden while nothing is loaded, so they cannot be used
        // on an empty editor.
        mViewHolder.tv_show_correct_answer.setVisibility(View.GONE);
        mViewHolder.timer.setVisibility(View.GONE);
        mViewHolder.viewFlipperContainer.setDisplayedChild(VIEW_INDEX_LOADING);
    }

    /**
     * Load question detail info asynchronously.
     */
    private void loadQuestionDetailInfo(final int questionId) {
        // A missing or non-positive id throws here, before the loading view is shown or any
        // request is made.
        if (mQuestionId <= 0) {
            throw new IllegalArgumentException("questionId: question_id is invalid.");
        }

        showBusyIndicator();
        ServiceApi.getInstance()
                .getServiceContract(MemoryQuestionServiceContract.class)
                .getQuestionDetail(questionId, new retrofit.Callback<MemoryQuestionDetail>() {
                    @Override
                    public void failure(RetrofitError error) {
                        String errorMsg = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        // After the toast the retry view is shown; tapping it calls this method
                        // again with the same id.
                        showRetryView();
                    }

                    @Override
                    public void success(MemoryQuestionDetail memoryQuestionDetailInfo, Response response) {
                        mQuestionDetailInfo = memoryQuestionDetailInfo;
                        showQuestion(mQuestionDetailInfo);
                    }
                });
    }

    private void showRetryView() {
        mViewHolder.tv_show_correct_answer.setVisibility(View.GONE);
        mViewHolder.timer.setVisibility(View.GONE);
        mViewHolder.viewFlipperContainer.setDisplayedChild(VIEW_INDEX_RETRY);
        // Stops the timer so no time is counted while the retry view is shown.
        mViewHolder.timer.stop(true);
    }

    private void showQuestion(MemoryQuestionDetail question) {
        if (question == null) {
            return;
        }

        // OriginName may be null if the extra was absent.
        setActivityTitle(OriginName);

        // Reset runs before binding, so a reload or new question does not keep the previous flag
        // or answers.
        reset();

        mViewHolder.viewFlipperContainer.setDisplayedChild(VIEW_INDEX_CONTENT_VIEW);
        mViewHolder.tv_show_correct_answer.setVisibility(View.VISIBLE);
        mViewHolder.timer.setVisibility(View.VISIBLE);

        mViewHolder.documentEditorView.setSubmitButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The default token means no user is logged in. The tap then only opens the login
            	// screen and nothing is evaluated.
            	if(GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN)){
            		Intent intent = new Intent(MemoryDocumentExerciseActivity.this,LoginActivity.class);
            		startActivity(intent);
            	} else {
            		MobclickAgent.onEvent(getApplicationContext(), "记忆复写", "提交");
                    evaluate();
            	}
            }
        });

        // Binds the passages and scrolls to the top so each load starts at the first passage.
        mViewHolder.documentEditorView.bindData(question.getReproduction_samples());
        mViewHolder.documentEditorView.scrollToTop();

        // The timer starts only once content is visible, so loading time is never counted.
        mViewHolder.timer.start();
    }

    private void setActivityTitle(String OriginName) {
    	mViewHolder.tv_action_bar_title.setText(OriginName);
    }


    /**
     * Holds the views looked up once in findView, after setContentView has run in loadViewLayout.
     */
    private class ViewHolder {
        public TextView tv_action_bar_title;
        public MemoryDocumentEditorView documentEditorView;
        public TextView tv_show_correct_answer;

        public ViewFlipper viewFlipperContainer;

        public RetryView retryView;

        public TimerTextView timer;

        public ImageView backButton;

        public ViewHolder(Activity rootView) {
            tv_action_bar_title = (TextView) rootView.findViewById(R.id.tv_action_bar_title);
            viewFlipperContainer = (ViewFlipper) rootView.findViewById(R.id.vf_memory_document_editor_container);
            documentEditorView = (MemoryDocumentEditorView) rootView.findViewById(R.id.ev_memory_document_editor);
            tv_show_correct_answer = (TextView) rootView.findViewById(R.id.tv_show_correct_answer);
            timer = (TimerTextView) rootView.findViewById(R.id.timer);
            retryView = (RetryView) rootView.findViewById(R.id.memory_document_editor_retry);
            backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        }
    }
}
