/*
 * Logs in through LoginActivity against the stub server. A wrong password must show the error
 * toast, keep the login screen open and start no activity. YoungApp.logInToMain then signs in
 * properly, and the main screen's tabs, first tab label, task fragment and stored user are
 * checked. Finally a fresh MainActivity is recreated, and switching to the second tab must leave
 * no shown TaskFragment.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.task.TaskFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Job: log in with phone and password; a wrong password shows the app's error. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void wrongPasswordIsRefusedRightOneLandsOnMainWithThreeTabs() {
        LoginActivity login = YoungApp.launch(LoginActivity.class, new Intent());

        YoungApp.typeLogin(login, YoungApp.PHONE, "654321");
        YoungApp.waitUntil("the error toast", 10000, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // peekNextStartedActivity stays null only while no start was recorded, so the refusal must
        // not have left the login screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        MainActivity main = YoungApp.logInToMain(login);
        YoungApp.assertTabs(main);
        assertEquals("学习", ((TextView) main.findViewById(R.id.main_bottom_option_1)).getText().toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(TaskFragment.class.getSimpleName()));
        // Reads the logged-in user held in the static Constans.userInfo and compares its real name
        // with the stub account's.
        assertEquals("李小明", Constans.userInfo.getRealname());

        // turned: one tab fragment shows, and the next tab hides it
        MainActivity turned = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().recreate().get();
        YoungApp.tap(turned.findViewById(R.id.main_bottom_option_2));
        for (Fragment tab : turned.getSupportFragmentManager().getFragments()) {
            assertFalse(tab.getClass().getSimpleName() + " still shows", tab instanceof TaskFragment && !tab.isHidden());
        }
    }
}
