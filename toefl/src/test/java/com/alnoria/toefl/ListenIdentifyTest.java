package com.alnoria.toefl;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Listen and identify words (module 4, type 1), an item of 听力冲刺's first day; its cell
 * downloads the unit, the user picks the meaning of each word heard (one right, one wrong), the
 * answers are submitted after the last one, and the done task's report, opened again from the day
 * list, reads the rate that the server marked and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenIdentifyTest {

    @Test
    public void unitIsDownloadedAnsweredAndReported() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        ListenVocaExercise exercise = Exercises.tapItem(day.get(), "音义互辨", 0, ListenVocaExercise.class);
        Exercises.countdown(exercise);
        ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
        for (int page = 0; page < 2; page++) {
            // the page on screen, once its word has played; the pages come shuffled: "apple" is answered right (苹果), "river" wrong (山)
            final int current = page;
            Exercises.waitShown("question " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
            View shown = pages(exercise).get(page);
            ToeflApp.assertOnScreen(shown.findViewById(R.id.rl_a_btn), shown.findViewById(R.id.rl_b_btn), shown.findViewById(R.id.rl_c_btn),
                    shown.findViewById(R.id.rl_d_btn), shown.findViewById(R.id.tv_submit));
            View tapped = Exercises.shown(shown, "苹果") != null ? Exercises.shown(shown, "苹果") : Exercises.shown(shown, "山");
            while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
            ToeflApp.tap(tapped);
        }
        ToeflApp.waitForStart(ListenVocalReport.class, 10000);

        Exercises.backToDay(day, "音义互辨", 0);
        ListenVocalReport report = Exercises.tapItem(day.get(), "音义互辨", 0, ListenVocalReport.class);
        TextView rate = report.findViewById(R.id.tv_rate_vip);
        ToeflApp.waitUntil("the kept rate", 10000, () -> rate.getText().toString().equals("50.0%"));
    }

    /** The exercise's pages, one a question. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(ListenVocaExercise exercise) {
        return (List<View>) ReflectionHelpers.getField(exercise, "list");
    }
}
