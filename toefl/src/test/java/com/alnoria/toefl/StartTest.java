/*
 * Starts the app twice in one test, as Android would from the launcher. The first launch of
 * SplashActivity leads to the guide, and the guide's start button leads to the main hub. The
 * second launch, in the same test, must then lead to the login screen. SplashActivity only sends
 * intents, so each next screen is built from the intent that waitForStart catches.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.view.activities.GuidePage;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.SplashActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: start the app — the first run shows the guide, its start button opens the hub; later starts open the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsGuideThenLaunchesToLogin() throws Exception {
        // Urls must point at the server before any activity is built, because the app's service
        // clients read them.
        ToeflApp.startServer();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        ToeflApp.launch(SplashActivity.class, launcher);
        // waitUntil triples the timeout, so 5000 here allows up to 15000 ms.
        GuidePage guide = ToeflApp.launch(GuidePage.class, ToeflApp.waitForStart(GuidePage.class, 5000));
        ToeflApp.idle();
        ToeflApp.tap(guide.findViewById(R.id.startPage));
        ToeflApp.waitForStart(MainActivity.class, 5000);

        // Uses the same launcher intent after the first run has finished, which is what makes it a
        // later start.
        ToeflApp.launch(SplashActivity.class, launcher);
        Intent login = ToeflApp.waitForStart(LoginActivity.class, 5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
