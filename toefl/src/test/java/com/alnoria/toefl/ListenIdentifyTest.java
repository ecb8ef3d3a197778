package com.alnoria.toefl;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * Row 10: listen and identify words (module 4, type 1); the plan's download step unpacks the unit,
 * the user picks the meaning of each word heard (one right, one wrong), the answers are submitted
 * after the last one, and the done task's report reads the rate that the server marked and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenIdentifyTest {

    @Test
    public void unitIsDownloadedAnsweredAndReported() throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleItem item = Exercises.task(4, 902, 1, 0, 0, "Words 1");
        item.setLevelThree(401);
        item.setResourceUrl(Urls.BASE_URL + "/files/soundmeaning/401.zip");
        Exercises.download(home, item, new File(FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + Constant.LIS_VOC_TYBC), "401/2.xml"));

        ListenVocaExercise exercise = Exercises.open(home, item, ListenVocaExercise.class);
        Exercises.countdown(exercise);
        ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
        for (int page = 0; page < 2; page++) {
            // the page on screen, once its word has played; the pages come shuffled: "apple" is answered right (苹果), "river" wrong (山)
            final int current = page;
            Exercises.waitShown("question " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
            View shown = pages(exercise).get(page);
            View tapped = Exercises.shown(shown, "苹果") != null ? Exercises.shown(shown, "苹果") : Exercises.shown(shown, "山");
            while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
            ToeflApp.tap(tapped);
        }
        ToeflApp.waitForStart(ListenVocalReport.class, 10000);

        item.setIsDone(1);
        ListenVocalReport report = Exercises.open(home, item, ListenVocalReport.class);
        TextView rate = report.findViewById(R.id.tv_rate_vip);
        ToeflApp.waitUntil("the kept rate", 10000, () -> rate.getText().toString().equals("50.0%"));
    }

    /** The exercise's pages, one a question. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(ListenVocaExercise exercise) {
        return (List<View>) ReflectionHelpers.getField(exercise, "list");
    }
}
