package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.computerexercise.tongue.ComputerExerciseTongueActivity;
import com.alnoria.toefl.module.exercise.independent.share.IndependentTongueShareActivity;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Topic speaking, an item of 口语冲刺's first day; an answer recorded from the microphone
 * is uploaded, saved and published at once, the question's shared answers (Tom's and the user's)
 * come back from the server, and the day list shows the item done.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSpeakingTest {

    @Test
    public void recordingIsPublishedAndListed() throws Exception {
        Exercises.microphone(32);
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 0);
        ComputerExerciseTongueActivity speak = Exercises.tapItem(day.get(), "口语题", 1, ComputerExerciseTongueActivity.class);
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) speak.findViewById(R.id.tv_content)).getText().toString().startsWith("Talk about a place"));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit));
        Exercises.tapDialog("现在发布");
        IndependentTongueShareActivity shares = ToeflApp.launch(IndependentTongueShareActivity.class,
                ToeflApp.waitForStart(IndependentTongueShareActivity.class, 10000));
        ListView list = shares.findViewById(R.id.lv_record);
        ToeflApp.waitUntil("the published answer", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && ((ShareRecordResp.ResultsBean) list.getItemAtPosition(list.getHeaderViewsCount())).getAudio_length() == 32);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()); // and Tom's
        Exercises.backToDay(day, "口语题", 1);
    }
}
