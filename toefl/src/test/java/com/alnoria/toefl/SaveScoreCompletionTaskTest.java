/*
 * Checks day 3 of the score-boost plan, whose only question is a fill-in-the-gaps exercise. After
 * logging in, the test unlocks plan 2 on the stubbed server, starts it from the plan list and
 * marks days 1 and 2 done on the server so that day 3 opens directly. The question's zip is
 * downloaded by a first grid click and opened by a second. Three gaps are filled with one wrong
 * answer and submitted, and the report must show 2/3. Reopening day 3 must then show the question
 * with a recorded result. planRow finds a plan's row by title, and collect gathers the gap
 * editors.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScoreDailyPlanActivity;
import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarListActivity;
import com.alnoria.toefl.baofen.write.completion.TiankongDetailActivity;
import com.alnoria.toefl.baofen.write.completion.TiankongReportActivity;
import com.alnoria.toefl.entity.GenericQuestionInfoViewModel;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Score-boost plan's completion task: day 3 of the grammar-and-writing plan
 * (module 64) lists its question; its zip is downloaded, the gaps filled (one wrong) and
 * submitted; the report shows the rate and the day is done.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreCompletionTaskTest {

    @Test
    public void completionTaskIsGradedAndFinishesTheDay() throws Exception {
        // The returned home activity is the context used later to start the daily-plan screen.
        HomePageActivity home = Exercises.login();
        // Registers the storage root with 100000 blocks, of which 50000 are free and 50000
        // available, so the app's free-space check allows the download.
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000); // free storage
        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 2); // the test's own purchase
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // planRow throws if no row carries this title, so a missing plan fails here with its name.
        ToeflApp.tap(planRow(list, "语法写作保分计划").findViewById(R.id.actionButtonStart));
        // The start intent carries the user plan id, which the server calls and the day-3 start
        // need. If the extra is absent, it reads as 0.
        int userPlanId = ToeflApp.waitForStart(GrammarListActivity.class, 10000).getIntExtra("userPlanId", 0);
        // days 1 and 2 (grammar, memory rewriting) are SaveScoreGrammarTaskTest's
        ToeflBaofenEndpoints.finishDay(ToeflApp.PHONE, userPlanId, 1);
        // With days 1 and 2 finished on the server, day 3 can be opened without playing the
        // earlier tasks.
        ToeflBaofenEndpoints.finishDay(ToeflApp.PHONE, userPlanId, 2);

        ModuleManager.startSaveScoreDailyPlanActivity(home, userPlanId, 3);
        SaveScoreDailyPlanActivity daily = ToeflApp.launch(SaveScoreDailyPlanActivity.class, ToeflApp.waitForStart(SaveScoreDailyPlanActivity.class, 10000));
        GridView grid = daily.findViewById(R.id.gridViewDailyPlan);
        // The check demands exactly one question, so item 0 below is that question.
        ToeflApp.waitUntil("day 3's question", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // The download URL is captured before the click so the wait below can ask the module-64
        // handler whether that same file has completed.
        String zip = ((GenericQuestionInfoViewModel) grid.getAdapter().getItem(0)).questionInfo.getDownloadUrl();
        IDownloadModuleHandler handler = ModuleManager.getInstance(daily).getModuleHandler(64, IDownloadModuleHandler.class);
        // Clicking before the file exists starts the download. The second click at 122, made once
        // the handler reports the file complete, opens the exercise instead.
        grid.performItemClick(null, 0, 0); // downloads the zip
        ToeflApp.waitUntil("the download", 10000, () -> handler.isFileDownloadCompleted(zip));
        ModuleManager.getInstance(daily);
        grid.performItemClick(null, 0, 0);

        TiankongDetailActivity exercise = ToeflApp.launch(TiankongDetailActivity.class, ToeflApp.waitForStart(TiankongDetailActivity.class, 10000));
        List<EditText> gaps = new ArrayList<>();
        // The list is cleared on each poll. Otherwise repeated polls would pile up duplicates and
        // never equal exactly three.
        ToeflApp.waitUntil("the gaps", 10000, () -> {
            gaps.clear();
            collect(exercise.findViewById(R.id.viewPager), gaps);
            return gaps.size() == 3;
        });
        // The gaps are filled in tree order as collect found them, so index 1 is the second gap,
        // answered wrongly.
        gaps.get(0).setText("doubts");
        gaps.get(1).setText("bored"); // wrong: lonely
        gaps.get(2).setText("falls");
        // The submit button is searched from the first gap's root view, which is the window that
        // holds the pager.
        ToeflApp.tap(gaps.get(0).getRootView().findViewById(R.id.submit));
        TiankongReportActivity report = ToeflApp.launch(TiankongReportActivity.class, ToeflApp.waitForStart(TiankongReportActivity.class, 10000));
        TextView rate = report.findViewById(R.id.rateText);
        // Two of three gaps are right: 2/3 = 0.6667, shown as 66.67%.
        ToeflApp.waitUntil("the report", 10000, () -> rate.getText().toString().equals("正确率:66.67%"));

        // A fresh daily-plan screen is needed so its grid reloads from the server with the
        // submitted result.
        ModuleManager.startSaveScoreDailyPlanActivity(home, userPlanId, 3);
        SaveScoreDailyPlanActivity done = ToeflApp.launch(SaveScoreDailyPlanActivity.class, ToeflApp.waitForStart(SaveScoreDailyPlanActivity.class, 10000));
        GridView doneGrid = done.findViewById(R.id.gridViewDailyPlan);
        ToeflApp.waitUntil("the done question", 10000, () -> doneGrid.getAdapter() != null && doneGrid.getAdapter().getCount() == 1
                && ((GenericQuestionInfoViewModel) doneGrid.getAdapter().getItem(0)).questionInfo.hasExerciseResult());
        // One submission means one recorded exercise.
        assertEquals(1, ((GenericQuestionInfoViewModel) doneGrid.getAdapter().getItem(0)).questionInfo.getExerciseAmount());
    }

    /**
     * Each row is built with getView and no recycled view, then matched on the exact title text.
     * The first match wins, and no match throws an AssertionError naming the plan.
     */
    private static View planRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.textViewTitle)).getText().toString())) return row;
        }
        throw new AssertionError("no plan " + name);
    }

    /**
     * Depth-first and pre-order: an EditText is added before any of its children, and siblings are
     * visited in child-index order. This order is what gives the gaps their indices 0 to 2.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
