package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingResp;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingActivity;
import com.alnoria.toefl.module.exercise.comprehensive.writing.view.ComprehensiveWritingResultActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Row 23: integrated writing; a 160-word answer is submitted for correction (the waiting screen
 * opens), and the done task's result screen lists it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComprehensiveWritingTest {

    @Test
    public void answerIsSubmittedAndListed() throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleItem task = Exercises.task(19, 919, 0, 1, 0, "Dinosaurs");
        task.setResourceUrl("/tpo/zhxz1.zip");
        ComprehensiveWritingActivity write = Exercises.open(home, task, ComprehensiveWritingActivity.class);
        TextView submit = write.findViewById(R.id.xm_pg_rl_tv_right);
        ToeflApp.waitUntil("the question", 10000, () -> "提交".contentEquals(submit.getText()));
        String answer = "The lecture casts doubt on the volcano theory. " + new String(new char[38]).replace("\0", "The professor gives other evidence. ");
        ((EditText) write.findViewById(R.id.et_content)).setText(answer);
        ToeflApp.tap(submit);
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 10000);

        task.setIsDone(1);
        ComprehensiveWritingResultActivity result = Exercises.open(home, task, ComprehensiveWritingResultActivity.class);
        ListView answers = result.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the submitted answer", 10000, () -> answers.getAdapter().getCount() > answers.getHeaderViewsCount() + answers.getFooterViewsCount());
        assertEquals(answer.trim(), ((ComprehensiveWritingResp.QuestionAnswersBean) answers.getItemAtPosition(answers.getHeaderViewsCount())).getAnswer_content());
    }
}
