package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: work through a study plan day by day, the day's exercise done: a new user joins 托福语法基础
 * from its first day, translates the day's sentences and submits them; back on the day list the
 * day is finished ("today finished", with the day's practice) and the suggested day is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanExerciseDoneTest {

    @Test
    public void submittedExerciseFinishesTheDay() throws Exception {
        ActivityController<AllPlansActivity> screen = Robolectric.buildActivity(AllPlansActivity.class,
                PlanDayTest.grammarPlanDay(LabelPlanTest.signIn("13600080010"), "开始学习")).setup();
        AllPlansActivity day = screen.get();
        final ListView kinds = day.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the day's exercise", 10000, () -> kinds.getAdapter().getCount() == 1);
        LabelPlanTest.tapExercise(kinds);
        LabelPlanTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), day.getString(R.string.join_plan));
        ToeflApp.waitUntil("the joined plan", 10000, () -> LabelPlanTest.joined(day));
        LabelPlanTest.tapExercise(kinds);

        TranslateActivity translate = ToeflApp.launch(TranslateActivity.class, ToeflApp.waitForStart(TranslateActivity.class, 5000));
        ToeflApp.waitUntil("the sentences", 10000, () -> translate.getSupportFragmentManager().getFragments().size() == 2);
        String[] sentences = {"I run every morning.", "The library closes at ten."};
        for (int i = 0; i < sentences.length; i++) {
            final Fragment page = translate.getSupportFragmentManager().getFragments().get(i);
            ((EditText) page.getView().findViewById(R.id.et_content)).setText(sentences[i]);
            final TextView button = page.getView().findViewById(R.id.submit);
            ToeflApp.tap(button);
            ToeflApp.waitUntil("the answer", 10000, () -> page.getView().findViewById(R.id.answer_layout).isShown() && button.isEnabled());
            ToeflApp.tap(button);
        }
        ToeflApp.waitForStart(TranslateReportActivity.class, 10000);

        screen.pause().resume();
        ToeflApp.waitUntil("today finished and the suggested day", 10000, () -> PlanDayTest.dialog("关闭") != null && PlanDayTest.dialog(PlanDayTest.OFFER) != null);
        // the translation's practice counts: one day, the day's 15 minutes
        assertTrue(ToeflApp.texts(PlanDayTest.dialog("关闭").getWindow().getDecorView()).containsAll(java.util.Arrays.asList("1", "15分钟")));
    }
}
