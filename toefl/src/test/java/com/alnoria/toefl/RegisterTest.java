/*
 * Checks phone-number registration against the stubbed server. The test starts at the login
 * screen, opens the register screen and requests an SMS code for PHONE. It reads back the code the
 * server issued and first submits a different code, which must be refused with the wrong-code
 * toast. It then submits the real code, which must reach the home screen and store the phone in
 * preferences. Each step waits on the screen or toast that the step before it produced, so the
 * order cannot change.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.login.RegistActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: register with phone number and SMS code; a wrong code is refused, the right one lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The same number is typed into the form, used to look up the issued code and compared with
     * the stored "phone" preference, so all three must stay one value.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void registerWithSmsCode() throws Exception {
        // The server starts before any screen is launched, so the login and register requests have
        // something to answer them.
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_rl_tv_regist));
        // The tap only records a start intent. The test launches RegistActivity itself from the
        // intent that waitForStart caught.
        RegistActivity regist = ToeflApp.launch(RegistActivity.class, ToeflApp.waitForStart(RegistActivity.class, 5000));
        ToeflApp.assertOnScreen(regist.findViewById(R.id.xm_toefl_ll_et_username), regist.findViewById(R.id.xm_toefl_iv_usernameX),
                regist.findViewById(R.id.xm_toefl_et_code), regist.findViewById(R.id.xm_toefl_iv_codeX), regist.findViewById(R.id.xm_toefl_tv_getcode),
                regist.findViewById(R.id.xm_toefl_ll_et_psw), regist.findViewById(R.id.xm_toefl_iv_pwdX), regist.findViewById(R.id.tv_reg_email),
                regist.findViewById(R.id.xm_toefl_iv_cb), regist.findViewById(R.id.xm_toefl_ll_bt_regist), regist.findViewById(R.id.xm_toefl_tv_principal));

        ((EditText) regist.findViewById(R.id.xm_toefl_ll_et_username)).setText(PHONE);
        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_tv_getcode));
        // The expected toast text comes from the app's resources, so the comparison follows the
        // app's own string.
        final String arrived = regist.getString(R.string.regist_code_arrived);
        ToeflApp.waitUntil("the code-sent toast", 10000, () -> arrived.equals(ToeflApp.latestToast()));
        String code = ToeflApp.lastSmsCode(PHONE);
        assertNotNull(code);

        // This always gives a code that differs from the issued one: if the server sent "000000",
        // the wrong code is "111111"; otherwise it is "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) regist.findViewById(R.id.xm_toefl_et_code)).setText(wrong);
        // The first tap comes before the password is filled. The refusal toast is awaited only
        // after the second tap, once the password is set.
        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_ll_bt_regist));
        ((EditText) regist.findViewById(R.id.xm_toefl_ll_et_psw)).setText("abc123");
        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_ll_bt_regist));
        ToeflApp.waitUntil("the wrong-code toast", 10000, () -> "验证码错误".equals(ToeflApp.latestToast()));

        ((EditText) regist.findViewById(R.id.xm_toefl_et_code)).setText(code);
        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_ll_bt_regist));
        // The right code must lead to the home screen, and the stored phone proves the sign-up
        // took effect.
        ToeflApp.waitForStart(HomePageActivity.class, 10000);
        assertEquals(PHONE, ToolsPreferences.getPreferences("phone"));
    }
}
