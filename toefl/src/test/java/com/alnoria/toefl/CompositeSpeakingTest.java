/*
 * Records a spoken answer for the first-day speaking item of the sprint plan and checks that the
 * result screen lists it. The microphone is set to yield 31 seconds before the day list opens.
 * Exercises helpers open the day, tap the item and return to the list, and after that the same
 * item opens the result screen.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueActivity;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueResultActivity;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueResultResp;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueSubmitActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Integrated speaking, an item of 口语冲刺's first day; a 31-second answer recorded from
 * the microphone is uploaded and submitted, and the done task's result screen, opened again from
 * the day list, lists it with the length the server read.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositeSpeakingTest {

    @Test
    public void answerIsUploadedSubmittedAndListed() throws Exception {
        Exercises.microphone(31);
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 0);
        CompositeTongueActivity speak = Exercises.tapItem(day.get(), "口语题", 0, CompositeTongueActivity.class);
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) speak.findViewById(R.id.xm_pg_tv_content)).getText().toString().startsWith("The professor"));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        // Recording starts only once the recorder has taken the tone, so the clock is not advanced
        // before that.
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        // Advances the main looper clock by 33 seconds between the start tap and the stop tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit));
        ToeflApp.waitForStart(CompositeTongueSubmitActivity.class, 10000);

        // Returns to the day list and waits for the same item, whose tap now opens the result
        // screen.
        Exercises.backToDay(day, "口语题", 0);
        CompositeTongueResultActivity result = Exercises.tapItem(day.get(), "口语题", 0, CompositeTongueResultActivity.class);
        ListView answers = result.findViewById(R.id.lv_record);
        // A count above headers plus footers means at least one answer row exists;
        // getItemAtPosition at the header count then reads the first answer, whose length must be
        // 31.
        ToeflApp.waitUntil("the answer", 10000, () -> answers.getAdapter() != null && answers.getAdapter().getCount() > answers.getHeaderViewsCount() + answers.getFooterViewsCount());
        assertEquals(31, ((CompositeTongueResultResp.QuestionAnswersBean) answers.getItemAtPosition(answers.getHeaderViewsCount())).getAnswer_audio_length());
    }
}
