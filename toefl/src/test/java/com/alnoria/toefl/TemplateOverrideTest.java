/*
 * Runs the template-rewrite task twice from the home page. When opened fresh, it shows the model
 * text, takes a rewrite and reports the server's score. When opened again as the done task, it
 * goes straight to the report. That report must show the same rate as its best result, together
 * with the submitted text. Each later assertion depends on the result the server kept from the
 * first submission.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.template.view.TemplateOverrideActivity;
import com.alnoria.toefl.module.exercise.template.view.TemplateOverrideExerciseActivity;
import com.alnoria.toefl.module.exercise.template.view.TemplateOverrideReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Template rewriting; the model text, a rewrite scored by the server sentence by sentence
 * (one of the key's two sentences right), and the done task's report reads the kept result back.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateOverrideTest {

    @Test
    public void rewriteIsScoredAndTheReportReadsItBack() throws Exception {
        HomePageActivity home = Exercises.login();
        TemplateOverrideActivity model = Exercises.open(home, Exercises.task(31, 931, 1, 0, 0, "Letter"), TemplateOverrideActivity.class);
        TextView content = model.findViewById(R.id.tv_content);
        // The model text arrives from the server, so the button is only tapped once the text has
        // loaded.
        ToeflApp.waitUntil("the model text", 10000, () -> content.getText().toString().contains("longer library hours"));
        ToeflApp.tap(model.findViewById(R.id.btn_exercise));

        TemplateOverrideExerciseActivity exercise = ToeflApp.launch(TemplateOverrideExerciseActivity.class,
                ToeflApp.waitForStart(TemplateOverrideExerciseActivity.class, 5000));
        ((EditText) exercise.findViewById(R.id.et_exercise)).setText("I am writing to ask for a quieter study room. Students like music.");
        // The submit control is found by its shown text.
        Exercises.tapText(exercise, exercise.getString(R.string.submit));
        TemplateOverrideReportActivity report = ToeflApp.launch(TemplateOverrideReportActivity.class,
                ToeflApp.waitForStart(TemplateOverrideReportActivity.class, 10000));
        // The rewrite gets one of the key's two sentences right, and 1 of 2 gives 50.0%.
        assertTrue(((TextView) report.findViewById(R.id.tv_scroe)).getText().toString().startsWith("本次成绩：正确率:50.0%"));

        // The same task is opened with one field changed from 0 to 1, so it opens as done and its
        // report replaces the exercise.
        TemplateOverrideReportActivity done = Exercises.open(home, Exercises.task(31, 931, 1, 0, 1, "Letter"), TemplateOverrideReportActivity.class);
        TextView score = done.findViewById(R.id.tv_scroe);
        // The kept result loads from the server, so this waits instead of asserting at once.
        ToeflApp.waitUntil("the kept result", 10000, () -> score.getText().toString().startsWith("最好成绩：正确率:50.0%"));
        // The origin text must be exactly the rewrite submitted above.
        assertEquals("I am writing to ask for a quieter study room. Students like music.",
                ((TextView) done.findViewById(R.id.tv_origin)).getText().toString());
    }
}
