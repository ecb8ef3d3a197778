package com.alnoria.toefl;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;

/**
 * Row 1: unit dictation; the plan's download step fetches and unpacks the unit's archive, the user
 * puts the word cards in the blanks (the first sentence right, two words of the second swapped),
 * the server marks them against the sentences and the done task's report reads the kept rate.
 */
@RunWith(RobolectricTestRunner.class)
public class DictationTest {

    @Test
    public void unitIsDownloadedAnsweredAndReported() throws Exception {
        HomePageActivity home = Exercises.login();
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ModuleItem item = task(101);
        new PlanPresenterImpl(home, DownloadManager.getInstance(home)).gotoDownload(item);
        Exercises.tapDialog(home.getString(R.string.continue1));
        File unpacked = new File(FileOperate.createAudioFolder(DownloadManager.DICTATION), "101/2.txt");
        ToeflApp.waitUntil("the unpacked unit", 10000, unpacked::isFile);

        DictationExerciseActivity exercise = Exercises.open(home, item, DictationExerciseActivity.class);
        ToeflApp.waitUntil("the questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() >= 2);
        Fragment first = exercise.getSupportFragmentManager().getFragments().get(0);
        Fragment second = exercise.getSupportFragmentManager().getFragments().get(1);
        answer(first.getView(), "Bees", "make", "honey");
        ((android.support.v4.view.ViewPager) exercise.findViewById(R.id.vp)).setCurrentItem(1); // the next sentence plays
        answer(second.getView(), "The", "river", "fast", "runs");
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.waitForStart(DictationReportActivity.class, 10000);

        item.setIsDone(1);
        DictationReportActivity report = Exercises.open(home, item, DictationReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        ToeflApp.waitUntil("the kept rate (5 of 7 words)", 10000, () -> result.getText().toString().contains("71.4"));
    }

    /** A unit dictation plan task whose archive the stand-in server builds. */
    private static ModuleItem task(int unit) {
        ModuleItem item = Exercises.task(1, 901, 1, unit, 0, "Unit " + unit);
        item.setResourceUrl(Urls.BASE_URL + "/files/dictation/" + unit + ".zip");
        return item;
    }

    /** Once the sentence has played and its cards show, taps them in the order of the words. */
    private static void answer(View page, String... words) {
        Exercises.waitShown("the cards", () -> Exercises.shown(page, words[0]) != null);
        for (String word : words) tapCard(page, word);
    }

    /** Taps the page's word card that shows the word (cards carry their position as tag). */
    private static void tapCard(View page, String word) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View v = view; v != page; v = (View) v.getParent()) {
                if (v.getTag() instanceof Integer && v.isClickable() && ((TextView) view).getText().toString().equals(word)
                        && v.findViewById(R.id.tv_words) != null) {
                    ToeflApp.tap(v);
                    return;
                }
            }
        }
        throw new AssertionError("no card shows " + word);
    }
}
