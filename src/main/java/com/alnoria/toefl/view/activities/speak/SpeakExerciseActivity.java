/*
 * Runs the speaking exercise for one question on top of ExerciseBaseActivity. It fetches the same
 * reading detail that the detail screen uses and submits a completed attempt through
 * addReadingResult. It also delegates the submit check and tooltip texts to the base's
 * speak-module helpers, passing them the loaded exerciseAmount. The report screen receives the
 * score together with the ids and OriginName carried from the intent. Back navigation asks for
 * confirmation before leaving, and cleanup runs when the activity is destroyed.
 */
package com.alnoria.toefl.view.activities.speak;

import android.app.Activity;
import android.view.View;

import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.SpeakServiceContract;
import com.alnoria.toefl.entity.DeaconContent;
import com.alnoria.toefl.entity.DeaconDetail;
import com.alnoria.toefl.entity.FreeExerciseSpeakSubmitResponse;
import com.alnoria.toefl.entity.FreeExerciseSpeakSubmitResult;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioRecorder;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpeakExerciseActivity
        extends ExerciseBaseActivity<DeaconContent, FreeExerciseSpeakSubmitResult, SpeakModuleHandler> {
    @Override
    protected SpeakModuleHandler getModuleHandler() {
        // This uses the same module id and handler class as SpeakDetailActivity, so both screens
        // share one handler.
        return ModuleManager.getInstance(this).getModuleHandler(23, SpeakModuleHandler.class);
    }

    /**
     * Returning true after only showing the dialog keeps the activity open until the user confirms
     * in the dialog.
     */
    @Override
    protected boolean backPress() {
        showDialog();
        return true;
    }

    /**
     * Confirming dismisses the dialog, empties the two global lists in GloableParameters and
     * finishes. Cancelling only dismisses the dialog and the exercise continues.
     */
    private void showDialog() {
        MyDialog.showDgLisVocSave(SpeakExerciseActivity.this, "退出做题页", "退出将不保存练习进度," , "是否确认退出?" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
                GloableParameters.grammerRList.clear();
                GloableParameters.gIds.clear();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    @Override
    protected void startReportActivity(int score) {
        mModuleHandler.startSpeakReportActivity(mQuestionId, score, custom_exercise_id, from,OriginName);
    }

    @Override
    public boolean allowShowPassCount() {
        return true;
    }

    @Override
    protected int getQualifiedPassCount() {
        // This returns a fixed qualified count of 1 for the exercise screen.
        return 1;
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, DeaconContent> onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(SpeakServiceContract.class)
                .getReading(mQuestionId, new retrofit.Callback<DeaconDetail>() {
                    @Override
                    public void success(DeaconDetail deaconDetail, Response response) {
                        // A server-side failure and a transport error both reach the listener with
                        // a null result, differing only in where the message comes from.
                        if (!deaconDetail.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, deaconDetail.getErrorMessage());
                            return;
                        }
                        onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, true, deaconDetail.result, null);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, errorMessage);
                    }
                });
    }

    /**
     * The request carries the question id, custom exercise id, from value and the time window from
     * getStartTime to the current time string. The listener gets the parsed result or an error
     * message.
     */
    @Override
    protected void submit(AudioRecorder.EvaluationResult evaluationResult, final OnOperationCompletedListener<Activity, FreeExerciseSpeakSubmitResult> onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(SpeakServiceContract.class)
                .addReadingResult(mQuestionId, custom_exercise_id, from,
                        getStartTime(),
                        TimeUtil.getCurrentTimeString(),
                        new retrofit.Callback<FreeExerciseSpeakSubmitResponse>() {

                            @Override
                            public void success(FreeExerciseSpeakSubmitResponse freeExerciseSpeakSubmitResponse, Response response) {
                                // Submission failures are reported through the same listener shape
                                // as loading, with a null result and a message.
                                if (!freeExerciseSpeakSubmitResponse.isSuccess()) {
                                    onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, freeExerciseSpeakSubmitResponse.getErrorMessage());
                                    return;
                                }

                                onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, true, freeExerciseSpeakSubmitResponse.result, null);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                                onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, errorMessage);
                            }
                        });
    }

    @Override
    protected String getQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, FreeExerciseSpeakSubmitResult submitResult) {
        return buildSpeakModuleQualifiedTooltipMessage(evaluationResult, submitResult);
    }

    @Override
    protected String getEvaluationResultTooltipMessage(AudioRecorder.EvaluationResult evaluationResult) {
        // This reads mQuestionDetail directly, so it relies on the detail having been loaded
        // before any evaluation result arrives.
        return buildSpeakModuleEvaluationResultTooltipMessage(mQuestionDetail.exerciseAmount, evaluationResult);
    }

    @Override
    protected boolean allowSubmit(AudioRecorder.EvaluationResult evaluationResult) {
        // Whether an attempt may be submitted depends on the loaded exercise amount as well as on
        // the evaluation result.
        return speakModuleAllowSubmit(mQuestionDetail.exerciseAmount, evaluationResult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup runs after super.onDestroy, so it happens whether the activity was closed by the
        // dialog or by the system.
        cleanUpBeforeActivityFinish();
    }
}
