/*
 * Checks a score-boost plan's dictation day from login to day 2. After a form login and unlocking
 * plan 4, the first plan row is started. The day's single unit is downloaded by one grid click and
 * opened by another. The guide and countdown results are delivered to the exercise by hand, then
 * both items' word boxes are filled, one word wrong. The report must show the word rate and both
 * items. Redoing wrong items must offer only the half-right one, and the report's "go next" must
 * congratulate Day 1 and open day 2. The helper write spreads a sentence's words over an item's
 * boxes.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.baofen.listen.Dictation.DictationBaoExersiceActivity;
import com.alnoria.toefl.baofen.listen.Dictation.DictationBaoReportActivity;
import com.alnoria.toefl.baofen.listen.Dictation.DictationBaoWrongExersiceActivity;
import com.alnoria.toefl.baofen.listen.Dictation.DictationListActivity;
import com.alnoria.toefl.baofen.listen.YinYiHuBian.BaofenYYHBMainActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationGuideActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Job: a score-boost plan's dictation task. The day's unit is downloaded and unpacked, its
 * sentences written as heard; the report counts the right words, the wrong item is redone, and
 * the report's "next" finishes the day.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreDictationTaskTest {

    @Test
    public void dictationUnitIsDownloadedWrittenScoredAndFinishesTheDay() throws Exception {
        ToeflApp.startServer();
        // Registers free storage for the app's file root so the unit's download is not refused for
        // lack of space.
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        // The test waits for the home screen so that later calls run as the logged-in user.
        ToeflApp.waitForStart(HomePageActivity.class, 30000);

        // Unlocks plan 4 for this phone on the stubbed server.
        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 4);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first row is taken without a title check, so this relies on plan 4 being the first
        // row listed.
        ToeflApp.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.actionButtonStart));

        // day 1: the unit, downloaded by a first tap and opened by a second
        DictationListActivity units = ToeflApp.launch(DictationListActivity.class, ToeflApp.waitForStart(DictationListActivity.class, 30000));
        GridView grid = units.findViewById(R.id.topicGridView);
        // The test expects exactly one unit; both clicks below act on item 0.
        ToeflApp.waitUntil("the day's unit", 30000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The unit's first text file in the dictation folder exists only once the archive is
        // downloaded and unpacked. Its existence is the signal that a second click will open the
        // exercise.
        File first = new File(FileOperate.createAudioFolder(Constant.DICTATION) + "/bfdictation401/1.txt");
        ToeflApp.waitUntil("the unit's archive", 30000, first::exists);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        DictationBaoExersiceActivity exercise = ToeflApp.launch(DictationBaoExersiceActivity.class, ToeflApp.waitForStart(DictationBaoExersiceActivity.class, 30000));
        Intent guideIntent = ToeflApp.waitForStart(DictationGuideActivity.class, 30000);
        // The guide screen is launched from its caught intent so its button can be tapped.
        DictationGuideActivity guide = ToeflApp.launch(DictationGuideActivity.class, guideIntent);
        ToeflApp.tap(guide.findViewById(R.id.iknow));
        // The guide's result code is handed straight to the exercise through its shadow, as the
        // exercise's result callback would receive it.
        shadowOf(exercise).receiveResult(guideIntent, shadowOf(guide).getResultCode(), null);
        Intent countdown = ToeflApp.waitForStart(CountTimeActivity.class, 30000);
        // The countdown screen is never launched. Its result is delivered directly to the exercise
        // with result code 1999.
        shadowOf(exercise).receiveResult(countdown, 1999, null);
        TextView pages = exercise.findViewById(R.id.currentNum);
        // The pager must read "1/2", and the answer boxes for the second item must be registered
        // under "Unit1No2", before the test writes into both items.
        ToeflApp.waitUntil("the unit's items", 30000, () -> "1/2".contentEquals(pages.getText())
                && GloableParameters.dictationUserAnswers.get("Unit1No2") != null);

        // item 1 all right; item 2 with one word wrong
        write(GloableParameters.dictationUserAnswers.get("Unit1No1"), "The library opens at nine");
        // "four" is the one wrong word here, against the one fully right item above.
        write(GloableParameters.dictationUserAnswers.get("Unit1No2"), "Students may borrow four books");
        ToeflApp.tap(exercise.findViewById(R.id.submit));

        DictationBaoReportActivity report = ToeflApp.launch(DictationBaoReportActivity.class, ToeflApp.waitForStart(DictationBaoReportActivity.class, 30000));
        // Each item has five words and one word is wrong, so 9 of 10 words are right: 90%.
        assertEquals("90%", ((TextView) report.findViewById(R.id.tv_rate)).getText().toString());
        // The report grid lists both items, right and wrong.
        assertEquals(2, ((GridView) report.findViewById(R.id.dictation_report)).getAdapter().getCount());

        // redo the half-right item only
        ToeflApp.tap(report.findViewById(R.id.dictation_wrong_review));
        DictationBaoWrongExersiceActivity redo = ToeflApp.launch(DictationBaoWrongExersiceActivity.class, ToeflApp.waitForStart(DictationBaoWrongExersiceActivity.class, 30000));
        TextView redoPages = redo.findViewById(R.id.currentNum);
        // "1/1" shows that only the item with a wrong word is offered again.
        ToeflApp.waitUntil("the item to redo", 30000, () -> "1/1".contentEquals(redoPages.getText()));
        // Closing the redo screen returns to the report, whose "go next" is used next.
        redo.finish();

        // the day's one unit is done: day 2 opens from the "go next" screen
        ToeflApp.tap(report.findViewById(R.id.dictation_go_next));
        GoNextActivity next = ToeflApp.launch(GoNextActivity.class, ToeflApp.waitForStart(GoNextActivity.class, 30000));
        // Only the prefix is compared, so the rest of the congratulation text may vary.
        assertTrue(((TextView) next.findViewById(R.id.tv_come_on)).getText().toString().startsWith("恭喜，您已完成Day1的挑战!"));
        ToeflApp.tap(next.findViewById(R.id.tv_go_next));
        // The day-2 task starts with date sequence 2.
        assertEquals(2, ToeflApp.waitForStart(BaofenYYHBMainActivity.class, 30000).getIntExtra("dateSeq", 0));
    }

    /** Types a sentence's words into an item's boxes, one word a box. */
    private static void write(List<EditText> boxes, String sentence) {
        // The sentence is split on single spaces. Box i gets word i, so the sentence needs at
        // least as many words as there are boxes, or the index throws. Extra words are ignored.
        String[] words = sentence.split(" ");
        for (int i = 0; i < boxes.size(); i++) boxes.get(i).setText(words[i]);
    }
}
