package com.alnoria.toefl;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.alnoria.toefl.view.activities.correct.TpoQuestionBank;
import com.alnoria.toefl.view.activities.tpo.write.CloseTestActivity;
import com.alnoria.toefl.view.activities.tpo.write.TiankongListAcitvity;
import com.alnoria.toefl.view.activities.tpo.write.WriteMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reached from nowhere in the app: the older fill-in list and exercise,
 * the independent-writing topics and the TPO speaking bank open when started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class NotReachedWritingAndSpeakingBanksTest {

    @Test
    public void screensOpenWhenStartedDirectly() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(TiankongListAcitvity.class, CloseTestActivity.class, WriteMain.class, TpoQuestionBank.class)) {
            Activity activity = ToeflApp.launch(screen, new Intent());
            ToeflApp.idle();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
