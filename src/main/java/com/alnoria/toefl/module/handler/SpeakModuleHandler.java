/*
 * Handles the read-aloud module. It loads the reading list from the speak service, caches the
 * returned array, sets the tile's progress or pass badge and routes taps to a detail or report
 * screen. Two static counters change as data arrives. PASS_SPEAK_COUNT follows the list response's
 * totalCount, and SAVE_SCORE_PASS_SPEAK_COUNT becomes 1 once a daily plan with details has loaded,
 * which changes the unlock message. Free-exercise launchers are instance methods that use the
 * handler's context, while save-score launchers are static and take a context plus a plan id and
 * date sequence.
 */
package com.alnoria.toefl.module.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.SpeakServiceContract;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.Deacon;
import com.alnoria.toefl.entity.DeaconList;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.SaveScoreDailyPlan;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.module.DownloadModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.speak.SpeakDetailActivity;
import com.alnoria.toefl.view.activities.speak.SpeakExerciseActivity;
import com.alnoria.toefl.view.activities.speak.SpeakReportActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.LockView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpeakModuleHandler extends DownloadModuleHandler {

    /**
     * Public scoring threshold; the handler itself reads only the point-level constants and the
     * two counters below.
     */
    public static final int PASS_LIKEHOOD_RATIO = 40;

    /**
     * Point level that marks a question as passed, so routing opens the report from this level
     * upward.
     */
    public static final int PASS_POINT_LEVEL = 1;

    /**
     * Both counters are static and mutable, so an update is shared by all instances and lasts
     * until it is changed again. PASS_SPEAK_COUNT starts at 1 and is replaced by a positive
     * totalCount from the list call, and SAVE_SCORE_PASS_SPEAK_COUNT starts at 15.
     */
    public static int PASS_SPEAK_COUNT = 1;
    public static int SAVE_SCORE_PASS_SPEAK_COUNT = 15;

    /**
     * 朗读题分享的module code
     */
    public static final int SHARE_MODULE_CODE = 12;

    public static final double PASSED_WORD_COUNT_PERCENTAGE = 0.4;

    public static final int RECORD_DURATION_SECONDS = 30;
    public static final int MAX_RECORD_SECONDS = 50; // 录音时的最大录制时间
    public static final int MIN_RECORD_SECONDS = 2; // 录音时的最小录制时间
    /**
     * Sentinel level for an unlocked question with no result; it routes the same as level 0.
     */
    public static final int POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT = -2;
    public static final String FILE_FORMAT = "wav";

    /**
     * Holds the array from the last successful list load, and is null until then.
     */
    private Deacon[] mCachedQuestionList;

    public Deacon[] getCachedQuestionList() {
        // Returns an empty array instead of null before any load, so callers can iterate without a
        // check. After a load, the cached array itself is returned, not a copy.
        return mCachedQuestionList != null ? mCachedQuestionList : new Deacon[0];
    }

    public void cacheQuestionList(Deacon[] cachedQuestionList) {
        this.mCachedQuestionList = cachedQuestionList;
    }

    public SpeakModuleHandler(ContextReference contextReference) {
        super(contextReference);
    }

    @Override
    public int getModuleId() {
        return 23;
    }

    @Override
    public String getModuleName() {
        return "朗读";
    }

    @Override
    public void onDailyPlanQuestionListLoadCompleted(SaveScoreDailyPlan saveScoreDailyPlan) {
        // Only a non-null plan whose detail list has at least one entry changes the counter. A
        // null plan or an empty list leaves the previous value in place.
        if (saveScoreDailyPlan != null &&
                saveScoreDailyPlan.result.detailList != null &&
                saveScoreDailyPlan.result.detailList.size() > 0) {
            // The counter is set to 1 whatever the plan contains, so from then on the unlock
            // message shows 1 instead of the initial 15.
            SAVE_SCORE_PASS_SPEAK_COUNT = 1;
            Logger.d(TAG, String.format("朗读通过需要练习%d遍 (值从后台API获取)",
                    SAVE_SCORE_PASS_SPEAK_COUNT));
        }
    }

    @Override
    public String getFreeExerciseUnlockQuestionMessage() {
        // The message embeds the current SAVE_SCORE_PASS_SPEAK_COUNT, so its text depends on
        // whether a daily plan loaded earlier: 15 before that and 1 after.
        return String.format(getContext().getString(R.string.free_exercise_unlock_speak_question),
                SAVE_SCORE_PASS_SPEAK_COUNT);
    }

    @Override
    public void startSaveScoreExerciseOrReportActivity(int userPlanId, int dateSequence, GenericQuestionInfo questionInfo) {
        // Level 1 or above opens the report, and level 0 or -2 opens the detail screen. Other
        // values, such as -1, launch nothing.
        if (questionInfo.getPointLevel() >= PASS_POINT_LEVEL) {
            startSaveScoreSpeakReportActivity(getContext(), userPlanId, dateSequence, questionInfo.getId(), false);
        } else if (questionInfo.getPointLevel() == POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT ||
                questionInfo.getPointLevel() == 0) {
            startSaveScoreSpeakDetailActivity(getContext(), userPlanId, dateSequence, questionInfo.getId());
        }
    }

    @Override
    public void startExerciseOrReportActivity(GenericQuestionInfo questionInfo) {
        if (questionInfo.getPointLevel() >= PASS_POINT_LEVEL) {
            startSpeakReportActivity(questionInfo.getId());
        } else if (questionInfo.getPointLevel() == POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT ||
                questionInfo.getPointLevel() == 0) {
            startSpeakQuestionDetailActivity(questionInfo.getId());
        }
    }

    @Override
    public void loadQuestionList(final OnQuestionListLoadCompletedListener listener) {
        // The token comes from GloableParameters.userInfo, which must be set first, and results
        // arrive only through the callback.
        ServiceApi.getInstance()
                .getServiceContract(SpeakServiceContract.class)
                .readingList(GloableParameters.userInfo.getToken(),
                        "1.2",
                        "1",
                        new Callback<DeaconList>() {
                            @Override
                            public void success(DeaconList deaconList, Response response) {
                                if (deaconList.isSuccess()) {
                                    // A zero or negative totalCount keeps the earlier
                                    // PASS_SPEAK_COUNT. For example, totalCount 3 sets it to 3,
                                    // while totalCount 0 leaves it at its last value.
                                    if (deaconList.totalCount > 0) {
                                        PASS_SPEAK_COUNT = deaconList.totalCount;
                                    }

                                    // The cache is filled before the listener runs, so
                                    // getCachedQuestionList already returns this array inside
                                    // onSuccess.
                                    cacheQuestionList(deaconList.result);

                                    List<GenericQuestionInfo> questionList = new ArrayList<GenericQuestionInfo>();
                                    Deacon[] deaconArray = deaconList.result;
                                    for (Deacon deacon : deaconArray) {
                                        questionList.add(deacon);
                                    }

                                    listener.onSuccess(questionList);
                                } else {
                                    listener.onFailure(deaconList.getErrorMessage());
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                listener.onFailure(ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    /**
     * Uses the handler's own context, so the handler must still hold one when this is called. The
     * "from" and "OriginName" values are passed through unchanged.
     */
    public void startSpeakExerciseActivity(int questionId, int customExerciseId, int from, String origin_name) {
        Intent intent = new Intent(getContext(), SpeakExerciseActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("custom_exercise_id", customExerciseId);
        intent.putExtra("from", from);
        intent.putExtra("OriginName", origin_name);
        getContext().startActivity(intent);
    }

    public void startSpeakQuestionDetailActivity(int questionId) {
        Intent intent = new Intent(getContext(), SpeakDetailActivity.class);
        intent.putExtra("arg_question_id", questionId);
        getContext().startActivity(intent);
    }

    public void startSpeakReportActivity(int questionId) {
        Intent intent = new Intent(getContext(), SpeakReportActivity.class);
        intent.putExtra("arg_question_id", questionId);
        getContext().startActivity(intent);
    }

    /**
     * Here "isRewardCoupon" holds an int coupon id, so a receiver must read it with getIntExtra.
     * The save-score report launcher stores a boolean under the same key.
     */
    public void startSpeakReportActivity(int questionId, int couponId, int customExerciseId, int from, String origin_name) {
        Intent intent = new Intent(getContext(), SpeakReportActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("isRewardCoupon", couponId);
        intent.putExtra("custom_exercise_id", customExerciseId);
        intent.putExtra("from", from);
        intent.putExtra("OriginName", origin_name);
        getContext().startActivity(intent);
    }

    @Override
    public String getDownloadFolderPath(String resourceType) {
        return FileOperate.createAudioFolder(Constant.DEACON);
    }

    @Override
    public void bindDataToLockView(GenericQuestionInfo questionInfo, LockView.ViewHolder lockView) {
        // A locked question shows a progress count only at level 0 with at least one attempt;
        // otherwise the flipper is hidden.
        if (questionInfo.isLocked()) {
            if (questionInfo.getPointLevel() == 0 && questionInfo.getExerciseAmount() > 0) {
                showSpeakRepeatCount(questionInfo, lockView);
            } else {
                lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
            }
        } else {
            // Hiding the flipper first and then calling showSpeakRepeatCount means the count
            // appears only when there is at least one attempt. It also means nothing set by an
            // earlier binding of this holder stays visible.
            if (questionInfo.getPointLevel() == POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT) {
                lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
                showSpeakRepeatCount(questionInfo, lockView);
            } else {
                // A level of exactly 1 shows the pass badge as child 0 and hides the flags image.
                if (questionInfo.getPointLevel() == PASS_POINT_LEVEL) {
                    lockView.viewFlipperBottomContent.setVisibility(View.VISIBLE);
                    lockView.viewFlipperBottomContent.setDisplayedChild(0);
                    lockView.imageViewFlags.setVisibility(View.GONE);
                } else {
                    // Below the pass level, the count shows only when attempts exceed 0. Otherwise
                    // the flipper stays hidden.
                    if (questionInfo.getPointLevel() < PASS_POINT_LEVEL) {
                        lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
                        showSpeakRepeatCount(questionInfo, lockView);
                    } else {
                        // Levels above 1 end up here and show nothing, even though routing opens
                        // their report.
                        lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows child 1 with "done/needed" text; for example, 2 attempts out of 5 needed shows 2/5遍.
     * With no attempts it changes nothing, so the visibility the caller set stays as it is.
     */
    private void showSpeakRepeatCount(GenericQuestionInfo questionInfo, LockView.ViewHolder lockView) {
        if (questionInfo.getExerciseAmount() > 0) {
            lockView.viewFlipperBottomContent.setVisibility(View.VISIBLE);
            lockView.viewFlipperBottomContent.setDisplayedChild(1);
            lockView.textViewBottom.setText(String.format("%d/%d遍",
                    questionInfo.getExerciseAmount(), questionInfo.getNeedAmount()));
        }
    }

    /**
     * The save-score launchers target the baofen speaking activities and pass the question id
     * together with the plan id and date sequence.
     */
    public static void startSaveScoreSpeakExerciseActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        Intent intent = new Intent(context, com.alnoria.toefl.baofen.speak.speaking.SpeakExerciseActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }

    public static void startSaveScoreSpeakDetailActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        Intent intent = new Intent(context, com.alnoria.toefl.baofen.speak.speaking.SpeakDetailActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }

    /**
     * The report takes its id under "questionId", while the detail and exercise launchers use
     * "arg_question_id".
     */
    public static void startSaveScoreSpeakReportActivity(Context context, int userPlanId, int dateSequence, int questionId, boolean isRewardCoupon) {
        Intent intent = new Intent(context, com.alnoria.toefl.baofen.speak.speaking.SpeakReportActivity.class);
        intent.putExtra("isRewardCoupon", isRewardCoupon);
        intent.putExtra("questionId", questionId);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }
}
