/*
 * Checks the login screen in one LoginActivity instance. The third-party sign-in button must toast
 * a message ending in "not signed in" and start no screen. A wrong password must toast the refusal
 * and leave the screen open. The right password must start the home screen and save the phone
 * under "username" in preferences. Fields are overwritten in place between attempts, so the phone
 * typed once serves both password tries.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: log in with phone and password; a wrong password is refused with the app's message, and the
 * WeChat button opens the sign-in stand-in, which answers "not signed in".
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordIsRefusedRightOneOpensHome() throws Exception {
        // The server must be up before launch, since each login attempt goes to it.
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ToeflApp.assertOnScreen(login.findViewById(R.id.iv_close), login.findViewById(R.id.xm_toefl_iv_head),
                login.findViewById(R.id.xm_toefl_rl_et_username), login.findViewById(R.id.xm_toefl_rl_iv_userX),
                login.findViewById(R.id.xm_toefl_ll_et_psw), login.findViewById(R.id.xm_toefl_rl_iv_lockX), login.findViewById(R.id.xm_toefl_rl_iv_show),
                login.findViewById(R.id.xm_toefl_ll_forget), login.findViewById(R.id.xm_toefl_ll_bt_login),
                login.findViewById(R.id.xm_toefl_rl_tv_regist), login.findViewById(R.id.tv_weixin));

        ToeflApp.tap(login.findViewById(R.id.tv_weixin));
        // String.valueOf turns a missing toast into the text "null", so the check stays false
        // instead of throwing before any toast appears.
        ToeflApp.waitUntil("the sign-in stand-in's answer", 5000, () -> String.valueOf(ToeflApp.latestToast()).endsWith("not signed in"));
        // No queued activity means the third-party button opened no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText("wrong123");
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        ToeflApp.waitUntil("the refusal toast", 10000, () -> "用户名或密码错误".equals(ToeflApp.latestToast()));
        // A refused login must not close the screen, so the second attempt can reuse it.
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        // The wait itself is the check that a successful login starts the home screen.
        ToeflApp.waitForStart(HomePageActivity.class, 10000);
        // The phone saved as "username" shows that the login was recorded locally.
        assertEquals(ToeflApp.PHONE, ToolsPreferences.getPreferences("username"));
    }
}
