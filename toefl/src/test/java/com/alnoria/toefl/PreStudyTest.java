/*
 * Opens the pre-study screen for a plan task and waits until its web view has loaded HTML
 * containing the task title. It then taps finish and waits for the activity to finish.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import com.alnoria.toefl.module.exercise.prestudy.view.PreStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Pre-study reading; the plan task shows the material and "finish" saves the time spent. */
@RunWith(RobolectricTestRunner.class)
public class PreStudyTest {

    @Test
    public void readsTheMaterialAndSavesTheTime() throws Exception {
        PreStudyActivity screen = Exercises.open(Exercises.login(), Exercises.task(34, 901, 1, 0, 0, "Campus life"), PreStudyActivity.class);
        android.webkit.WebView web = screen.findViewById(R.id.webview);
        // Before any load the shadow returns null, and String.valueOf turns that into "null", so
        // the check stays false instead of throwing.
        ToeflApp.waitUntil("the material", 10000, () -> String.valueOf(shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data).contains("Campus life"));
        ToeflApp.tap(screen.findViewById(R.id.finish));
        ToeflApp.waitUntil("the save", 10000, screen::isFinishing);
        assertTrue(screen.isFinishing());
    }
}
