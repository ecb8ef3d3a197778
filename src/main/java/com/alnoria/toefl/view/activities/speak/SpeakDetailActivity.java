/*
 * Supplies the speaking-question detail screen with its module handler (id 23) and fetches the
 * question through the speak service's getReading call. Its callback maps the response onto the
 * base class's completion listener: a server-reported failure passes the response's error message,
 * and a transport error passes a user-friendly message from ServiceApiErrorHandler. The pass count
 * is always shown and uses SpeakModuleHandler.PASS_SPEAK_COUNT as the qualified count.
 */
package com.alnoria.toefl.view.activities.speak;

import android.app.Activity;

import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.SpeakServiceContract;
import com.alnoria.toefl.entity.DeaconContent;
import com.alnoria.toefl.entity.DeaconDetail;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpeakDetailActivity extends QuestionDetailBaseActivity<DeaconContent, SpeakModuleHandler> {
    @Override
    public SpeakModuleHandler getModuleHandler() {
        return ModuleManager.getInstance(this).getModuleHandler(23, SpeakModuleHandler.class);
    }

    @Override
    protected int getQualifiedPassCount() {
        return SpeakModuleHandler.PASS_SPEAK_COUNT;
    }

    @Override
    public void startExerciseActivity() {
        // This forwards the ids and OriginName read by the base class's handleIntent, so the
        // exercise screen opens on the same question and source.
        mModuleHandler.startSpeakExerciseActivity(mQuestionId, custom_exercise_id, from,OriginName);
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, DeaconContent> onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(SpeakServiceContract.class)
                .getReading(mQuestionId, new retrofit.Callback<DeaconDetail>() {
                    @Override
                    public void success(DeaconDetail deaconDetail, Response response) {
                        // A response can arrive yet still report failure. That case passes a null
                        // detail, so the base class shows a toast and the retry view.
                        if (!deaconDetail.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(SpeakDetailActivity.this, false, null, deaconDetail.getErrorMessage());
                            return;
                        }

                        // The result is handed to the base class, which stores it and starts the
                        // audio download.
                        onOperationCompletedListener.onOperationCompleted(SpeakDetailActivity.this, true, deaconDetail.result, null);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        onOperationCompletedListener.onOperationCompleted(SpeakDetailActivity.this, false, null, errorMessage);
                    }
                });
    }

    @Override
    public boolean allowShowPassCount() {
        return true;
    }
}
