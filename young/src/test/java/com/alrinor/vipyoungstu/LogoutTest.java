/*
 * Checks two ways of reaching login. Logging out from the profile tab, confirmed in a dialog, must
 * start LoginActivity as a new cleared task and drop the user both from Constans and from shared
 * preferences. A MainActivity launched with no stored session must start LoginActivity and finish
 * itself.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.user_info.UserInfoFragment;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** Job: log out from the profile tab, which returns to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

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
    public void logOutFromProfileTabReturnsToLogin() {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));

        YoungApp.tap(main.findViewById(R.id.main_bottom_option_3));
        // The third bottom tab must add the profile fragment under its class's simple name.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(UserInfoFragment.class.getSimpleName()));
        YoungApp.tap(main.findViewById(R.id.user_info_login_out));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        YoungApp.tap(confirm.findViewById(R.id.message_dialog_ok));

        Intent login = YoungApp.waitForStart(LoginActivity.class, 5000);
        // Exactly these two flags, so the task holding the main screen is cleared under the new
        // login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(Constans.userInfo);
        // The stored userInfo entry must be empty or absent; the default "" covers both cases.
        assertEquals("", SharedPreferencesUtil.getInstance().getString("userInfo", ""));
    }

    /** With no session kept (after a logout or cleared storage), the home screen, as Android may bring it back, sends the user to login and closes. */
    @Test
    public void homeWithoutASessionSendsToLogin() {
        // No login happens first, so no session exists when the home screen is created.
        MainActivity main = YoungApp.launch(MainActivity.class, new Intent());
        YoungApp.waitForStart(LoginActivity.class, 5000);
        assertTrue(main.isFinishing());
    }
}
