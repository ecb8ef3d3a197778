/*
 * Shows a recitation question's detail page on top of QuestionDetailBaseActivity. The base class
 * calls back into this class for the question data, the module handler, the qualified pass count
 * and the start of the exercise screen. Question data comes from one Retrofit request, and its
 * outcome goes to the base class's listener. The exercise is started with this screen's intent
 * extras passed on.
 */
package com.alnoria.toefl.view.activities.recitation;

import android.app.Activity;
import android.os.Bundle;

import com.alnoria.toefl.api.RecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.RecitationQuestionDetail;
import com.alnoria.toefl.entity.RecitationQuestionDetailResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.view.activities.speak.QuestionDetailBaseActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecitationDetailActivity extends QuestionDetailBaseActivity<RecitationQuestionDetail, RecitationModuleHandler> {
    @Override
    public boolean allowShowPassCount() {
        return false;
    }

    /**
     * Looked up under key 26 with the RecitationModuleHandler class; the exercise activity asks
     * for the same key and class.
     */
    @Override
    public RecitationModuleHandler getModuleHandler() {
        return ModuleManager.getInstance(this).getModuleHandler(26, RecitationModuleHandler.class);
    }

    @Override
    protected int getQualifiedPassCount() {
        return RecitationModuleHandler.PASS_REPEAT_COUNT;
    }

    @Override
    public void startExerciseActivity() {
        // Extras this screen received, such as passage and OriginName, are forwarded unchanged
        // along with the question id, custom exercise id and day id.
        Bundle params = getIntent().getExtras();
        RecitationModuleHandler.startRecitationExerciseActivity(this, mQuestionId, custom_exercise_id, dayId, params);
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, RecitationQuestionDetail> onOperationCompletedListener) {
        // The listener is called once per request. A response whose isSuccess is false is reported
        // as a failure with the server's message, and a RetrofitError is turned into a
        // user-friendly message.
        ServiceApi.getInstance().getServiceContract(RecitationServiceContract.class).getRecitation(mQuestionId, new retrofit.Callback<RecitationQuestionDetailResponse>() {

            @Override
            public void success(RecitationQuestionDetailResponse recitationQuestionDetailResponse, Response response) {
                if (!recitationQuestionDetailResponse.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(RecitationDetailActivity.this, false, null, recitationQuestionDetailResponse.getErrorMessage());
                    return;
                }
                onOperationCompletedListener.onOperationCompleted(RecitationDetailActivity.this, true, recitationQuestionDetailResponse.result, null);
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                onOperationCompletedListener.onOperationCompleted(RecitationDetailActivity.this, false, null, errorMessage);
            }
        });
    }
}
