/*
 * Submits a written answer for the first-day writing item of the sprint plan and reads it back
 * from the result screen. Exercises helpers reach the day list. After the submit starts the
 * waiting screen, backToDay returns to the list, and the same item opens the result screen.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingResp;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingActivity;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingResultActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Integrated writing, an item of 写作冲刺's first day whose cell downloads the lecture; a
 * 160-word answer is submitted for correction (the waiting screen opens), and the done task's
 * result screen, opened again from the day list, lists it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComprehensiveWritingTest {

    @Test
    public void answerIsSubmittedAndListed() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 1);
        ComprehensiveWritingActivity write = Exercises.tapItem(day.get(), "写作", 2, ComprehensiveWritingActivity.class);
        TextView submit = write.findViewById(R.id.xm_pg_rl_tv_right);
        // The submit view reads 提交 only after the question has loaded.
        ToeflApp.waitUntil("the question", 10000, () -> "提交".contentEquals(submit.getText()));
        // new String(new char[38]) holds 38 NUL characters, and each becomes the five-word
        // sentence: 8 + 38 × 5 = 198 words, ending in a space.
        String answer = "The lecture casts doubt on the volcano theory. " + new String(new char[38]).replace("\0", "The professor gives other evidence. ");
        ((EditText) write.findViewById(R.id.et_content)).setText(answer);
        ToeflApp.tap(submit);
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 10000);

        Exercises.backToDay(day, "写作", 2);
        ComprehensiveWritingResultActivity result = Exercises.tapItem(day.get(), "写作", 2, ComprehensiveWritingResultActivity.class);
        ListView answers = result.findViewById(R.id.xm_pg_lv);
        // Waits until the list has at least one row beyond its headers and footers.
        ToeflApp.waitUntil("the submitted answer", 10000, () -> answers.getAdapter().getCount() > answers.getHeaderViewsCount() + answers.getFooterViewsCount());
        // The answer ends with a space, so the stored content is compared with the trimmed text.
        assertEquals(answer.trim(), ((ComprehensiveWritingResp.QuestionAnswersBean) answers.getItemAtPosition(answers.getHeaderViewsCount())).getAnswer_content());
    }
}
