/*
 * Covers the 1v1 pupil's entry evaluation and group test against a per-test stub server, with
 * storage and audio permissions granted. startFromMyPage signs in, opens the "my" tab, taps an
 * entry and then the intro's start button. level waits for the "EvaluationTips" dialog fragment,
 * checks that its title fits one line, starts the level and answers each page as it becomes
 * current. Two tests end at EvaluationResultActivity and read its rows. The third restarts the
 * activity while the first tips are up and checks that no PausDialog shows.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alrinor.vipyoungstu.ui.evaluation.EvaluationActivity;
import com.alrinor.vipyoungstu.ui.evaluation.result.EvaluationResultActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.user_info.evaluation_test.UserInfoEvaluationTestActivity;
import com.alrinor.vipyoungstu.utils.ui.dialog.PausDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubServer;

/** Job: the 1v1 pupil's entry evaluation, level by level until a level is failed, or a group test, and the score report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tips' title is laid out in the font's real widths
public class EvaluationTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        // RECORD_AUDIO is granted along with storage, so the evaluation starts without permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passLevelOneFailLevelTwoAndSeeTheReport() {
        MainActivity main = startFromMyPage(R.id.user_info_evaluation);
        EvaluationActivity evaluation = YoungApp.launch(EvaluationActivity.class, YoungApp.waitForStart(EvaluationActivity.class, 5000));
        YoungApp.assertOnScreen(evaluation.findViewById(R.id.evaluation_topics_paus));

        // The first level's two picks appear in the report as Level 3 at 100%, the second's as
        // Level 4 at 50%.
        level(evaluation, new String[]{"太阳", "月亮"});
        level(evaluation, new String[]{"河流", "海"});
        // The report is expected straight after the second level, with no further tips.
        EvaluationResultActivity report = YoungApp.launch(EvaluationResultActivity.class, HomeworkTest.waitForStartPlaying(EvaluationResultActivity.class));
        RecyclerView levels = report.findViewById(R.id.evaluation_result_data_rv);
        // The report is read only once it has three child rows.
        HomeworkTest.waitRunning("the report", () -> levels.getChildCount() == 3);
        List<String> texts = YoungApp.texts(levels);
        assertTrue(texts.toString(), texts.containsAll(List.of("Level 3", "100%", "Level 4", "50%")));

        // Evaluated: the entry evaluation opens on its report, without the start screen.
        YoungApp.tap(main.findViewById(R.id.user_info_evaluation));
        UserInfoEvaluationTestActivity done = YoungApp.launch(UserInfoEvaluationTestActivity.class,
                YoungApp.waitForStart(UserInfoEvaluationTestActivity.class, 5000));
        HomeworkTest.waitRunning("the report", () -> done.findViewById(R.id.evaluation_result_data_rv) != null
                && ((RecyclerView) done.findViewById(R.id.evaluation_result_data_rv)).getChildCount() == 3);
        YoungApp.assertOnScreen(done.findViewById(R.id.evaluation_result_data_rv));
        // Once evaluated, the intro opens on the report, and its start button is not shown.
        assertFalse(done.findViewById(R.id.fragment_task_evaluation_firs_btn).isShown());
    }

    @Test
    public void takeTheGroupTestAndSeeItsScore() {
        startFromMyPage(R.id.user_info_test);
        EvaluationActivity test = YoungApp.launch(EvaluationActivity.class, YoungApp.waitForStart(EvaluationActivity.class, 5000));

        level(test, new String[]{"再见"});
        EvaluationResultActivity report = YoungApp.launch(EvaluationResultActivity.class, HomeworkTest.waitForStartPlaying(EvaluationResultActivity.class));
        RecyclerView groups = report.findViewById(R.id.evaluation_result_data_rv);
        // The group test's report has two child rows.
        HomeworkTest.waitRunning("the report", () -> groups.getChildCount() == 2);
        // The single pick is expected to score 0% for the unit's test.
        assertTrue(YoungApp.texts(groups).toString(), YoungApp.texts(groups).containsAll(List.of("Unit 1 测试", "0%")));
    }

    /** Leaving the app while the first tips show and coming back: nothing is loaded yet, so no pause dialog offers an exit that submits it. */
    @Test
    public void leavingDuringTheFirstTipsAsksNoPause() {
        startFromMyPage(R.id.user_info_evaluation);
        ActivityController<EvaluationActivity> evaluation = Robolectric.buildActivity(EvaluationActivity.class,
                YoungApp.waitForStart(EvaluationActivity.class, 5000)).setup();

        // Runs a full leave-and-return cycle while the first tips dialog is still up.
        evaluation.pause().stop().restart().start().resume();
        YoungApp.idle();
        // Searches every dialog Robolectric has shown, not just the latest, for a PausDialog still
        // showing.
        assertFalse("a pause dialog is up", ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof PausDialog && dialog.isShowing()));
        // The tips dialog must survive the cycle and still be showing.
        assertTrue(((DialogFragment) evaluation.get().getSupportFragmentManager().findFragmentByTag("EvaluationTips")).getDialog().isShowing());
    }

    /** Signs in, opens "my" tab, taps the entry with this id and then the intro's start button; returns the home. */
    private static MainActivity startFromMyPage(int entry) {
        // A 1v1 account, whose "my" tab has the evaluation entries.
        MainActivity main = VocabularyPlanTest.logInOneToOne();
        YoungApp.tap(main.findViewById(R.id.main_bottom_option_3));
        YoungApp.tap(main.findViewById(entry));
        UserInfoEvaluationTestActivity intro = YoungApp.launch(UserInfoEvaluationTestActivity.class,
                YoungApp.waitForStart(UserInfoEvaluationTestActivity.class, 5000));
        // Both null and visibility are checked, because the button is laid out before it is shown.
        HomeworkTest.waitRunning("the start button", () -> intro.findViewById(R.id.fragment_task_evaluation_firs_btn) != null
                && intro.findViewById(R.id.fragment_task_evaluation_firs_btn).isShown());
        YoungApp.tap(intro.findViewById(R.id.fragment_task_evaluation_firs_btn));
        return main;
    }

    /** Starts a level from its tips dialog and picks these answers in turn. */
    private static void level(EvaluationActivity evaluation, String[] picks) {
        // The fragment and its dialog appear in steps, so each is null-checked before isShowing.
        HomeworkTest.waitRunning("the level's tips", () -> {
            DialogFragment tips = (DialogFragment) evaluation.getSupportFragmentManager().findFragmentByTag("EvaluationTips");
            return tips != null && tips.getDialog() != null && tips.getDialog().isShowing();
        });
        DialogFragment tips = (DialogFragment) evaluation.getSupportFragmentManager().findFragmentByTag("EvaluationTips");
        TextView title = tips.getDialog().findViewById(R.id.dialog_evaluation_tips_msg);
        YoungApp.assertOnScreen(tips.getDialog().findViewById(R.id.dialog_evaluation_tips_btn), title);
        // A line count of 1 depends on NATIVE graphics mode measuring the font's real widths.
        assertEquals(title.getText() + " in one line", 1, title.getLineCount());
        YoungApp.tap(tips.getDialog().findViewById(R.id.dialog_evaluation_tips_btn));
        ViewPager pages = evaluation.findViewById(R.id.evaluation_topics_view_page);
        // Waits until the pager has one page per pick, is on page 0 and has built that page.
        HomeworkTest.waitRunning("the questions", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == picks.length
                && pages.getCurrentItem() == 0 && HomeworkTest.page(pages, 0) != null);
        for (int i = 0; i < picks.length; i++) {
            final int index = i;
            // Each page must be current and built before choosing, since choosing moves the pager
            // on to the next page.
            HomeworkTest.waitRunning("question " + (i + 1), () -> pages.getCurrentItem() == index && HomeworkTest.page(pages, index) != null);
            HomeworkTest.choose(HomeworkTest.page(pages, i), picks[i]);
        }
        // Answering must not have added or removed pages.
        assertEquals(picks.length, pages.getAdapter().getCount());
    }
}
