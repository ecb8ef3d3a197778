package com.alrinor.vipyoungstu;

import android.content.Intent;

import com.alrinor.vipyoungstu.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.StubServer;

/**
 * The start that AppStart runs (not a test): the stand-in server, then the app as Android launches it —
 * MyApplication from the manifest, then the launcher SplashActivity. Prints the first screen's texts and
 * saves it as young/target/start-young.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        StubServer server = YoungApp.startServer();
        try {
            SplashActivity splash = YoungApp.launch(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            YoungApp.idle();
            System.out.println("Application: " + splash.getApplication().getClass().getName());
            System.out.println("First screen: " + splash.getClass().getName());
            System.out.println("Texts: " + YoungApp.texts(splash.getWindow().getDecorView()));
            File png = YoungApp.screenshot(splash, new File(System.getProperty("user.dir"), "target/start-young.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
