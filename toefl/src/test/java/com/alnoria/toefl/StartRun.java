package com.alnoria.toefl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnoria.toefl.view.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start that AppStart runs (not a test): the stand-in server, then the app as Android launches
 * it — GlobalApplication from the manifest, then the launcher SplashActivity, then the screen it
 * opens. Prints that screen's texts and saves it as toefl/target/start-toefl.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        ToeflApp.startServer();
        SplashActivity splash = ToeflApp.launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ToeflApp.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(type, next).setup().get();
        ToeflApp.idle();
        System.out.println("Application: " + splash.getApplication().getClass().getName());
        System.out.println("Launcher: " + splash.getClass().getName());
        System.out.println("First screen: " + first.getClass().getName());
        System.out.println("Texts: " + ToeflApp.texts(first.getWindow().getDecorView()));
        File png = ToeflApp.screenshot(first, new File(System.getProperty("user.dir"), "target/start-toefl.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
