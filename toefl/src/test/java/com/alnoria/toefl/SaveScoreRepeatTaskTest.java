package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.listen.listenrepeat.ListenRepeatExersiceActivity;
import com.alnoria.toefl.baofen.listen.listenrepeat.ListenRepeatListActivity;
import com.alnoria.toefl.baofen.listen.listenrepeat.ListenRepeatReportActivity;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatExersiceActivity;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatListActivity;
import com.alnoria.toefl.baofen.read.readrepeat.ReadRepeatReportActivity;
import com.alnoria.toefl.utils.MyDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Jobs: a plan's TPO reading and listening sets against the clock: the day's set
 * loads its questions, is answered (one wrong) and submitted, the report shows the rate and the
 * wrong question, and "next" ends the one-day plan; the listening set, whose last question has two
 * stems, done again all right shows its full-marks report.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreRepeatTaskTest {

    @Test
    public void readingSetIsAnsweredScoredAndEndsThePlan() throws Exception {
        ReadRepeatExersiceActivity exercise = open("13700000161", 7, ReadRepeatListActivity.class, ReadRepeatExersiceActivity.class);
        ListView options = firstQuestion(exercise, "conspicuous");
        answer(options, 0); // A, right
        answer(options, 0); // A, wrong (B)
        options.performItemClick(options.getChildAt(0), 0, 0);
        options.performItemClick(options.getChildAt(1), 1, 1); // A and B, right
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        next(report(ReadRepeatReportActivity.class, "66.67%", "5"));
    }

    @Test
    public void listeningSetIsAnsweredScoredAndEndsThePlan() throws Exception {
        ListenRepeatExersiceActivity exercise = open("13700000162", 8, ListenRepeatListActivity.class, ListenRepeatExersiceActivity.class);
        ListView options = firstQuestion(exercise, "professor");
        answer(options, 0); // A, right
        answer(options, 2); // C, wrong (B)
        twoStems(exercise); // right
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        ToeflApp.tap(report(ListenRepeatReportActivity.class, "66.67%", "3").findViewById(R.id.do_again));
        exercise = ToeflApp.launch(ListenRepeatExersiceActivity.class, ToeflApp.waitForStart(ListenRepeatExersiceActivity.class, 10000));
        options = firstQuestion(exercise, "professor"); // the same set again, all right
        answer(options, 0); // A
        answer(options, 1); // B
        twoStems(exercise);
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        Activity full = report(ListenRepeatReportActivity.class, "100%", null);
        assertEquals(View.VISIBLE, full.findViewById(R.id.rl_Full).getVisibility());
        next(full);
    }

    /** A new user's bought one-day plan started from my plans; its day's first set opened from the list. */
    private static <T extends Activity> T open(String phone, int planId, Class<? extends Activity> list, Class<T> exercise) throws Exception {
        LabelPlanTest.signIn(phone);
        ToeflBaofenEndpoints.unlock(phone, planId);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView mine = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0);
        ToeflApp.tap(mine.getAdapter().getView(0, null, mine).findViewById(R.id.actionButtonStart));
        Activity sets = ToeflApp.launch(list, ToeflApp.waitForStart(list, 30000));
        GridView grid = sets.findViewById(R.id.gv_main);
        ToeflApp.waitUntil("the day's set", 30000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        return ToeflApp.launch(exercise, ToeflApp.waitForStart(exercise, 10000));
    }

    private static ListView firstQuestion(Activity exercise, String word) {
        ListView options = exercise.findViewById(R.id.lv);
        ToeflApp.waitUntil("the first question", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return options.getChildCount() == 4;
        });
        assertTrue(((TextView) exercise.findViewById(R.id.tpo_repeat_qs_content)).getText().toString().contains(word));
        return options;
    }

    /** The report: the rate and the wrong question's number (none when all are right). */
    private static Activity report(Class<? extends Activity> type, String rate, String wrong) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity report = ToeflApp.launch(type, ToeflApp.waitForStart(type, 10000));
        TextView shown = report.findViewById(R.id.rate);
        ToeflApp.waitUntil("the rate", 10000, () -> shown.getText().length() > 0);
        assertEquals(rate, shown.getText().toString());
        ListView wrongs = report.findViewById(R.id.lv_report_content);
        if (wrong == null) assertEquals(0, wrongs.getAdapter().getCount());
        else assertTrue(ToeflApp.texts(wrongs).contains(wrong));
        return report;
    }

    /** "next" on a report ends the one-day plan. */
    private static void next(Activity report) {
        ToeflApp.tap(report.findViewById(R.id.tv_go_next));
        ToeflApp.waitForStart(BaoFinishActivity.class, 10000);
    }

    /** The listening set's last question, a complex choice: its two stems shown, A and C picked for the first, B and D for the second. */
    private static void twoStems(Activity exercise) {
        View first = exercise.findViewById(R.id.choice_1);
        View second = exercise.findViewById(R.id.choice_2);
        assertEquals("Birds", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals("Reptiles", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        for (int[] pick : new int[][]{{0, 0}, {0, 2}, {1, 1}, {1, 3}}) {
            GridView grid = (pick[0] == 0 ? first : second).findViewById(R.id.gv_choice);
            grid.performItemClick(grid.getChildAt(pick[1]), pick[1], pick[1]);
        }
    }

    /** Taps an option of a single-choice question and waits for the next one to be drawn. */
    private static void answer(ListView options, int position) {
        options.performItemClick(options.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ToeflApp.idle();
    }
}
