/*
 * Logs in, opens the free-practice unit grid of basis module 2, and downloads the first unit. The
 * download is done once the unit's unpacked XML exists. The unit is then opened, and each of its
 * two heard words is answered, one right and one wrong. The report is expected to show a 50.0 rate
 * and its redo and finish controls. Free storage and a short fixed media duration are registered
 * first, so the download and the playback can go ahead.
 */
package com.alnoria.toefl;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.listenvocabulary.ListenVocaMain;
import com.alnoria.toefl.view.global.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * Listen and identify words from the free-practice unit list: the open unit downloaded from
 * its row and opened, each word heard and its meaning picked (one right, one wrong), submitted, and
 * the server's marking shown in the report.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenIdentifyUnitsTest {

    @Test
    public void unitOfTheListIsDownloadedHeardAnsweredAndReported() throws Exception {
        HomePageActivity home = Exercises.login();
        // Reports 50000 free and available blocks of 100000 on the download directory, so a
        // free-space check before downloading does not refuse it.
        org.robolectric.shadows.ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        // Every audio source gets a 1000 ms duration and no preparation delay, so each word
        // finishes playing and its options show.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        ModuleManager.startBasisActivity(home, 2);
        ListenVocaMain units = ToeflApp.launch(ListenVocaMain.class, ToeflApp.waitForStart(ListenVocaMain.class, 5000));
        GridView grid = units.findViewById(R.id.lv_left);
        // Both the adapter count and the child count must be 2: getChildAt(0) below needs the rows
        // laid out, not just loaded.
        Exercises.waitShown("the units", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        // The first tap on the row only downloads the unit; it does not open it.
        ToeflApp.tap(grid.getChildAt(0).findViewById(R.id.ll_bg));
        File unpacked = new File(FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + Constant.LIS_VOC_TYBC), "2101/2.xml");
        ToeflApp.waitUntil("the unpacked unit", 10000, unpacked::isFile);
        // The unit is clicked a second time only after it has been unpacked, and this click opens
        // the exercise.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        ListenVocaExercise exercise = ToeflApp.launch(ListenVocaExercise.class, ToeflApp.waitForStart(ListenVocaExercise.class, 5000));
        Exercises.countdown(exercise);
        android.support.v4.view.ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
        for (int page = 0; page < 2; page++) {
            // once its word has played: "water" is answered right (水), "book" wrong (门)
            final int current = page;
            // A page counts as ready only when the pager is on it, the reflected list already
            // holds it, and it is visible. The last check waits out the word's playback.
            Exercises.waitShown("word " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
            View shown = pages(exercise).get(page);
            // Pages may come in either order, so whichever answer text the page holds is used.
            View tapped = Exercises.shown(shown, "水") != null ? Exercises.shown(shown, "水") : Exercises.shown(shown, "门");
            while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
            ToeflApp.tap(tapped);
        }
        ListenVocalReport report = ToeflApp.launch(ListenVocalReport.class, ToeflApp.waitForStart(ListenVocalReport.class, 10000));
        TextView rate = report.findViewById(R.id.tv_rate_vip);
        // Only the leading 50.0 is compared, so a percent sign after it does not matter.
        ToeflApp.waitUntil("the rate", 10000, () -> rate.getText().toString().startsWith("50.0"));
        ToeflApp.assertOnScreen(report.findViewById(R.id.tv_listenvocal_report_title), report.findViewById(R.id.tv_show_right),
                report.findViewById(R.id.tv_redo_all), report.findViewById(R.id.tv_redo_wrong), report.findViewById(R.id.tv_finish));
    }

    /** The exercise's pages, one a question. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(ListenVocaExercise exercise) {
        // Reads the exercise's private field named list; renaming that field breaks every use of
        // this helper.
        return (List<View>) ReflectionHelpers.getField(exercise, "list");
    }
}
