package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alnoria.toefl.module.history.ExerciseHistoryActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: review my exercise history and reopen an item — the drawer's exercise record lists the
 * account's done exercises under a header a day (today one, yesterday two, the day before one),
 * and a row reopens its exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void historyGroupedByDayReopensAnExercise() throws Exception {
        HomePageActivity home = LabelPlanTest.logIn();

        ToeflApp.tap(home.findViewById(R.id.layout_exercises_record));
        ExerciseHistoryActivity history = ToeflApp.launch(ExerciseHistoryActivity.class, ToeflApp.waitForStart(ExerciseHistoryActivity.class, 5000));
        final ListView rows = history.findViewById(R.id.lv_history);
        ToeflApp.waitUntil("the history", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 7);
        ToeflApp.waitUntil("the history rows", 5000, () -> rows.getChildCount() > 1);
        ToeflApp.tap(rows.getChildAt(1).findViewById(R.id.rl_content));
        assertEquals(2001, ToeflApp.waitForStart(TranslateActivity.class, 5000).getIntExtra("group_id", 0));
    }
}
