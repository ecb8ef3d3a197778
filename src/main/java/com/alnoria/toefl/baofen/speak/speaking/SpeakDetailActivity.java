/*
 * Fills in the hooks of QuestionDetailBaseActivity for the speak module of a score plan. It
 * fetches the question content from the server and reports it through the given listener. It
 * starts the exercise screen with the same plan id, date sequence and question id that the base
 * class holds.
 */
package com.alnoria.toefl.baofen.speak.speaking;

import android.app.Activity;

import com.alnoria.toefl.api.SaveScorePlanSpeakServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.DeaconContent;
import com.alnoria.toefl.entity.DeaconDetail;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;
import com.alnoria.toefl.view.activities.speak.QuestionDetailBaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpeakDetailActivity extends QuestionDetailBaseActivity<DeaconContent, SpeakModuleHandler> {

    @Override
    public SpeakModuleHandler getModuleHandler() {
        // Looks up the handler registered under module id 23, the same id the exercise screen
        // uses, so both screens resolve the handler the same way.
        return ModuleManager.getInstance(this).getModuleHandler(23, SpeakModuleHandler.class);
    }

    @Override
    protected int getQualifiedPassCount() {
        return SpeakModuleHandler.SAVE_SCORE_PASS_SPEAK_COUNT;
    }

    @Override
    public boolean allowShowPassCount() {
        return true;
    }

    @Override
    public void startExerciseActivity() {
        // The three ids held by the base class are passed on unchanged, so the exercise screen
        // opens the same question in the same plan and day.
        SpeakModuleHandler.startSaveScoreSpeakExerciseActivity(this, mUserPlanId, mDateSequence, mQuestionId);
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, DeaconContent> onOperationCompletedListener) {
        // The request is asynchronous; Retrofit calls either success or failure, and each path
        // calls the listener once with the activity, a success flag, the content or null, and an
        // error message or null.
        ServiceApi.getInstance().getServiceContract(SaveScorePlanSpeakServiceContract.class).getReading(GloableParameters.userInfo.getToken(), mQuestionId,
                mUserPlanId,new Callback<DeaconDetail>() {

                    @Override
                    public void success(DeaconDetail deaconDetail, Response response) {
                        // A response that arrives but reports failure is passed on as an error
                        // carrying the server's message and no content.
                        if (!deaconDetail.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SpeakDetailActivity.this, false, null, deaconDetail.getErrorMessage());
                            return;
                        }
                        onOperationCompletedListener.onOperationCompleted(SpeakDetailActivity.this, true, deaconDetail.result, null);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Network or parsing failures become a user-facing message through
                        // ServiceApiErrorHandler rather than the raw Retrofit error.
                        onOperationCompletedListener.onOperationCompleted(SpeakDetailActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(retrofitError));
                    }
                });
    }
}
