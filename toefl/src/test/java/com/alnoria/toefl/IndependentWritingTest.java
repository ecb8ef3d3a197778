/*
 * Runs a sprint day's writing item through the independent composition screen. A short essay must
 * be refused with a toast. A longer essay is then saved, and the result screen's list must hand it
 * back from the server, trimmed but otherwise unchanged. Finally the day list is shown again, and
 * the same item, now done, must open the result screen instead of the editor.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionActivity;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionResultActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Independent writing, an item of 写作冲刺's first day; too short an essay is refused, a
 * 206-word one is saved, and the result screen (and the done task, opened again from the day list)
 * read the saved essay back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentWritingTest {

    @Test
    public void essayIsSavedAndReadBack() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 1);
        IndependentCompositionActivity write = Exercises.tapItem(day.get(), "写作", 0, IndependentCompositionActivity.class);
        TextView question = write.findViewById(R.id.question);
        ToeflApp.waitUntil("the question", 10000, () -> question.getText().toString().startsWith("Do you agree"));

        EditText input = write.findViewById(R.id.input_content);
        // A 2-word text is refused at once, so the toast can be read without waiting.
        input.setText("Too short.");
        ToeflApp.tap(write.findViewById(R.id.save));
        assertEquals("低于200单词无法提交", ToeflApp.latestToast());

        // The text is 8 words plus 33 copies of a 6-word sentence, 8 + 198 = 206 words. Each of
        // the 33 NUL characters becomes one sentence, which leaves a trailing space.
        String essay = "Studying alone lets me choose my own pace. " + new String(new char[33]).replace("\0", "I can focus better at home. ");
        input.setText(essay);
        ToeflApp.tap(write.findViewById(R.id.save));
        Exercises.tapDialog("稍后再说");
        IndependentCompositionResultActivity result = ToeflApp.launch(IndependentCompositionResultActivity.class,
                ToeflApp.waitForStart(IndependentCompositionResultActivity.class, 5000));
        ListView answers = result.findViewById(R.id.xm_pg_lv);
        // The wait holds until the adapter count exceeds headers plus footers, that is, until at
        // least one essay row is loaded.
        ToeflApp.waitUntil("the saved essay", 10000, () -> answers.getAdapter().getCount() > answers.getHeaderViewsCount() + answers.getFooterViewsCount());
        // The first data row sits at the adapter position equal to the header count.
        ComputerExerciseAnswerResp.ResultsBean saved = (ComputerExerciseAnswerResp.ResultsBean) answers.getItemAtPosition(answers.getHeaderViewsCount());
        // The trailing space from the repeated sentence is why the comparison uses the trimmed
        // essay.
        assertEquals(essay.trim(), saved.getContent());

        Exercises.backToDay(day, "写作", 0);
        // Tapping the same item again must now open the result activity, which shows that the done
        // item routes straight to its saved essay.
        ListView kept = Exercises.tapItem(day.get(), "写作", 0, IndependentCompositionResultActivity.class).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the kept essay", 10000, () -> kept.getAdapter().getCount() > kept.getHeaderViewsCount() + kept.getFooterViewsCount());
    }
}
