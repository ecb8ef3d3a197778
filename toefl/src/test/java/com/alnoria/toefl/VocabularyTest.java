/*
 * Covers the vocabulary challenge through the Exercises helpers. The first test answers two words
 * by option text, reads the fresh report, and then opens the same task with only the fifth task
 * argument changed. That lands on the report, which must read the kept result back, and its
 * redo-wrong button must pass the wrong word on in the start intent. The second test checks that
 * cancelling the exit dialog leaves the clock ticking once a second. choose finds an option by its
 * text and taps its row, and seconds turns the clock text into a count of seconds.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.vocabulary.VocabularyActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyExerciseReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Vocabulary challenge; one word right and one wrong, the server marks the submission
 * against its key, the done task's report reads the kept result back and its "redo wrong" hands
 * on the wrong word.
 */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    @Test
    public void challengeIsMarkedAndTheReportReadsItBack() throws Exception {
        HomePageActivity home = Exercises.login();
        VocabularyActivity challenge = Exercises.open(home, Exercises.task(9, 909, 0, 1, 0, "Words 1"), VocabularyActivity.class);
        // Each choose call answers the word on screen and waits for the page to move on. Of these
        // two answers, one is right and one wrong.
        choose(challenge, "放弃");
        choose(challenge, "危险");
        VocabularyExerciseReportActivity report = ToeflApp.launch(VocabularyExerciseReportActivity.class,
                ToeflApp.waitForStart(VocabularyExerciseReportActivity.class, 10000));
        // One right out of two gives 1 / 2 = 50%, which is shown at the start of the rate text.
        assertTrue(((TextView) report.findViewById(R.id.tv_show_right)).getText().toString().startsWith("本次练习：正确率:50%"));

        // These are the same task arguments as above except the fifth, 1 instead of 0, and that
        // opens the report screen directly.
        VocabularyExerciseReportActivity done = Exercises.open(home, Exercises.task(9, 909, 0, 1, 1, "Words 1"), VocabularyExerciseReportActivity.class);
        TextView best = done.findViewById(R.id.tv_show_right);
        // The kept result arrives from the server asynchronously, so the best-result text is
        // polled until it shows the 50% from the run above.
        ToeflApp.waitUntil("the kept result", 10000, () -> best.getText().toString().startsWith("最好成绩：正确率:50%"));
        ToeflApp.assertOnScreen(done.findViewById(R.id.tv_redo_all), done.findViewById(R.id.tv_redo_wrong), done.findViewById(R.id.tv_finish),
                done.findViewById(R.id.tv_right_finish));
        ToeflApp.tap(done.findViewById(R.id.tv_redo_wrong));
        Intent redo = ToeflApp.waitForStart(VocabularyActivity.class, 5000);
        // The redo intent carries a status of 1 and the wrong words as a parcelable list, with the
        // single wrong word first.
        assertEquals(1, redo.getExtras().getInt("vocabularyStatus"));
        assertEquals("benefit", ((com.alnoria.toefl.entity.WordsInfo) redo.getExtras().getParcelableArrayList("wrongArrayList").get(0)).getPrompt());
    }

    @Test
    public void cancellingTheExitDialogKeepsOneClock() throws Exception {
        VocabularyActivity challenge = Exercises.open(Exercises.login(), Exercises.task(9, 909, 0, 1, 0, "Words 1"), VocabularyActivity.class);
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain)); // the instructions; the countdown follows
        TextView time = challenge.getWindow().getDecorView().findViewById(R.id.tv_time);
        // The clock text stays empty until its first tick, so each poll advances the looper half a
        // second.
        ToeflApp.waitUntil("the clock", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return time.getText().length() > 0;
        });
        // The back icon opens the exit dialog, and cancelling it returns to the running challenge.
        ToeflApp.tap(challenge.findViewById(R.id.iv_back_1));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_cancel));
        int before = seconds(time);
        // 10.5 seconds is used rather than 10, so the tenth tick is not right at the edge. The
        // clock counts up, and exactly ten more seconds means that only one timer runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500)); // ten ticks
        assertEquals(10, seconds(time) - before);
    }

    private static int seconds(TextView time) {
        // The text is read as hours:minutes:seconds. For example, 00:01:05 gives 0 * 3600 + 1 * 60
        // + 5 = 65. Text without two colons makes hms[2] throw.
        String[] hms = time.getText().toString().split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /** Taps the option that shows the text on the current word, then lets the page move on. */
    static void choose(VocabularyActivity challenge, String option) {
        ArrayList<View> found = new ArrayList<>();
        ToeflApp.waitUntil("the option " + option, 10000, () -> {
            // Twenty milliseconds is enough for one frame, so the option list can lay out before
            // each search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the options' list lays out
            challenge.getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The matched text view's parent holds the ll_a row, and the tap goes to that row, not to
        // the text itself.
        ToeflApp.tap(((View) found.get(0).getParent()).findViewById(R.id.ll_a));
        // 900 ms of looper time lets the page move on to the next word before the next choose
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }
}
