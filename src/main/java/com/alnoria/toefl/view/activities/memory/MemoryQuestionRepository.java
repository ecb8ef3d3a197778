/*
 * Keeps one shared MemoryQuestions list and answers lookups against it: the latest unlocked id,
 * and which question follows a given one. Static helpers apply the unlock thresholds, format
 * correct rates to at most two decimals, and read and write two tooltip flags in preference group
 * 7. Other helpers build the Intents that open the memory passage, detail, document and report
 * screens. The cache starts empty, so cacheQuestions must run before getNextQuestion or
 * getNextQuestionId.
 */
package com.alnoria.toefl.view.activities.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnoria.toefl.entity.MemoryPassageInfo;
import com.alnoria.toefl.entity.MemoryQuestionDetail;
import com.alnoria.toefl.entity.MemoryQuestionInfo;
import com.alnoria.toefl.entity.MemoryQuestions;
import com.alnoria.toefl.entity.MemoryReportInfo;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MemoryQuestionRepository {
    /**
     * Extra keys used by the passage screens. The detail and document-exercise starters use the
     * literal key "question_id" instead.
     */
    public static final String INTENT_ARG_QUESTION_ID = "arg_question_id";
    public static final String INTENT_ARG_PASSAGE_INFO = "arg_passage_info";

    /**
     * Title pattern for the screens; the %s takes the question number.
     */
    public static final String ACTIVITY_TITLE_FORMAT = "第%s题";
    public static final String MSG_CONFIRM_FINISH = "退出将不保存练习进度, 确定要退出?";
    public static final String MSG_CONFIRM_VIEW_ORIGINAL_DOCUMENT = "您确定要查看范文, 查看范文后不能统计您的成绩";
    /**
     * Returned by getNextQuestionId when no question follows, so callers compare against it
     * instead of null.
     */
    public static final int INVALID_QUESTION_ID = -1;
    public static final String PREFERENCE_KEY_SHOW_UNLOCK_RULE = "memory_show_unlock_rule";
    public static final String PREFERENCE_KEY_SHOW_PASSAGE_EXERCISE_USAGE = "memory_show_passage_exercise_usage";
    /**
     * Preference group passed to ToolsPreferences for both tooltip keys below.
     */
    public static final int PREFERENCE_TYPE = 7;

    /**
     * Created eagerly. The private constructor keeps other code from making another instance, so
     * every caller shares one cached question list.
     */
    private static MemoryQuestionRepository INSTANCE = new MemoryQuestionRepository();

    public static MemoryQuestionRepository getInstance() {
        return INSTANCE;
    }

    private MemoryQuestionRepository() {
    }

    /**
     * The last list passed to cacheQuestions, or null until then.
     */
    private MemoryQuestions questions;

    public MemoryQuestions getCachedQuestions() {
        return questions;
    }

    public int getLatestUnlockedQuestionId() {
        // Falls back to 1 before anything is cached. With the id == 1 rule in isUnlocked, that
        // leaves only the first question open.
        return questions != null ? questions.getCurrent_question_id() : 1;
    }

    /**
     * Replaces the whole cached list; every later lookup reads through this reference.
     */
    public synchronized void cacheQuestions(MemoryQuestions questions) {
        this.questions = questions;
    }

    public int getNextQuestionId(int currentQuestionId) {
        // Maps a missing next question to INVALID_QUESTION_ID, so the last question in the list
        // gives -1.
        MemoryQuestionInfo next = getNextQuestion(currentQuestionId);
        return next != null ? next.id : INVALID_QUESTION_ID;
    }

    /**
     * Follows list order, not id order. A non-positive id returns the first question. An empty
     * list, an id not in the list, or the last question gives null. Example: for ids [3, 5, 8], an
     * id of 5 matches at index 1, i becomes 2 and question 8 is returned; an id of 8 gives null.
     */
    public MemoryQuestionInfo getNextQuestion(int currentQuestionId) {
        // Reads the cached list directly, so a list must have been cached first.
        if (questions.getReproduction_questions().size() == 0) {
            return null;
        }
        int startId;
        if (currentQuestionId <= 0) {
            return questions.getReproduction_questions().get(0);
        } else {
            for (int i = 0; i < questions.getReproduction_questions().size(); i++) {
                MemoryQuestionInfo currentQuestion = questions.getReproduction_questions().get(i);
                if (currentQuestion.id != currentQuestionId) {
                    continue;
                }
                // The pre-increment moves i to the next index. The method returns right after, so
                // changing the loop variable never affects iteration.
                startId = ++i;
                if (startId < questions.getReproduction_questions().size()) {
                    return questions.getReproduction_questions().get(i);
                } else
                    return null;
            }
        }

        return null;
    }

    // The first question, questions up to the unlocked id and questions already scored are unlocked
    public static boolean isUnlocked(MemoryQuestionInfo q, int unlockedQuestionId) {
        if (q == null) {
            return false;
        }
        return q.id == 1 || q.id <= unlockedQuestionId || !TextUtils.isEmpty(q.top_score);
    }

    /**
     * Group level alone decides: levels 3 and above unlock.
     */
    public static boolean isUnlocked(int groupLevel) {
        return groupLevel >= 3;
    }

    /**
     * Having looked at the answer always blocks unlocking. Otherwise the rate must be at least
     * 90.0 and the group level at least 3, so a rate of 92.5 at level 2 gives false.
     */
    public static boolean isUnlocked(double correctRate, int groupLevel, boolean lookAnswer) {
        if (lookAnswer) {
            return false;
        }
        return correctRate >= 90.0 && groupLevel >= 3;
    }

    public static double roundTwoDecimals(double d) {
        // US symbols force '.' as the separator, so Double.valueOf can parse the text back in any
        // device locale. For example, 3.14159 formats to "3.14" and returns 3.14.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    // 保留两位小数,清楚后面的0
    public static String formatCorrectRate(double correctRate) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // The '#' digits drop trailing zeros and a bare separator, so 85.50 gives "85.5" and 90.0
        // gives "90".
        df.setDecimalSeparatorAlwaysShown(false);
        return df.format(correctRate);
    }

    public static String formatCorrectRate(String correctRate) {
        // Null or empty text gives "0". Any other text must parse as a double, or parseDouble
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(correctRate))
            return formatCorrectRate(Double.parseDouble(correctRate));
        else
            return "0";
    }

    /**
     * startPassageExerciseActivity 跳转到 MemoryPassageExerciseActivity
     */
    public static void startPassageExerciseActivity(Activity activity, int questionId, MemoryPassageInfo passageInfo, int customExerciseId, String OriginName, int from) {
        // Does nothing for a non-positive id or a null passage. The passage travels as Gson JSON
        // text, so the receiving screen must deserialize it with the same class.
        if (questionId > 0 && passageInfo != null) {
            Intent intent = new Intent(activity, MemoryPassageExerciseActivity.class);
            intent.putExtra(INTENT_ARG_QUESTION_ID, questionId);
            String jsonPassageInfo = new Gson().toJson(passageInfo);
            intent.putExtra(INTENT_ARG_PASSAGE_INFO, jsonPassageInfo);
            intent.putExtra("custom_exercise_id", customExerciseId);
            intent.putExtra("OriginName", OriginName);
            intent.putExtra("from", from);

            // Request code 101 is also used by startPassageListActivity, so the caller cannot tell
            // these two results apart by code alone.
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * startQuestionDetailActivity 跳转到 MemoryQuestionDetailActivity
     */
    public static void startQuestionDetailActivity(Context context, int questionId, int customExerciseId, String OriginName, int from) {
        // Uses Context.startActivity, so no result comes back, unlike the passage and document
        // starters.
        if (questionId <= 0) {
            return;
        }
        context.startActivity(new Intent(context, MemoryQuestionDetailActivity.class).putExtra("question_id", questionId).putExtra("custom_exercise_id", customExerciseId)
                .putExtra("OriginName", OriginName).putExtra("from", from));
    }

    /**
     * startPassageListActivity 跳转到 MemoryPassageActivity
     */
    public static void startPassageListActivity(Activity activity, int questionId, int customExerciseId, String OriginName, int from) {
        if (questionId <= 0) {
            return;
        }
        Intent intent = new Intent(activity, MemoryPassageActivity.class);
        intent.putExtra(INTENT_ARG_QUESTION_ID, questionId);
        intent.putExtra("custom_exercise_id", customExerciseId);
        intent.putExtra("OriginName", OriginName);
        intent.putExtra("from", from);

        activity.startActivityForResult(intent, 101);
    }

    /**
     * startDocumentExerciseActivity 跳转到 MemoryDocumentExerciseActivity
     */
    public static void startDocumentExerciseActivity(Activity activity, int questionId, int customExerciseId, String OriginName, int from) {
        if (questionId <= 0) {
            return;
        }
        Intent intent = new Intent(activity, MemoryDocumentExerciseActivity.class);
        intent.putExtra("question_id", questionId);
        intent.putExtra("custom_exercise_id", customExerciseId);
        intent.putExtra("OriginName", OriginName);
        intent.putExtra("from", from);

        // Request code 100 separates the document-exercise result from the 101 passage screens.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * startEvaluationReportActivity 跳转到 MemoryEvaluationReportActivity
     */
    public static void startEvaluationReportActivity(Context context, MemoryReportInfo reportInfo, boolean isBestResult, int customExerciseId, String OriginName, int from) {

        if (reportInfo == null) {
            return;
        }
        // Sets the flag on the caller's own object before serializing, so the caller also sees
        // isBestResult changed.
        reportInfo.isBestResult = isBestResult;

        String json = new Gson().toJson(reportInfo);
        Intent intent = new Intent(context, MemoryEvaluationReportActivity.class);
        intent.putExtra("arg_report_info", json);
        intent.putExtra("custom_exercise_id", customExerciseId);
        intent.putExtra("OriginName", OriginName);
        intent.putExtra("from", from);

        context.startActivity(intent);
    }

    public static void startDocumentEvaluationReportActivity(Context context, MemoryQuestionDetail reportInfo, boolean isBestResult) {
        MemoryReportInfo info = new MemoryReportInfo(reportInfo.getQuestion_id(), reportInfo.getQuestion_rate(), reportInfo.getAvg_speed(), reportInfo.getGroup_level(), reportInfo.isLookAnswer(), true, false, reportInfo
                .getAnswer_content(), reportInfo.getCompleteEnglishDocument("\n"), "", isBestResult);
    }


    public static boolean getWhetherShowUnlockRuleTooltip() {
        // The flag is stored as a string. The default "true" shows the tooltip until false is
        // saved, and any stored value other than "true" reads as false.
        return String.valueOf(true).equals(ToolsPreferences.getPreferences(PREFERENCE_TYPE, PREFERENCE_KEY_SHOW_UNLOCK_RULE, String.valueOf(true)));
    }

    public static void setWhetherShowUnlockRuleTooltip(boolean whetherShow) {
        ToolsPreferences.setPreferences(PREFERENCE_TYPE, PREFERENCE_KEY_SHOW_UNLOCK_RULE, String.valueOf(whetherShow));
    }

    public static boolean getWhetherShowPassageExerciseUsageTooltip() {
        return String.valueOf(true).equals(ToolsPreferences.getPreferences(PREFERENCE_TYPE, PREFERENCE_KEY_SHOW_PASSAGE_EXERCISE_USAGE, String.valueOf(true)));
    }

    /**
     * Writes the same key that getWhetherShowPassageExerciseUsageTooltip reads.
     */
    public static void setWetherShowPassageExerciseUsageTooltip(boolean whetherShow) {
        ToolsPreferences.setPreferences(PREFERENCE_TYPE, MemoryQuestionRepository.PREFERENCE_KEY_SHOW_PASSAGE_EXERCISE_USAGE, String.valueOf(whetherShow));
    }
}
