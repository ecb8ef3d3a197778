/*
 * Supplies the recitation-specific hooks of a generic exercise screen: fetching the question,
 * submitting an evaluated recording, opening the report and building tooltip text. Loading and
 * submitting both go through the service layer and report back through a completion listener as a
 * success flag, the data and an error message. The inherited plan id, date sequence and question
 * id are used by the load, the submit and the report launch, so every request targets the same
 * question. Every evaluation result may be submitted, and no evaluation tooltip is supplied.
 */
package com.alnoria.toefl.baofen.speak.recitation;

import android.app.Activity;

import com.alnoria.toefl.api.RecitationServiceContract;
import com.alnoria.toefl.api.SaveScoreRecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.RecitationQuestionDetail;
import com.alnoria.toefl.entity.RecitationQuestionDetailResponse;
import com.alnoria.toefl.entity.SaveScoreRecitationSubmitResponse;
import com.alnoria.toefl.entity.SaveScoreRecitationSubmitResult;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.view.activities.speak.ExerciseBaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.AudioRecorder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecitationExerciseActivity extends ExerciseBaseActivity<RecitationQuestionDetail,SaveScoreRecitationSubmitResult, RecitationModuleHandler> {

    @Override
    protected RecitationModuleHandler getModuleHandler() {
        // Same module key and handler type as the detail screen uses.
        return ModuleManager.getInstance(this).getModuleHandler(26, RecitationModuleHandler.class);
    }

    @Override
    protected void startReportActivity(int reportType) {
        // Only a report type of 1 becomes true for the last argument; any other value, such as 0
        // or 2, opens the report with false.
        RecitationModuleHandler.startSaveScoreRecitationReportActivity(this, mUserPlanId, mDateSequence, mQuestionId
                , reportType == 1);
    }

    @Override
    protected int getQualifiedPassCount() {
        return RecitationModuleHandler.PASS_REPEAT_COUNT;
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, RecitationQuestionDetail> onOperationCompletedListener) {
        // Same fetch as the detail screen: a server-side failure passes its error message, a
        // transport failure passes a readable message from the error handler, and only success
        // hands over response.result.
        ServiceApi.getInstance().getServiceContract(RecitationServiceContract.class).getRecitation(mQuestionId, new Callback<RecitationQuestionDetailResponse>() {
            @Override
            public void success(RecitationQuestionDetailResponse response, Response response2) {
                if (!response.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, response.getErrorMessage());
                    return;
                }
                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, true, response.result, null);
            }

            @Override
            public void failure(RetrofitError e) {
                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(e));
            }
        });
    }

    @Override
    protected boolean allowSubmit(AudioRecorder.EvaluationResult result) {
        // Submission is never blocked here, whether the recording passed or not; the pass state
        // travels in the request instead.
        return true;
    }

    @Override
    protected String getEvaluationResultTooltipMessage(AudioRecorder.EvaluationResult result) {
        // No tooltip text is given for a raw evaluation result.
        return null;
    }

    @Override
    public boolean allowShowPassCount(){
        return false;
    }

    @Override
    protected void submit(AudioRecorder.EvaluationResult result, final OnOperationCompletedListener<Activity, SaveScoreRecitationSubmitResult> onOperationCompletedListener) {
        // Sends the user's token, the plan id, date sequence and question id, and the pass flag as
        // an int; a passed recording posts 1, any other posts 0.
        ServiceApi.getInstance()
                .getServiceContract(SaveScoreRecitationServiceContract.class)
                .addRecitationResult(GloableParameters.userInfo.getToken(),
                        mUserPlanId,
                        mDateSequence,
                        mQuestionId,
                        result.isPass() ? 1 : 0,
                        new Callback<SaveScoreRecitationSubmitResponse>() {
                    @Override
                    public void success(SaveScoreRecitationSubmitResponse response, Response response2) {
                        // As with loading, a reply carrying a failure flag produces false with
                        // null data and the server's message, and only a successful reply passes
                        // its result on.
                        if (!response.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, response.getErrorMessage());
                            return;
                        }
                        onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, true, response.result, null);
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null,
                                ServiceApiErrorHandler.getUserFriendlyErrorMessage(e));
                    }
                });
    }

    @Override
    protected void showPassageText(int index) {
        // Both text hooks delegate to recitation helpers inherited from the base class.
        showRecitationPassageText(index);
    }

    @Override
    protected String getQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, SaveScoreRecitationSubmitResult result) {
        return buildRecitationQualifiedTooltipMessage( evaluationResult, result);
    }

}
