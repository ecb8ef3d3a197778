/*
 * Submits the evaluation of a finished fill-in-the-blank exercise to the server and, if the
 * submission succeeds, opens the report screen. It builds a CompletionSubmitInfo from the
 * evaluation result together with the activity's question, plan day, start time and exercise id,
 * and posts it asynchronously through a Retrofit callback. Every response path resumes the timer
 * and tells the listener whether the submission succeeded. Only a response that reports success
 * goes on to fill in the report data and replace this activity with the report screen.
 */
package com.alnoria.toefl.view.activities.completion;

import android.app.Activity;

import com.alnoria.toefl.api.CompletionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.CompletionSubmitInfo;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.handler.CompletionModuleHandler;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.tpo.write.TiankongResult;
import com.alnoria.toefl.widgets.CompletionView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompletionExerciseActivity extends CompletionExerciseBaseActivity {

    @Override
    protected void submitEvaluationResult(CompletionView.EvaluateResult evaluateResult, final OnOperationCompletedListener<Activity, Boolean> onOperationCompletedListener) {
        CompletionSubmitInfo completionSubmitInfo = new CompletionSubmitInfo();
        completionSubmitInfo.question_id = mQuestionInfo.getQuestionId();
        completionSubmitInfo.rate = evaluateResult.rate;
        completionSubmitInfo.spend_time = evaluateResult.spentTime;
        completionSubmitInfo.word_amount = evaluateResult.wordAmount;
        completionSubmitInfo.question_results = evaluateResult.result;

        completionSubmitInfo.setPlanDayId(dayId);
        completionSubmitInfo.setStartTime(startTime);
        // End time is taken when the submission is built, so it includes any time between
        // finishing the answers and submitting.
        completionSubmitInfo.setEndTime(TimeUtil.getCurrentTimeString());
        completionSubmitInfo.setExerciseId(questions_id);

        CompletionServiceContract completionServiceContract = ServiceApi.getInstance().
                getServiceContract(CompletionServiceContract.class);
        completionServiceContract.submitCompletionResult(completionSubmitInfo, new retrofit.Callback<TiankongResult>() {
            @Override
            public void success(com.alnoria.toefl.view.activities.tpo.write.TiankongResult TestResult, Response response) {
                getTimer().resume();

                // A response delivered through success can still carry an application-level error,
                // which is shown and reported as a failed submission without leaving the screen.
                if (!TestResult.isSuccess()) {

                    /**出错异常处理**/
                    ToastUtil.show(CompletionExerciseActivity.this, TestResult.getErrorMessage());
                    onOperationCompletedListener.onOperationCompleted(CompletionExerciseActivity.this, false, null, TestResult.getErrorMessage());
                    return;
                }

                /**交卷成功,跳转ReportActivity**/
                onOperationCompletedListener.onOperationCompleted(CompletionExerciseActivity.this, true, true, null);

                /**数据跳转到评分页面**/
                TestResult.rate = MemoryQuestionRepository.formatCorrectRate(evaluateResult.rate);
                // Passing a zero-length array makes toArray allocate a TpoWrite array sized to the
                // result list.
                TestResult.writeList = evaluateResult.result.toArray(new TpoWrite[0]);

                /**获取跳转第一页单题报告Activity**/

                CompletionModuleHandler.startFreeExerciseCompletionReportActivity(CompletionExerciseActivity.this,
                        mTitle, mDownloadFileUrl, mQuestionSequenceNumber, TestResult, dayId, questions_id);

                // Finishing after the report activity starts removes the exercise from the back
                // stack, so going back does not return to it.
                CompletionExerciseActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {

                // Network or HTTP failures also resume the timer so the user can keep working and
                // resubmit.
                getTimer().resume();
                // The same user-friendly message is shown as a toast and passed to the listener as
                // the failure reason.
                ToastUtil.show(CompletionExerciseActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                onOperationCompletedListener.onOperationCompleted(CompletionExerciseActivity.this, false, null, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
            }
        });
    }
}
