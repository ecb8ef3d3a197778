/*
 * Drives a score-boost plan's sound-meaning drill end to end under Robolectric. It logs in,
 * unlocks a plan on the stub server and starts the first plan in the settings list, then downloads
 * and opens the day's single group. It answers two items, one right and one wrong, checks that the
 * report shows a 50 % rate, and checks that its next button starts the finish screen. Storage
 * figures and media durations are faked up front, before any screen opens. The answer helper reads
 * the shared GloableParameters.lisVocalList to learn each item's correct word and find that item's
 * page in the pager.
 */
package com.alnoria.toefl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.baofen.listen.YinYiHuBian.BaofenYYHBExerciseActivity;
import com.alnoria.toefl.baofen.listen.YinYiHuBian.BaofenYYHBMainActivity;
import com.alnoria.toefl.baofen.listen.YinYiHuBian.BaofenYYHBReportActivity;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Job: a score-boost plan's sound-meaning drill (hear a word, pick its meaning). The day's group
 * is downloaded and unpacked, each item answered; the report counts the right ones and its
 * "next" ends the one-day plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreSoundMeaningTaskTest {

    @Test
    public void soundMeaningGroupIsDownloadedAnsweredAndScored() throws Exception {
        ToeflApp.startServer();
        // Gives the storage folder 100000 blocks, 50000 of them free and 50000 available, for any
        // free-space query the app makes before it downloads.
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        // Every MediaPlayer source reports a 500 ms duration with no preparation delay, so each
        // word's audio finishes almost at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        // The login counts as done only once the home page starts, within 30 s.
        ToeflApp.waitForStart(HomePageActivity.class, 30000);

        // Unlocks plan 5 for the test account on the stub server, so that the settings list below
        // has a plan to start.
        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 5);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // getView(0, null, list) builds a fresh row from the adapter, and its start button is
        // tapped there rather than on a laid-out child.
        ToeflApp.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.actionButtonStart));

        // the day's group: its archive downloaded by tapping the group, then the group opens
        BaofenYYHBMainActivity groups = ToeflApp.launch(BaofenYYHBMainActivity.class, ToeflApp.waitForStart(BaofenYYHBMainActivity.class, 30000));
        GridView grid = groups.findViewById(R.id.vocabulary_main_listview);
        // Exactly one group is expected for the day.
        ToeflApp.waitUntil("the day's group", 30000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // Tapping the group's background starts its download; the group is opened further down,
        // only once its files are on disk.
        ToeflApp.tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_bg));
        // One unpacked item file stands for the whole archive: the download counts as finished
        // once this file exists.
        File item = new File(FileOperate.createAudioFolder(Constant.LIS_VOC) + "/tybc/bfyyhb501/5011.xml");
        ToeflApp.waitUntil("the group's archive", 30000, item::exists);
        // A click with no view, position 0 and id 0 opens the group that has just been downloaded.
        grid.performItemClick(null, 0, 0);

        BaofenYYHBExerciseActivity exercise = ToeflApp.launch(BaofenYYHBExerciseActivity.class, ToeflApp.waitForStart(BaofenYYHBExerciseActivity.class, 30000));
        Intent countdown = ToeflApp.waitForStart(CountTimeActivity.class, 30000);
        // Hands the exercise the countdown's result (result code 1999, no data) so that the first
        // item can start.
        shadowOf(exercise).receiveResult(countdown, 1999, null);

        // "library" answered right, "museum" wrong, whichever comes first
        TextView index = exercise.findViewById(R.id.tv_word_index);
        // Which meaning is picked depends on the item's correct word. If item 0 is "museum", pick
        // becomes 公园 (wrong) and item 1, "library", gets 图书馆 (right), so the result is 1 of 2
        // either way.
        answer(exercise, 0, "library", "图书馆", "公园");
        // Picking on the first item moves the pager on; the index label must read "2/2" before the
        // second item is answered.
        ToeflApp.waitUntil("the second item", 30000, () -> index.getText().toString().trim().startsWith("2/2"));
        // Only the last item's page is submitted, using the page that answer returns.
        ToeflApp.tap(answer(exercise, 1, "library", "图书馆", "公园").findViewById(R.id.tv_submit));

        BaofenYYHBReportActivity report = ToeflApp.launch(BaofenYYHBReportActivity.class, ToeflApp.waitForStart(BaofenYYHBReportActivity.class, 30000));
        TextView right = report.findViewById(R.id.tv_show_right);
        // One right out of two gives a rate that starts with 50.
        ToeflApp.waitUntil("the report", 30000, () -> right.getText().toString().contains("正确率:50"));
        // the plan's one day is done: "next" ends the plan
        ToeflApp.tap(report.findViewById(R.id.tv_go_next));
        ToeflApp.waitForStart(BaoFinishActivity.class, 30000);
    }

    /** Picks a meaning on the current page, once shown: the right one for the given word, else the given wrong one. */
    private static View answer(BaofenYYHBExerciseActivity exercise, int current, String word, String meaning, String wrong) {
        // `current` is a 0-based index into the shared list and must be in range, or get throws.
        ListenVocabulEntity entity = GloableParameters.lisVocalList.get(current);
        String pick = word.equals(entity.getCorrectWord()) ? meaning : wrong;
        // The pager can hold more than one page at a time, so the item's page is found by matching
        // its option A text.
        ViewGroup pager = exercise.findViewById(R.id.vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The entity's option is trimmed before it is compared, while the shown text is
            // compared as it is.
            if (!entity.getA_option().trim().contentEquals(((TextView) page.findViewById(R.id.tv_a_word)).getText())) continue;
            // the options show once the word has played
            Exercises.waitShown("item " + (current + 1), page::isShown);
            // All four option buttons and the submit button must be on screen before anything is
            // tapped.
            ToeflApp.assertOnScreen(page.findViewById(R.id.rl_a_btn), page.findViewById(R.id.rl_b_btn), page.findViewById(R.id.rl_c_btn),
                    page.findViewById(R.id.rl_d_btn), page.findViewById(R.id.tv_submit));
            // The two arrays are parallel: index k pairs option k's text with its button.
            int[] words = {R.id.tv_a_word, R.id.tv_b_word, R.id.tv_c_word, R.id.tv_d_word};
            int[] buttons = {R.id.rl_a_btn, R.id.rl_b_btn, R.id.rl_c_btn, R.id.rl_d_btn};
            // Every option whose text equals pick is tapped; if none matches, nothing is tapped
            // and the page is still returned.
            for (int k = 0; k < 4; k++) {
                if (pick.contentEquals(((TextView) page.findViewById(words[k])).getText())) ToeflApp.tap(page.findViewById(buttons[k]));
            }
            return page;
        }
        // Reached when no child of the pager shows the item's option A.
        throw new AssertionError("no page for item " + current);
    }
}
