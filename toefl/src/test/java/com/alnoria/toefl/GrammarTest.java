/*
 * Tests a grammar task from answering to its report, the exercise clock across a pause, and a
 * single page's submit, using Exercises helpers that log in and open tasks. Each question is a
 * fragment in the screen's pager, and an answer is a tap on one token of the sentence, reached
 * through tapToken. The screen-level submit and each page's submit are separate views that share
 * one id, which is why the first test searches only the pager's siblings.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarReportActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarWrongActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Grammar; the user taps the wrong word of each sentence (right in the first, wrong in the
 * second), the server marks the answers against its key, and the done task's report reads the
 * kept result back and opens the wrong question for review.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

    @Test
    public void answersAreMarkedAndTheReportReadsThemBack() throws Exception {
        HomePageActivity home = Exercises.login();
        // This task differs from the report's task below only in the fifth argument, 0 here and 1
        // there, and that is what opens the exercise instead of the report.
        GrammarActivity exercise = Exercises.open(home, Exercises.task(10, 910, 0, 1, 0, "Verbs"), GrammarActivity.class);
        // Two fragments mean both question pages are attached and can be tapped.
        ToeflApp.waitUntil("the questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> pages = exercise.getSupportFragmentManager().getFragments();
        tapToken(pages.get(0), 1);
        tapToken(pages.get(1), 5);
        tapToken(pages.get(1), 5);
        // The screen's submit sits beside the pager in the pager's parent; searching only those
        // children keeps the pages' own tv_submit views out of reach.
        ViewGroup screen = (ViewGroup) exercise.findViewById(R.id.vp).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tv_submit) {
                ToeflApp.tap(screen.getChildAt(i)); // the screen's submit, not a page's
            }
        }
        // Running the report that the submit started lets that screen play out before the task is
        // reopened as done.
        ToeflApp.launch(GrammarReportActivity.class, ToeflApp.waitForStart(GrammarReportActivity.class, 10000));

        GrammarReportActivity report = Exercises.open(home, Exercises.task(10, 910, 0, 1, 1, "Verbs"), GrammarReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        // 50.0 is one right answer out of the two questions.
        ToeflApp.waitUntil("the kept result", 10000, () -> result.getText().toString().contains("50.0"));
        ToeflApp.tap(report.findViewById(R.id.tv_redo_wrong));
        ToeflApp.waitForStart(GrammarWrongActivity.class, 5000);
        // Opening the wrong-question review finishes the report.
        assertTrue(report.isFinishing());
    }

    @Test
    public void theClockGoesOnWhenTheScreenComesBack() throws Exception {
        HomePageActivity home = Exercises.login();
        // Switching the module through the presenter starts the exercise without launching it, so
        // the test can build it here under an ActivityController that drives its lifecycle.
        new PlanPresenterImpl(home).switchModule(Exercises.task(10, 910, 0, 1, 0, "Verbs"));
        ActivityController<GrammarActivity> screen = Robolectric.buildActivity(GrammarActivity.class,
                ToeflApp.waitForStart(GrammarActivity.class, 10000)).setup();
        Exercises.countdown(screen.get());
        // Leaves the screen and brings it back through the full stop and restart path.
        screen.pause().stop().restart().resume();
        // The expected text is TimeUtil's rendering of 3, the whole seconds inside the 3500 ms
        // idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        List<String> shown = ToeflApp.texts(screen.get().getWindow().getDecorView());
        // On failure, the list of shown texts becomes the message.
        assertTrue(shown.toString(), shown.contains(TimeUtil.getConsumeTime(3)));
    }

    @Test
    public void aPageSubmitSendsTheAnswers() throws Exception {
        GrammarActivity exercise = Exercises.open(Exercises.login(), Exercises.task(10, 910, 0, 1, 0, "Verbs"), GrammarActivity.class);
        ToeflApp.waitUntil("the questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() == 2);
        Fragment page = exercise.getSupportFragmentManager().getFragments().get(1);
        tapToken(page, 5);
        // This time the page's own submit is tapped, found within the page's view.
        ToeflApp.tap(page.getView().findViewById(R.id.tv_submit));
        ToeflApp.waitForStart(GrammarReportActivity.class, 10000);
    }

    /** Taps the sentence's token at the index (the page's token flow). */
    private static void tapToken(Fragment page, int index) {
        // Relies on the token flow being the first child of the first child of
        // grammar_third_title; any change to that nesting breaks these casts.
        ViewGroup flow = (ViewGroup) ((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.grammar_third_title)).getChildAt(0)).getChildAt(0);
        ToeflApp.tap(flow.getChildAt(index));
    }
}
