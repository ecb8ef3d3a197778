/*
 * Drives the reading drill end to end under Robolectric. It logs in through HubTest, opens the
 * drill entry in the hub's fragment, and walks from the group grid through the exercise screen to
 * the report. Each new screen is reached by waiting for its start intent and launching it with
 * ToeflApp. Asynchronous loads are awaited with ToeflApp.waitUntil polls, and these often advance
 * the main looper's clock inside the poll so that posted work and timers run. Assertions read the
 * static MyDialog.dlgHomeWork and GloableParameters.totalTime directly, so they depend on the
 * activity that was just driven setting them. The private answer helper taps a row and then idles,
 * so the next question is drawn before the following tap.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.tporeadrepeat.TpoRepeatExersiceActivity;
import com.alnoria.toefl.view.activities.tporeadrepeat.TpoRepeatMainActivity;
import com.alnoria.toefl.view.activities.tporeadrepeat.TpoRepeatReportActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Job: reading drill (阅读刷题) — the groups open one by one (a locked one says so); a
 * group's questions are answered (one wrong) and submitted, the report shows the rate and the
 * wrong question, and the list then shows the group's best rate and opens the next group.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoRepeatTest {

    @Test
    public void readingDrillScoresTheGroupAndOpensTheNext() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        // The fragment list is read by position, so this line assumes that the fragment holding
        // il_basis_3 is the fourth one in the manager once rl4 has been tapped.
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_3)); // 阅读刷题
        // The intent is kept so that the group list can be launched a second time after the
        // report, and it then loads the groups afresh with the finished group's result.
        Intent drill = ToeflApp.waitForStart(TpoRepeatMainActivity.class, 10000);
        TpoRepeatMainActivity main = ToeflApp.launch(TpoRepeatMainActivity.class, drill);
        GridView groups = main.findViewById(R.id.gv_main);
        // The server data gives two groups, and the second stays locked until the first has been
        // done.
        ToeflApp.waitUntil("the groups", 10000, () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // The click is made with a null view at position 1, the second group. Only the lock toast
        // is expected, not a new activity.
        groups.performItemClick(null, 1, 1);
        assertEquals(main.getString(R.string.tporepeat_lock), ToeflApp.latestToast());

        groups.performItemClick(null, 0, 0);
        TpoRepeatExersiceActivity exercise = ToeflApp.launch(TpoRepeatExersiceActivity.class, ToeflApp.waitForStart(TpoRepeatExersiceActivity.class, 10000));
        ListView options = exercise.findViewById(R.id.lv);
        // Each poll advances the looper by one second so the question's loading work can run. Four
        // child rows mean the options of the first question have been laid out.
        ToeflApp.waitUntil("the first question", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return options.getChildCount() == 4;
        });
        TextView question = exercise.findViewById(R.id.tpo_repeat_qs_content);
        assertTrue(question.getText().toString().contains("conspicuous"));
        answer(options, 0); // A, right
        answer(options, 0); // A, wrong (B)
        assertTrue(question.getText().toString().startsWith("Which TWO"));
        // The third question takes two choices. Tapping rows only selects them and does not move
        // on, so the answers go in through the submit button.
        options.performItemClick(options.getChildAt(0), 0, 0);
        options.performItemClick(options.getChildAt(1), 1, 1); // A and B, right
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        // This confirms the submit dialog that the submit tap opened.
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TpoRepeatReportActivity report = ToeflApp.launch(TpoRepeatReportActivity.class, ToeflApp.waitForStart(TpoRepeatReportActivity.class, 10000));
        TextView rate = report.findViewById(R.id.rate);
        ToeflApp.waitUntil("the rate", 10000, () -> rate.getText().length() > 0);
        // Two of the three questions are right. 2 / 3 = 0.6666…, and the report shows it to two
        // decimals as 66.67%.
        assertEquals("66.67%", rate.getText().toString());
        // ToeflApp.texts gathers the report list's texts in order, and only the first row is
        // checked, for the character 5.
        assertTrue(ToeflApp.texts(report.findViewById(R.id.lv_report_content)).get(0).contains("5"));

        TpoRepeatMainActivity again = ToeflApp.launch(TpoRepeatMainActivity.class, drill);
        GridView after = again.findViewById(R.id.gv_main);
        ToeflApp.waitUntil("the groups again", 10000, () -> after.getAdapter() != null && after.getAdapter().getCount() == 2);
        // With the first group done, the same tap on the second group now starts the exercise
        // instead of showing the lock toast. waitForStart fails the test if no start comes within
        // ten seconds.
        after.performItemClick(null, 1, 1);
        ToeflApp.waitForStart(TpoRepeatExersiceActivity.class, 10000);
    }

    /**
     * Back opens the exit dialog and the drill stays; left and come back to with the dialog open,
     * then the dialog cancelled, the clock still takes one second a second.
     */
    @Test
    public void backAsksFirstAndTheClockKeepsItsPace() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_3)); // 阅读刷题
        TpoRepeatMainActivity main = ToeflApp.launch(TpoRepeatMainActivity.class, ToeflApp.waitForStart(TpoRepeatMainActivity.class, 10000));
        GridView groups = main.findViewById(R.id.gv_main);
        ToeflApp.waitUntil("the groups", 10000, () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        groups.performItemClick(null, 0, 0);
        // The activity is built with an ActivityController rather than launched, so the test can
        // later drive its lifecycle through pause, stop, restart, start and resume.
        ActivityController<TpoRepeatExersiceActivity> drill = Robolectric.buildActivity(TpoRepeatExersiceActivity.class, ToeflApp.waitForStart(TpoRepeatExersiceActivity.class, 10000)).setup();
        TpoRepeatExersiceActivity exercise = drill.get();
        ListView options = exercise.findViewById(R.id.lv);
        ToeflApp.waitUntil("the first question", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return options.getChildCount() == 4;
        });

        // A down and an up event are both dispatched, as a real key press sends. The activity must
        // answer with the exit dialog and not finish.
        exercise.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exercise.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(MyDialog.dlgHomeWork.isShowing());
        assertFalse(exercise.isFinishing());

        // The activity goes through a full leave-and-return while the exit dialog is still
        // showing, and only then is the dialog cancelled.
        drill.pause().stop().restart().start().resume();
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_cancel));
        // totalTime counts down. After ten seconds of looper time it must be exactly ten lower, so
        // a second timer running alongside would show up as a larger drop.
        long left = GloableParameters.totalTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left - 10, GloableParameters.totalTime);
    }

    /** Taps an option of a single-choice question and waits for the next one to be drawn. */
    private static void answer(ListView options, int position) {
        // getChildAt takes a visible child index. It equals the adapter position only while the
        // list is not scrolled, which holds here with four options.
        View row = options.getChildAt(position);
        options.performItemClick(row, position, position);
        // One second of looper time lets the posted move to the next question run, and
        // ToeflApp.idle then drains the work that is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ToeflApp.idle();
    }
}
