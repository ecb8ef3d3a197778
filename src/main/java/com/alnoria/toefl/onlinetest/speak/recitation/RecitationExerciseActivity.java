/*
 * Runs one recitation question of an online test on top of ExerciseBaseActivity. It takes the
 * question from the intent, shows its text, starts CountTimeActivity, and sends the user's
 * evaluated recording to the server. The evaluation's pass flag is sent as isAble, and the
 * completeStatus in the server reply decides whether a tooltip leads to the next recitation
 * question or to the test result screen. Leaving early asks for confirmation and cancels the test
 * on the server first. Both navigation helpers call finish() before they start the next activity.
 */
package com.alnoria.toefl.onlinetest.speak.recitation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestQuestionInfo;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import com.alnoria.toefl.entity.OnlineTestSubmitResult;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.OnDialogDismissListener;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.speak.ExerciseBaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioRecorder;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 背诵题的练习界面。
 */

public class RecitationExerciseActivity extends ExerciseBaseActivity<OnlineTestQuestionInfo, OnlineTestSubmitResult, RecitationModuleHandler> {
    /**
     * Intent extra keys read in getArguments; the question detail extra must be a Serializable
     * OnlineTestQuestionDetail.
     */
    public static final String ARG_ONLINE_TEST_TYPE_ID = "arg_online_test_type_id";
    public static final String ARG_ORDER_DETAIL_NUMBER = "arg_order_detail_number";
    public static final String ARG_QUESTION_DETAIL = "arg_question_detail";

    private int mOnlineTestTypeId;
    private String mOrderDetailNumber;

    /**
     * Kept for its userProgressId, which submit dereferences, so the intent has to supply it
     * before a recording is submitted.
     */
    private OnlineTestQuestionDetail mResult;

    @Override
    protected void getArguments(Intent intent) {
        // Only the first entry of detailList is used. When the extra is missing or the list is
        // empty, mQuestionDetail and mQuestionId are not assigned here, and loadData reports
        // failure if mQuestionDetail is still null.
        mResult = (OnlineTestQuestionDetail) intent.getSerializableExtra(ARG_QUESTION_DETAIL);
        if (mResult != null && mResult.detailList.size() > 0) {
            mQuestionDetail = mResult.detailList.get(0);
            mQuestionId = mQuestionDetail.questionId;
        }
        // Defaults to -1 when the extra is absent; the value is passed unchanged to the server
        // calls and to result navigation.
        mOnlineTestTypeId = intent.getIntExtra(ARG_ONLINE_TEST_TYPE_ID, -1);
        mOrderDetailNumber = intent.getStringExtra(ARG_ORDER_DETAIL_NUMBER);
    }

    @Override
    protected RecitationModuleHandler getModuleHandler() {
        // 26 is the module id passed to ModuleManager; bindData uses the same number as its
        // request code.
        return ModuleManager.getInstance(this).getModuleHandler(26, RecitationModuleHandler.class);
    }

    @Override
    protected int getQualifiedPassCount() {
        return RecitationModuleHandler.PASS_REPEAT_COUNT;
    }

    @Override
    protected void loadData(OnOperationCompletedListener<Activity, OnlineTestQuestionInfo> onOperationCompletedListener) {
        // No network call is made: the question came with the intent, so the listener is answered
        // at once on this thread.
        if (mQuestionDetail != null) {
            onOperationCompletedListener.onOperationCompleted(this, true, mQuestionDetail, null);
        } else {
            onOperationCompletedListener.onOperationCompleted(this, false, null, null);
        }
    }

    @Override
    protected void bindData(OnlineTestQuestionInfo result) {
        super.bindData(result);
        mViewHolder.textViewTopic.setVisibility(View.VISIBLE);
        mViewHolder.textViewTopic.setText(result.content);
        // CountTimeActivity is started with request code 26 each time bindData runs, after the
        // question content is shown.
        Intent intent = new Intent(this, CountTimeActivity.class);
        startActivityForResult(intent, 26);
    }

    /**
     * 提交评测结果并等待服务器返回评测状态。
     *
     * @param evaluationResult          用户跟读录音的评测结果。
     * @param onOperationCompletedListener 当服务器返回评测状态时调用。
     */
    @Override
    protected void submit(final AudioRecorder.EvaluationResult evaluationResult, final OnOperationCompletedListener<Activity, OnlineTestSubmitResult> onOperationCompletedListener) {
        final boolean allQualified = evaluationResult.isPass();
        // Sent to the server as 1 when the evaluation passed and 0 otherwise.
        final int isAble = allQualified ? 1 : 0;
        // custom_exercise_id is an inherited field sent together with the progress, type and
        // question ids. Retrofit 1 runs these callbacks on the Android main thread by default, so
        // the listener may change views.
        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).
                addRecitationResult(GloableParameters.userInfo.getToken(), mResult.userProgressId, mOnlineTestTypeId, mQuestionId,
                        custom_exercise_id, isAble, new retrofit.Callback<OnlineTestSubmitResponse>() {
                            @Override
                            public void success(OnlineTestSubmitResponse onlineTestSubmitResponse, Response response) {
                                // An HTTP success can still carry a logical failure; isSuccess()
                                // tells them apart, and the server's error message is forwarded.
                                if (onlineTestSubmitResponse.isSuccess())
                                    onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, true, onlineTestSubmitResponse.result, null);
                                else
                                    onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null,
                                            onlineTestSubmitResponse.getErrorMessage());
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network and HTTP errors are turned into a user-facing message,
                                // so the listener always receives a string on failure.
                                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    @Override
    protected void submit(final AudioRecorder.EvaluationResult evaluationResult) {
        // The recorder stays disabled for the whole round trip, so a second recording cannot be
        // submitted while one is being evaluated.
        mViewHolder.audioRecorder.setEnabled(false);
        showTooltip(getString(R.string.evaluating));
        submit(evaluationResult, new OnOperationCompletedListener<Activity, OnlineTestSubmitResult>() {
            @Override
            public void onOperationCompleted(Activity activity, boolean success, final OnlineTestSubmitResult result, String errorMessage) {
                // reset() runs first for both outcomes, before any toast or tooltip.
                reset();
                if (!success) {
                    ToastUtil.show(RecitationExerciseActivity.this, errorMessage);
                } else {
                    // Routing by completeStatus: -1 shows the qualified tooltip and then the
                    // results, 2 shows the pass message and then the results, 1 shows the pass
                    // message and then the next question, and any other value shows the failure
                    // message and then the results. For example, a reply with completeStatus 1
                    // leads to gotoNextQuestion(result) once the tooltip dismisses itself.
                    switch (result.completeStatus) {
                        case -1: {
                            // The message is built from both the local evaluation and the server
                            // result through buildRecitationQualifiedTooltipMessage.
                            String tooltipMessage = getQualifiedTooltipMessage(evaluationResult, result);
                            DialogHelper.showAutoDismissTooltip(RecitationExerciseActivity.this, tooltipMessage, new OnDialogDismissListener() {
                                @Override
                                public void onDialogDismiss(Dialog dialog) {
                                    gotoOnlineTestResultActivity();
                                }
                            });
                        }

                        break;
                        case 2: {
                            DialogHelper.showAutoDismissTooltip(RecitationExerciseActivity.this, getString(R.string.msg_recitation_exercise_pass), new OnDialogDismissListener() {
                                @Override
                                public void onDialogDismiss(Dialog dialog) {
                                    gotoOnlineTestResultActivity();
                                }
                            });
                        }
                        break;
                        case 1: {
                            DialogHelper.showAutoDismissTooltip(RecitationExerciseActivity.this, getString(R.string.msg_recitation_exercise_pass), new OnDialogDismissListener() {
                                @Override
                                public void onDialogDismiss(Dialog dialog) {
                                    // This closes this activity and starts the next question, so
                                    // this activity does not stay in the back stack.
                                    gotoNextQuestion(result);
                                }
                            });
                        }
                        break;
                        default: {
                            DialogHelper.showAutoDismissTooltip(RecitationExerciseActivity.this, getString(R.string.msg_recitation_failed), new OnDialogDismissListener() {
                                @Override
                                public void onDialogDismiss(Dialog dialog) {
                                    gotoOnlineTestResultActivity();
                                }
                            });
                        }
                        break;
                    }
                }
            }
        });
    }

    private void gotoOnlineTestResultActivity() {
        // finish() only schedules closing, so starting the result screen from this context
        // afterwards still works, and the user cannot navigate back to this question.
        finish();
        ModuleManager.startOnlineTestResultActivity(this, mOnlineTestTypeId, mOrderDetailNumber);
    }

    private void gotoNextQuestion(OnlineTestSubmitResult result) {
        finish();
        // The server's submit result is handed on to start the next recitation exercise.
        RecitationModuleHandler.startOnlineTestRecitationExerciseActivity(this, mOnlineTestTypeId, mOrderDetailNumber, result);
    }

    @Override
    protected void showPassageText(int ignored) {
        // The argument is forwarded unchanged to the base helper.
        showRecitationPassageText(ignored);
    }

    @Override
    protected String getQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, OnlineTestSubmitResult onlineTestSubmitResult) {
        return buildRecitationQualifiedTooltipMessage(evaluationResult, onlineTestSubmitResult);
    }

    @Override
    protected boolean allowFinish() {
        // Returning false tells the base class not to finish now. The activity closes only if the
        // user confirms and the server accepts the cancel.
        DialogHelper.showConfirmDialog(this, "", getString(R.string.msg_confirm_give_up_online_test), new OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                cancelOnlineTest();
            }
        });
        return false;
    }

    private void cancelOnlineTest() {
        // The progress dialog stays up until the cancel call returns, and both callbacks dismiss
        // it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.processing_message));
        ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).
                cancel(GloableParameters.userInfo.getToken(), mOnlineTestTypeId, mOrderDetailNumber, new retrofit.Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        dialog.dismiss();
                        // When the server rejects the cancel, the user stays on this question and
                        // sees a toast.
                        if (apiResponse.isSuccess()) {
                            gotoOnlineTestResultActivity();
                        } else {
                            ToastUtil.show(RecitationExerciseActivity.this, apiResponse.getErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dialog.dismiss();
                        ToastUtil.show(RecitationExerciseActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                    }
                });
    }

    @Override
    public boolean allowShowPassCount() {
        return false;
    }

    @Override
    protected String getEvaluationResultTooltipMessage(AudioRecorder.EvaluationResult evaluationResult) {
        // Returns null, so this screen supplies no per-evaluation tooltip text; feedback comes
        // from the server-driven tooltips in submit.
        return null;
    }

    @Override
    protected void startReportActivity(int position) {

    }

    @Override
    protected boolean allowSubmit(AudioRecorder.EvaluationResult evaluationResult) {
        // Every evaluation is submitted, pass or not; the outcome reaches the server as isAble
        // instead of blocking submission.
        return true;
    }
}
