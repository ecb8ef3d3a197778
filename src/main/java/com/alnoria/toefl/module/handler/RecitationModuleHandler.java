/*
 * Handles the recitation module. It returns a fixed id and label, stores downloads in an audio
 * folder, loads the recitation list from the service, sets the tile's bottom badge and routes a
 * tap to a detail or report screen. Both the routing and the badge logic read the question's point
 * level. MAX_GROUP_LEVEL marks a passed question, and POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT
 * marks one that is unlocked but not yet practised. Static launchers cover three entry contexts:
 * free exercise, save-score plans keyed by plan id and date sequence, and online tests.
 */
package com.alnoria.toefl.module.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.RecitationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.common.ContextReference;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.RecitationQuestionInfo;
import com.alnoria.toefl.entity.RecitationQuestionList;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.module.DownloadModuleHandler;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.recitation.RecitationDetailActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationExerciseActivity;
import com.alnoria.toefl.view.activities.recitation.RecitationReportActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.LockView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecitationModuleHandler extends DownloadModuleHandler {

    /**
     * These are public thresholds for recitation scoring and recording. Inside this handler, only
     * the two point-level constants are read.
     */
    public static final int PASS_LIKEHOOD_RATIO = 40;
    public static final double PASSED_WORD_COUNT_PERCENTAGE = 0.4;
    public static final int RECORD_DURATION_SECONDS = 30;
    /**
     * Recording limits in seconds: the default duration of 30 lies between the minimum of 2 and
     * the maximum of 50.
     */
    public static final int MAX_RECORD_SECONDS = 50;
    public static final int MIN_RECORD_SECONDS = 2;
    /**
     * Sentinel point level for an unlocked question with no result yet; routing treats it the same
     * as level 0.
     */
    public static final int POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT = -2;
    public static final String FILE_FORMAT = "wav";
    /**
     * This field is not final, so any class can change it at runtime. Because it is static, the
     * change is shared by every handler instance.
     */
    public static int PASS_REPEAT_COUNT = 1;
    /**
     * Point level at or above which a question counts as passed, so the report is opened from this
     * level upward.
     */
    public static final int MAX_GROUP_LEVEL = 1;

    public RecitationModuleHandler(ContextReference contextReference) {
        super(contextReference);
    }

    @Override
    public int getModuleId() {
        return 26;
    }

    @Override
    public String getModuleName() {
        return "背诵";
    }

    @Override
    public String getDownloadFolderPath(String resourceType) {
        // The resource type is ignored, and every download lands in the audio folder built from
        // Constant.DEACON. The speak handler uses the same folder.
        return FileOperate.createAudioFolder(Constant.DEACON);
    }

    @Override
    public void startSaveScoreExerciseOrReportActivity(int userPlanId, int dateSequence, GenericQuestionInfo questionInfo) {
        // Level 1 or higher opens the report, and level 0 or -2 opens the detail screen. Any other
        // level, such as -1, launches nothing, so the tap is silently ignored.
        if (questionInfo.getPointLevel() >= MAX_GROUP_LEVEL) {
            startSaveScoreRecitationReportActivity(getContext(), userPlanId, dateSequence, questionInfo.getId(), false);
        } else if (questionInfo.getPointLevel() == POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT
                || questionInfo.getPointLevel() == 0) {
            startSaveScoreRecitationQuestionDetailActivity(getContext(), userPlanId, dateSequence, questionInfo.getId());
        }
    }

    @Override
    public void startExerciseOrReportActivity(GenericQuestionInfo questionInfo) {
        // Free-exercise twin of the save-score routing above, with the same level rules and no
        // plan data. The detail screen gets no extra bundle.
        if (questionInfo.getPointLevel() >= MAX_GROUP_LEVEL) {
            startRecitationReportActivity(getContext(), questionInfo.getId(), false);
        } else if (questionInfo.getPointLevel() == POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT
                || questionInfo.getPointLevel() == 0) {
            startRecitationQuestionDetailActivity(getContext(), questionInfo.getId(), null);
        }
    }

    @Override
    public void loadQuestionList(final OnQuestionListLoadCompletedListener listener) {
        // A logged-in user is required, since the token is read from GloableParameters.userInfo.
        // The result comes back only through the callback.
        ServiceApi.getInstance()
                .getServiceContract(RecitationServiceContract.class)
                .recitationList(GloableParameters.userInfo.getToken(),
                        "1.2",
                        new Callback<RecitationQuestionList>() {
                            @Override
                            public void success(RecitationQuestionList recitationQuestionList, Response response) {
                                // A response flagged as a failure is reported with the server's
                                // own error message instead of a list.
                                if (recitationQuestionList.isSuccess()) {
                                    List<GenericQuestionInfo> questionList = new ArrayList<GenericQuestionInfo>();
                                    // Keeps the server order, passing each RecitationQuestionInfo
                                    // on as its GenericQuestionInfo type.
                                    for (RecitationQuestionInfo recitationQuestionInfo : recitationQuestionList.result) {
                                        questionList.add(recitationQuestionInfo);
                                    }

                                    listener.onSuccess(questionList);
                                } else {
                                    listener.onFailure(recitationQuestionList.getErrorMessage());
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                listener.onFailure(ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                            }
                        });
    }

    @Override
    public void bindDataToLockView(GenericQuestionInfo questionInfo, LockView.ViewHolder lockView) {
        // A locked tile always hides the bottom flipper, whatever its level.
        if (questionInfo.isLocked()) {
            lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
        } else {
            if (questionInfo.getPointLevel() == POINT_LEVEL_UNLOCK_BUT_NO_EXERCISE_RESULT) {
                lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
            } else {
                // Only a level of exactly 1 shows the passed badge, with child 0 displayed and the
                // flags image hidden. For example, level 2 still opens the report on tap but shows
                // no badge here.
                if (questionInfo.getPointLevel() == MAX_GROUP_LEVEL) {
                    lockView.viewFlipperBottomContent.setVisibility(View.VISIBLE);
                    lockView.viewFlipperBottomContent.setDisplayedChild(0);
                    lockView.imageViewFlags.setVisibility(View.GONE);
                } else {
                    // Level 0, -1 and any other level that matches nothing above keep the flipper
                    // hidden.
                    lockView.viewFlipperBottomContent.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public String getFreeExerciseUnlockQuestionMessage() {
        return getContext().getString(R.string.free_exercise_unlock_recitation_question);
    }

    /**
     * The fixed extras are written first and the optional bundle is merged after them, so a bundle
     * key with the same name replaces the fixed value.
     */
    public static void startRecitationExerciseActivity(
            Context context, int questionId,
            int customExerciseId, int dayId, Bundle bundle) {
        Intent intent = new Intent(context, RecitationExerciseActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("custom_exercise_id", customExerciseId);
        intent.putExtra("dayId", dayId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * A null bundle adds nothing. A non-null bundle can carry extra arguments or override
     * "arg_question_id".
     */
    public static void startRecitationQuestionDetailActivity(Context context, int questionId, Bundle bundle) {
        Intent intent = new Intent(context, RecitationDetailActivity.class);
        intent.putExtra("arg_question_id", questionId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Report screens take the id under "questionId", not the "arg_question_id" key used by the
     * detail and exercise launchers.
     */
    public static void startRecitationReportActivity(Context context, int questionId, boolean isRewardCoupon) {
        Intent intent = new Intent(context, RecitationReportActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("isRewardCoupon", isRewardCoupon);
        context.startActivity(intent);
    }

    /**
     * The save-score variants target activities in the baofen speak package and add the plan id
     * and date sequence to the question id.
     */
    public static void startSaveScoreRecitationExerciseActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        Intent intent = new Intent(context, com.alnoria.toefl.baofen.speak.recitation.RecitationExerciseActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }

    public static void startSaveScoreRecitationReportActivity(Context context, int userPlanId, int dateSequence, int questionId, boolean isRewardCoupon) {
        Intent intent = new Intent(context, com.alnoria.toefl.baofen.speak.recitation.RecitationReportActivity.class);
        intent.putExtra("isRewardCoupon", isRewardCoupon);
        intent.putExtra("questionId", questionId);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }

    public static void startSaveScoreRecitationQuestionDetailActivity(Context context, int userPlanId, int dateSequence, int questionId) {
        Intent intent = new Intent(context, com.alnoria.toefl.baofen.speak.recitation.RecitationDetailActivity.class);
        intent.putExtra("arg_question_id", questionId);
        intent.putExtra("arg_user_plan_id", userPlanId);
        intent.putExtra("arg_date_sequence", dateSequence);
        context.startActivity(intent);
    }

    /**
     * The online-test launch carries the test type, the order number and the whole question
     * detail. The putExtra overload that accepts it means OnlineTestQuestionDetail is Parcelable
     * or Serializable.
     */
    public static void startOnlineTestRecitationExerciseActivity(
            Context context, int typeId, String orderNumber, OnlineTestQuestionDetail questionDetail) {
        Intent intent = new Intent(context, com.alnoria.toefl.onlinetest.speak.recitation.RecitationExerciseActivity.class);
        intent.putExtra("arg_online_test_type_id", typeId);
        intent.putExtra("arg_order_detail_number", orderNumber);
        intent.putExtra("arg_question_detail", questionDetail);
        context.startActivity(intent);
    }
}
