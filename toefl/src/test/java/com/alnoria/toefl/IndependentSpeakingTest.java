/*
 * Runs the independent speaking screen end to end under Robolectric. A stubbed 35-second
 * microphone feeds the recorder, and the main looper's clock is pushed past that length so the
 * answer completes without real waiting. The answer is then committed and the follow-up dialog
 * dismissed. The result screen is launched from the intent the app started, and its list must hold
 * exactly one recording, labelled 35''.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Independent speaking; a 35-second answer is recorded from the microphone, uploaded and
 * saved, and the result screen lists it with the length the server read from the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentSpeakingTest {

    @Test
    public void recordingIsUploadedSavedAndListed() throws Exception {
        Exercises.microphone(35);
        IndependentTongueActivity speak = Exercises.open(Exercises.login(), Exercises.task(8, 908, 1, 0, 0, "Speaking 1"), IndependentTongueActivity.class);
        // The record button is tapped only after the question text has arrived, so the screen has
        // finished loading the task.
        ToeflApp.waitUntil("the question", 10000, () -> ((TextView) speak.findViewById(R.id.tv_content)).getText().toString().startsWith("Describe a person"));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        // The looper clock moves 36 seconds, one more than the microphone supplies, so the
        // screen's timers run through the whole answer at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit));
        Exercises.tapDialog("稍后再说");
        IndependentTongueResultActivity result = ToeflApp.launch(IndependentTongueResultActivity.class,
                ToeflApp.waitForStart(IndependentTongueResultActivity.class, 10000));
        ListView answers = result.findViewById(R.id.lv_record);
        Exercises.waitShown("the saved recording", () -> Exercises.shown(answers, "35''") != null);
        // Header rows are subtracted so the count covers recordings only; a count of one means the
        // answer was saved exactly once.
        assertEquals(1, answers.getAdapter().getCount() - answers.getHeaderViewsCount());
    }
}
