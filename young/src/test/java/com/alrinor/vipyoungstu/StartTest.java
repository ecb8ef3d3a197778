/*
 * Follows the app's start twice in one test. A first SplashActivity launch with no saved user
 * shows three intro pages, and its enter button appears only on the last page and leads to
 * LoginActivity, where logging in saves the user. A second SplashActivity launch finishes at once
 * and starts WelcomeActivity, which refreshes the user and starts MainActivity. Robolectric does
 * not chain activities, so each started intent is caught with waitForStart and launched by hand.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.splash.SplashActivity;
import com.alrinor.vipyoungstu.ui.splash.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Job: start the app — the first run shows the intro pages; a later start with a saved login goes through WelcomeActivity to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunShowsIntroThenSavedLoginOpensMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = YoungApp.launch(SplashActivity.class, new Intent());
        ViewPager pages = splash.findViewById(R.id.splash_view_page);
        // The page count and the dot indicator's child count must agree: three pages, three dots.
        assertEquals(3, pages.getAdapter().getCount());
        LinearLayout points = splash.findViewById(R.id.splash_view_page_point_lay);
        assertEquals(3, points.getChildCount());
        View enter = splash.findViewById(R.id.splash_enter_btn);
        assertFalse(enter.getVisibility() == View.VISIBLE);
        // Jumps to index 2, the last page, without animation; idle() then runs the page-change
        // callback that shows the button.
        pages.setCurrentItem(2, false);
        YoungApp.idle();
        assertEquals(View.VISIBLE, enter.getVisibility());

        // No saved user yet: "enter" leads to login; logging in saves it.
        YoungApp.tap(enter);
        // waitUntil triples the timeout, so the app gets up to 15 s to start the login screen.
        LoginActivity login = YoungApp.launch(LoginActivity.class, YoungApp.waitForStart(LoginActivity.class, 5000));
        YoungApp.assertTabs(YoungApp.logInToMain(login));

        // The next start: no intro, the saved login goes through WelcomeActivity (user refreshed from the server) to MainActivity.
        SplashActivity again = YoungApp.launch(SplashActivity.class, new Intent());
        // With a saved login the splash screen finishes during setup, before any tap.
        assertTrue(again.isFinishing());
        Intent welcome = YoungApp.waitForStart(WelcomeActivity.class, 5000);
        // The default true means this passes when the extra is absent too; it fails only on an
        // explicit false.
        assertTrue(welcome.getBooleanExtra(Constans.KEY_TYPE, true));
        WelcomeActivity welcomeScreen = YoungApp.launch(WelcomeActivity.class, welcome);
        assertEquals(View.VISIBLE, welcomeScreen.findViewById(R.id.welcome_logo).getVisibility());
        MainActivity main = YoungApp.launch(MainActivity.class, YoungApp.waitForStart(MainActivity.class, 15000));
        YoungApp.assertTabs(main);
        // Constans.userInfo is static app state; after WelcomeActivity it must hold the logged-in
        // phone and the school name from the server's account data.
        assertEquals(YoungApp.PHONE, Constans.userInfo.getUsername());
        assertEquals("阳光小学", Constans.userInfo.getSchoolName());
    }
}
