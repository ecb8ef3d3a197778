/*
 * Fills in the recitation-specific hooks of a generic question detail screen: which module handler
 * to use, the pass count, how to start the exercise and how to load the question. The question
 * detail is fetched asynchronously by question id and handed back through the completion listener
 * as a success flag, the data and an error message. Starting the exercise passes the inherited
 * plan id, date sequence and question id to the recitation handler, so those fields must be set
 * first.
 */
package com.alnoria.toefl.baofen.speak.recitation;

import android.app.Activity;

import com.alnoria.toefl.api.RecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.RecitationQuestionDetail;
import com.alnoria.toefl.entity.RecitationQuestionDetailResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.view.activities.speak.QuestionDetailBaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecitationDetailActivity extends QuestionDetailBaseActivity<RecitationQuestionDetail, RecitationModuleHandler> {
    @Override
    public RecitationModuleHandler getModuleHandler() {
        // The handler is looked up from the shared module manager by this fixed module key, the
        // same key the exercise screen uses.
        return ModuleManager.getInstance(this).getModuleHandler(26, RecitationModuleHandler.class);
    }

    @Override
    protected int getQualifiedPassCount() {
        return RecitationModuleHandler.PASS_REPEAT_COUNT;
    }

    @Override
    public void startExerciseActivity() {
        RecitationModuleHandler.startSaveScoreRecitationExerciseActivity(this, mUserPlanId, mDateSequence, mQuestionId);
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, RecitationQuestionDetail> onOperationCompletedListener) {
        ServiceApi.getInstance().getServiceContract(RecitationServiceContract.class)
                .getRecitation(mQuestionId, new Callback<RecitationQuestionDetailResponse>() {
                    @Override
                    public void success(RecitationQuestionDetailResponse response, Response response2) {
                        // A reply that arrives but reports failure is passed on with the server's
                        // message and no data; only a successful reply hands over response.result.
                        if (!response.isSuccess()) {
                            onOperationCompletedListener.onOperationCompleted(RecitationDetailActivity.this, false, null, response.getErrorMessage());
                            return;
                        }
                        onOperationCompletedListener.onOperationCompleted(RecitationDetailActivity.this, true, response.result, null);
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // Network or conversion errors become a readable message, so the listener
                        // gets false, null data and a message in both failure cases.
                        onOperationCompletedListener.onOperationCompleted(RecitationDetailActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(e));
                    }
                });
    }

    @Override
    public boolean allowShowPassCount() {
        return false;
    }

}
