package com.alnoria.toefl;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.dictate.DictateExerciseActivity;
import com.alnoria.toefl.module.exercise.dictate.DictateReportActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Timed dictation (module 35), an item of 听力冲刺's first day; its cell downloads the
 * unit, the timer runs from the task's estimate, the user puts the word cards in the blanks (one
 * sentence right, one wrong), the server marks the submitted words and the done task's report,
 * opened again from the day list, reads the kept rate.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedDictationTest {

    @Test
    public void unitIsDownloadedAnsweredInTimeAndReported() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        DictateExerciseActivity exercise = Exercises.tapItem(day.get(), "听写", 0, DictateExerciseActivity.class);
        ToeflApp.waitUntil("the questions", 10000, () -> exercise.getSupportFragmentManager().getFragments().size() >= 2);
        Fragment first = exercise.getSupportFragmentManager().getFragments().get(0);
        Fragment second = exercise.getSupportFragmentManager().getFragments().get(1);
        for (String word : new String[]{"Bees", "honey", "make"}) Exercises.tapCard(first.getView(), word);
        for (String word : new String[]{"The", "river", "runs", "fast"}) Exercises.tapCard(second.getView(), word);
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.waitForStart(DictationReportActivity.class, 10000);

        Exercises.backToDay(day, "听写", 0);
        DictateReportActivity report = Exercises.tapItem(day.get(), "听写", 0, DictateReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        ToeflApp.waitUntil("the kept rate (5 of 7 words)", 10000, () -> result.getText().toString().contains("71.4"));
    }
}
