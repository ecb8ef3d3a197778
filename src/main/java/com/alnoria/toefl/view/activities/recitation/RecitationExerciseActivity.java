/*
 * Runs a recitation exercise on top of ExerciseBaseActivity by supplying the hooks it calls:
 * loading the question detail, deciding whether and how to submit a recording's evaluation,
 * choosing tooltip text and opening the report. Each evaluation is posted to the server with a
 * pass flag, module version, day id and start and end times. The server's reply goes back through
 * the base class's listener. When the report opens, originCategory decides the boolean handed to
 * the handler.
 */
package com.alnoria.toefl.view.activities.recitation;

import android.app.Activity;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.RecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.AddRecitationResultInfo;
import com.alnoria.toefl.entity.AddRecitationResultResponse;
import com.alnoria.toefl.entity.RecitationQuestionDetail;
import com.alnoria.toefl.entity.RecitationQuestionDetailResponse;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.RecitationModuleHandler;
import com.alnoria.toefl.module.playback.view.abutils.AbLogUtil;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.speak.ExerciseBaseActivity;
import com.alnoria.toefl.widgets.AudioRecorder;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecitationExerciseActivity extends ExerciseBaseActivity<RecitationQuestionDetail, AddRecitationResultInfo, RecitationModuleHandler> {
    @Override
    public boolean allowShowPassCount() {
        return false;
    }

    @Override
    protected RecitationModuleHandler getModuleHandler() {
        // Same key 26 and handler class as the detail activity uses.
        return ModuleManager.getInstance(this).getModuleHandler(26, RecitationModuleHandler.class);
    }

    @Override
    protected void startReportActivity(int originCategory) {
        // Only originCategory 1 yields true; any other value passes false.
        RecitationModuleHandler.startRecitationReportActivity(this, mQuestionId, originCategory == 1);
    }

    @Override
    protected int getQualifiedPassCount() {
        return RecitationModuleHandler.PASS_REPEAT_COUNT;
    }

    @Override
    protected void loadData(final OnOperationCompletedListener<Activity, RecitationQuestionDetail> onOperationCompletedListener) {
        // Same request and outcome mapping as on the detail page: isSuccess false reports the
        // server's message, and a RetrofitError reports a user-friendly one.
        ServiceApi.getInstance().getServiceContract(RecitationServiceContract.class).getRecitation(mQuestionId, new retrofit.Callback<RecitationQuestionDetailResponse>() {

            @Override
            public void success(RecitationQuestionDetailResponse recitationQuestionDetailResponse, Response response) {
                if (!recitationQuestionDetailResponse.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, recitationQuestionDetailResponse.getErrorMessage());
                    return;
                }
                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, true, recitationQuestionDetailResponse.result, null);
            }

            @Override
            public void failure(RetrofitError error) {
                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
            }
        });
    }

    /**
     * Every evaluation is submitted, including failed or timed-out ones; whether it passed travels
     * as the pass state in submit.
     */
    @Override
    protected boolean allowSubmit(AudioRecorder.EvaluationResult evaluationResult) {
        return true;
    }

    @Override
    protected void submit(AudioRecorder.EvaluationResult evaluationResult, final OnOperationCompletedListener<Activity, AddRecitationResultInfo> onOperationCompletedListener) {
        // A passing evaluation sends PASS_STATE 1 and any other sends 0. The end time is taken
        // now, so the recorded span runs from getStartTime() to the moment of submission.
        ServiceApi.getInstance().getServiceContract(RecitationServiceContract.class).addRecitationResult(
            mQuestionId, custom_exercise_id, evaluationResult.isPass() ? PASS_STATE : NO_PASS_STATE, MODULE_VERSION, dayId,
            getStartTime(), TimeUtil.getCurrentTimeString(), new retrofit.Callback<AddRecitationResultResponse>() {

            @Override
            public void success(AddRecitationResultResponse addRecitationResultResponse, Response response) {
                AbLogUtil.e(TAG, "addRecitationResultResponse = " + addRecitationResultResponse.toString());
                // A reply with isSuccess false is reported as a failed submission carrying the
                // server's error message, and no result reaches the listener.
                if (!addRecitationResultResponse.isSuccess()) {
                    onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, addRecitationResultResponse.getErrorMessage());
                    return;
                }
                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, true, addRecitationResultResponse.result, null);
            }

            @Override
            public void failure(RetrofitError error) {
                onOperationCompletedListener.onOperationCompleted(RecitationExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
            }
        });
    }

    /**
     * Timeout is checked before pass, so a timed-out attempt always gets the timeout message. A
     * passed attempt that did not time out returns null.
     */
    @Override
    protected String getQualifiedTooltipMessage(AudioRecorder.EvaluationResult evaluationResult, AddRecitationResultInfo result) {
        String tooltip = null;
        if (evaluationResult.isTimeout()) {
            tooltip = getString(R.string.msg_recitation_timeout);
        } else if (!evaluationResult.isPass()) {
            tooltip = getString (R.string.msg_recitation_failed);
        }
        return tooltip;
    }

    /**
     * Same selection as getQualifiedTooltipMessage, so for one evaluation both methods return the
     * same string or both return null.
     */
    @Override
    protected String getEvaluationResultTooltipMessage(AudioRecorder.EvaluationResult evaluationResult) {
        String tooltip = null;
        if (evaluationResult.isTimeout()) {
            tooltip = getString(R.string.msg_recitation_timeout);
        } else if (!evaluationResult.isPass()) {
            tooltip = getString (R.string.msg_recitation_failed);
        }
        return tooltip;
    }

    @Override
    protected void showPassageText(int passagePosition) {
        showRecitationPassageText(passagePosition);
    }

    /**
     * Pass states sent as the third argument of addRecitationResult.
     */
    private static final int PASS_STATE = 1;
    private static final int NO_PASS_STATE = 0;
    /**
     * Same value as the MODULE_VERSION the report screen sends when it fetches results.
     */
    private static final String MODULE_VERSION = "1.2";

    /**
     * cleanUpBeforeActivityFinish runs after the base class's onDestroy has returned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUpBeforeActivityFinish();
    }
}
