/*
 * Handles the memory-rewrite module inside the module-handler framework. It supplies a fixed id
 * and label, loads the question list from the memory service, decides the badge on a question
 * tile, and opens either a detail or a report screen. There are two launch families: free
 * exercise, which passes only the question id, and save-score, which also passes a plan id and
 * date sequence. Each family has static helpers that can be called without a handler instance. A
 * successful list load also stores the whole response in MemoryQuestionRepository, so the
 * repository holds the latest response after each load.
 */
package com.alnoria.toefl.module.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.MemoryQuestionServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.baofen.write.memory.MemoryDocumentExerciseActivity;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.MemoryQuestionInfo;
import com.alnoria.toefl.entity.MemoryQuestions;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.module.NormalModuleHandler;
import com.alnoria.toefl.view.activities.memory.MemoryEvaluationReportActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionDetailActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionRepository;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.LockView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemoryModuleHandler extends NormalModuleHandler {

    public MemoryModuleHandler(ContextReference contextReference) {
        super(contextReference);
    }

    @Override
    public int getModuleId() {
        return 61;
    }

    @Override
    public String getModuleName() {
        return "记忆复写";
    }

    @Override
    public void loadQuestionList(final OnQuestionListLoadCompletedListener listener) {
        // The token is read from GloableParameters.userInfo, which must be set before this call.
        // The result reaches the caller only through the Retrofit callback, never as a return
        // value.
        ServiceApi.getInstance()
                .getServiceContract(MemoryQuestionServiceContract.class)
                .getQuestionList(GloableParameters.userInfo.getToken(),
                        3,
                        new Callback<MemoryQuestions>() {
                            @Override
                            public void success(MemoryQuestions memoryQuestions, Response response) {
                                // A response whose question array is null is treated as a server
                                // fault and reported as Constant.SERVER_WRONG, and the repository
                                // is left untouched. An empty array still succeeds, with an empty
                                // list.
                                if (memoryQuestions.getReproduction_questions() == null) {
                                    listener.onFailure(Constant.SERVER_WRONG);
                                    return;
                                }
                                // Caching runs before the listener fires, so the repository
                                // already holds this response when onSuccess runs.
                                MemoryQuestionRepository.getInstance().cacheQuestions(memoryQuestions);
                                // The questions are copied in server order into a
                                // GenericQuestionInfo list, because the listener takes the generic
                                // type.
                                List<GenericQuestionInfo> questionList = new ArrayList<>();
                                for (MemoryQuestionInfo questionInfo : memoryQuestions.getReproduction_questions()) {
                                    questionList.add(questionInfo);
                                }
                                listener.onSuccess(questionList);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Network and HTTP errors are turned into a user-facing message
                                // rather than a code.
                                listener.onFailure(ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        }
                );
    }

    @Override
    public void bindDataToLockView(GenericQuestionInfo questionInfo, LockView.ViewHolder lockView) {
        // Anything other than a MemoryQuestionInfo, including null, leaves the tile as it was.
        if (questionInfo == null || !(questionInfo instanceof MemoryQuestionInfo)) {
            return;
        }

        MemoryQuestionInfo memoryQuestionInfo = (MemoryQuestionInfo) questionInfo;
        // Whether a result exists is decided here by a non-empty top_score, not by
        // hasExerciseResult(), which the routing methods use.
        boolean hasMemoryExerciseResult = !(TextUtils.isEmpty(memoryQuestionInfo.top_score));

        // The badge shows only for unlocked questions that have a score. For example, a locked
        // question with score "80" stays INVISIBLE, and the badge keeps its layout space.
        lockView.linearLayoutBadge.setVisibility(!hasMemoryExerciseResult || questionInfo.isLocked() ?
                View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void startExerciseOrReportActivity(GenericQuestionInfo questionInfo) {
        // A question without a result opens the detail screen, and one with a result goes straight
        // to the report.
        if (!questionInfo.hasExerciseResult()) {
            startFreeExerciseMemoryQuestionDetailActivity(getContext(), questionInfo.getId());
        } else {
            startFreeExerciseMemoryReportActivity(getContext(), questionInfo.getId());
        }
    }

    @Override
    public String getFreeExerciseUnlockQuestionMessage() {
        return getContext().getString(R.string.msg_locked_memory_question);
    }

    /**
     * The id travels under "question_id", and the target activity must read that exact key.
     */
    public static void startFreeExerciseMemoryQuestionDetailActivity(Context context, int questionId) {
        context.startActivity(
                new Intent(context, MemoryQuestionDetailActivity.class).putExtra("question_id", questionId));
    }

    /**
     * Unlike the detail launcher, the report screen takes its id under "arg_question_id".
     */
    public static void startFreeExerciseMemoryReportActivity(Context context, int questionId) {
        Intent intent = new Intent(context, MemoryEvaluationReportActivity.class);
        intent.putExtra("arg_question_id", questionId);
        context.startActivity(intent);
    }

    @Override
    public void startSaveScoreExerciseOrReportActivity(int userPlanId, int dateSequence, GenericQuestionInfo questionInfo) {
        // This is the same decision as the free path, but the plan id and date sequence travel
        // with the question id.
        if (questionInfo.hasExerciseResult()) {
            startSaveScoreMemoryReportActivity(getContext(), userPlanId, dateSequence, questionInfo.getId());
        } else {
            startSaveScoreMemoryQuestionDetailActivity(getContext(), userPlanId, dateSequence, questionInfo.getId());
        }
    }

    /**
     * This targets the save-score detail activity in the baofen package, which has the same simple
     * name as the free-exercise activity imported above.
     */
    public static void startSaveScoreMemoryQuestionDetailActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        Intent intent = new Intent(context,
                com.alnoria.toefl.baofen.write.memory.MemoryQuestionDetailActivity.class);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    /**
     * Opens the document exercise screen directly, with the same three extras as the save-score
     * detail launcher.
     */
    public static void startSaveScoreMemoryExerciseActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        Intent intent = new Intent(context, MemoryDocumentExerciseActivity.class);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    public static void startSaveScoreMemoryReportActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        // Delegates with a null report, so no report JSON is attached.
        startSaveScoreMemoryReportActivity(context, userPlanId, dateSequence, questionId, null);
    }

    public static void startSaveScoreMemoryReportActivity(Context context, int userPlanId, int dateSequence, int questionId, MemoryReportInfo reportInfo) {
        Intent memoryEvaluationReportIntent = new Intent(context,
                com.alnoria.toefl.baofen.write.memory.MemoryEvaluationReportActivity.class);
        memoryEvaluationReportIntent.putExtra("arg_user_plan_id", userPlanId);
        memoryEvaluationReportIntent.putExtra("arg_date_sequence", dateSequence);
        memoryEvaluationReportIntent.putExtra("question_id", questionId);

        if (reportInfo != null) {
            // The report travels as a Gson JSON string rather than an object, so the receiver must
            // parse it back into MemoryReportInfo. Without a report, the extra is simply absent.
            String jsonReportInfo = new Gson().toJson(reportInfo);
            memoryEvaluationReportIntent.putExtra("arg_report_info", jsonReportInfo);
        }

        context.startActivity(memoryEvaluationReportIntent);
    }
}
