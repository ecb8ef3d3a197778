/*
 * Drives the speak-module exercise screen of a score plan by filling in the hooks of
 * ExerciseBaseActivity. It loads the question content, submits a finished attempt and opens the
 * report screen. Loading and submitting both use the plan id, date sequence and question id held
 * by the base class. Both report back through the listener with a success flag, a result and an
 * error message. The tooltip and submit-permission hooks delegate to shared speak-module helpers
 * and read exerciseAmount from mQuestionDetail, so they depend on the question having been loaded
 * first.
 */
package com.alnoria.toefl.baofen.speak.speaking;

import android.app.Activity;

import com.alnoria.toefl.api.SaveScorePlanSpeakServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.DeaconContent;
import com.alnoria.toefl.entity.DeaconDetail;
import com.alnoria.toefl.entity.SaveScoreSpeakSubmitResponse;
import com.alnoria.toefl.entity.SaveScoreSpeakSubmitResult;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;
import com.alnoria.toefl.view.activities.speak.ExerciseBaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioRecorder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpeakExerciseActivity extends ExerciseBaseActivity<DeaconContent, SaveScoreSpeakSubmitResult, SpeakModuleHandler> {

    @Override
    protected SpeakModuleHandler getModuleHandler() {
        // Same module id 23 as the detail screen, so both screens work with the same handler.
        return ModuleManager.getInstance(this).getModuleHandler(23, SpeakModuleHandler.class);
    }

    @Override
    protected void startReportActivity(int previousInputType) {
        // A previousInputType of exactly 1 becomes true in the last argument of the report launch;
        // every other value, such as 0 or 2, passes false.
        SpeakModuleHandler.startSaveScoreSpeakReportActivity(this, mUserPlanId, mDateSequence, mQuestionId
                , previousInputType == 1);
    }

    @Override
    protected int getQualifiedPassCount() {
        // Pass threshold shared with the detail screen, so both screens count passes against the
        // same number.
        return SpeakModuleHandler.SAVE_SCORE_PASS_SPEAK_COUNT;
    }

    @Override
    public boolean allowShowPassCount() {
        return true;
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, DeaconContent> onOperationCompletedListener) {
        // Same request and result mapping as the detail screen, so this screen fetches its own
        // copy of the question content instead of receiving it from there.
        ServiceApi.getInstance().getServiceContract(SaveScorePlanSpeakServiceContract.class).getReading(GloableParameters.userInfo.getToken(), mQuestionId,
                mUserPlanId, new Callback<DeaconDetail>() {

                    @Override
                    public void success(DeaconDetail deaconDetail, Response response) {
                        if (!deaconDetail.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, deaconDetail.getErrorMessage());
                            return;
                        }
                        onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, true, deaconDetail.result, null);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError));
                    }
                });
    }

    @Override
    protected void submit(AudioRecorder.EvaluationResult result, final OnOperationCompletedListener<Activity, SaveScoreSpeakSubmitResult> onOperationCompletedListener) {
        // Sends the token, plan id, date sequence and question id to addReadingResult; on success
        // the listener receives the server's SaveScoreSpeakSubmitResult, the same type
        // getQualifiedTooltipMessage takes as its second argument.
        ServiceApi.getInstance().getServiceContract(SaveScorePlanSpeakServiceContract.class).addReadingResult(GloableParameters.userInfo.getToken(),
                mUserPlanId, mDateSequence, mQuestionId, new Callback<SaveScoreSpeakSubmitResponse>() {

                    @Override
                    public void success(SaveScoreSpeakSubmitResponse saveScoreSpeakSubmitResponse, Response response) {
                        // A reply that arrives but reports failure is forwarded as an error with
                        // the server's message and a null result.
                        if (!saveScoreSpeakSubmitResponse.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, saveScoreSpeakSubmitResponse.getErrorMessage());
                        } else {
                            onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, true, saveScoreSpeakSubmitResponse.result, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Network or parsing failures are turned into a user-facing message,
                        // matching the handling in loadData.
                        onOperationCompletedListener.onOperationCompleted(SpeakExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError));
                    }
                });
    }

    @Override
    protected String getQualifiedTooltipMessage(AudioRecorder.EvaluationResult result, SaveScoreSpeakSubmitResult submitResult) {
        // Message text comes from a speak-module helper, built from the local evaluation together
        // with the server's submit result.
        return buildSpeakModuleQualifiedTooltipMessage(result, submitResult);
    }

    @Override
    protected String getEvaluationResultTooltipMessage(AudioRecorder.EvaluationResult result) {
        // Passes the loaded question's exerciseAmount with the evaluation, so mQuestionDetail must
        // already be set by a successful load or this throws a NullPointerException.
        return buildSpeakModuleEvaluationResultTooltipMessage(mQuestionDetail.exerciseAmount, result);
    }

    @Override
    protected boolean allowSubmit(AudioRecorder.EvaluationResult result) {
        // Whether submitting is allowed depends on the same exerciseAmount and evaluation, so it
        // has the same requirement that the question content be loaded.
        return speakModuleAllowSubmit(mQuestionDetail.exerciseAmount, result);
    }
}
