/*
 * Drives day 3 of a reading score-boost plan, the vocabulary challenge, under Robolectric. The
 * test unlocks and starts a plan and reads its userPlanId from the grammar list's intent. It marks
 * days 1 and 2 finished on the stub server and opens day 3 through ModuleManager. It then checks
 * that Back only asks first, and answers all 100 words, the first one wrongly. The report must
 * show 99 %, and its next button must start GoNextActivity for day 4. The pages are read from the
 * exercise's private field list, fetched again for each word.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarListActivity;
import com.alnoria.toefl.baofen.read.vocabulary.BaofenVocabularyExerciseActivity;
import com.alnoria.toefl.baofen.read.vocabulary.BaofenVocabularyMainActivity;
import com.alnoria.toefl.baofen.read.vocabulary.BaofenVocabularyReport;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Job: a score-boost plan's vocabulary challenge. Day 3 of the reading plan lists
 * its group; the group's 100 words are loaded and answered (one wrong), submitted and scored; the
 * report shows 99 % and its "next" finishes the day.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreVocabularyTaskTest {

    @Test
    public void vocabularyGroupIsAnsweredScoredAndFinishesTheDay() throws Exception {
        // Exercises.login returns the home page, which the plan is later opened from.
        HomePageActivity home = Exercises.login();
        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 1); // the test's own purchase
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ToeflApp.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.actionButtonStart));
        // The plan's id comes from the extra on the grammar list's start intent; it is 0 if the
        // extra is absent.
        int userPlanId = ToeflApp.waitForStart(GrammarListActivity.class, 10000).getIntExtra("userPlanId", 0);
        // days 1 and 2 (grammar, dictation) are other tests'; day 3 opens as the plan's calendar opens it
        ToeflBaofenEndpoints.finishDay(ToeflApp.PHONE, userPlanId, 1);
        // Both earlier days must be marked finished on the stub server before day 3 is opened.
        ToeflBaofenEndpoints.finishDay(ToeflApp.PHONE, userPlanId, 2);
        // Opens module 41 of the plan for day 3, from the home page.
        ModuleManager.gotoModule(home, 41, userPlanId, 3);

        BaofenVocabularyMainActivity groups = ToeflApp.launch(BaofenVocabularyMainActivity.class, ToeflApp.waitForStart(BaofenVocabularyMainActivity.class, 10000));
        GridView grid = groups.findViewById(R.id.vocabulary_main_listview);
        // Exactly one group is expected for the day.
        ToeflApp.waitUntil("the day's group", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);

        BaofenVocabularyExerciseActivity exercise = ToeflApp.launch(BaofenVocabularyExerciseActivity.class, ToeflApp.waitForStart(BaofenVocabularyExerciseActivity.class, 10000));
        // The countdown's result, result code 1999 with no data, lets the challenge begin.
        shadowOf(exercise).receiveResult(ToeflApp.waitForStart(CountTimeActivity.class, 10000), 1999, null);
        // Back asks first: the exit dialog shows and the challenge stays open until it is confirmed
        exercise.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full Back press needs both key down and key up.
        exercise.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(exercise.isFinishing());
        // The dialog's cancel button dismisses it, and the challenge carries on.
        ToeflApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete_cancel));
        TextView index = exercise.findViewById(R.id.vocabulary_word_index);
        for (int i = 0; i < 100; i++) {
            // The index label has a leading space, for example " 1/100" for i = 0.
            String at = " " + (i + 1) + "/100";
            Exercises.waitShown("word " + (i + 1), () -> index.getText().toString().equals(at));
            // each word answered with its meaning, the first with another one
            String meaning = GloableParameters.wordsAllList_ll.get(i).getExplanation();
            int[] options = {R.id.vocabulary_tv_a, R.id.vocabulary_tv_b, R.id.vocabulary_tv_c, R.id.vocabulary_tv_d};
            for (int option : options) {
                TextView text = pages(exercise).get(i).findViewById(option);
                // For i > 0 the option equal to the meaning is tapped; for i = 0 the first option
                // that differs from it is tapped. That gives 99 of 100 right, which is 99 %.
                if (meaning.contentEquals(text.getText()) == (i > 0)) {
                    // The tap goes to the option text's parent view, not to the text itself.
                    ToeflApp.tap((View) text.getParent());
                    // At most one option is tapped per word.
                    break;
                }
            }
        }
        // Submit lives on the last page, index 99.
        View submit = pages(exercise).get(99).findViewById(R.id.submit);
        Exercises.waitShown("the submit button", submit::isShown);
        ToeflApp.tap(submit);

        BaofenVocabularyReport report = ToeflApp.launch(BaofenVocabularyReport.class, ToeflApp.waitForStart(BaofenVocabularyReport.class, 10000));
        String rate = ((TextView) report.findViewById(R.id.tv_show_right)).getText().toString();
        assertTrue(rate, rate.startsWith("本次练习：正确率:99%"));
        ToeflApp.tap(report.findViewById(R.id.tv_goto_next));
        Intent next = ToeflApp.waitForStart(GoNextActivity.class, 10000);
        // Finishing day 3 must point the next screen at day 4.
        assertEquals(4, next.getIntExtra("nextDateSeq", 0));
    }

    /** The challenge's pages, one a word. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(BaofenVocabularyExerciseActivity exercise) {
        // Reads the exercise's private field list by reflection; the cast is unchecked, and a
        // renamed field breaks this helper.
        return (List<View>) ReflectionHelpers.getField(exercise, "list");
    }
}
