/*
 * Drives the account screens under Robolectric against the local server that ToeflApp starts,
 * checking both what the screens show and what the server answers. call is the shared HTTP helper:
 * it posts a URL-encoded form, or sends a plain GET when the form is null, and reads the error
 * stream for statuses of 400 and above so that refusals come back as text too. newPhoneAccount
 * uses call to register a phone account over HTTP, without any screen, taking the code from
 * ToeflApp.lastSmsCode. The email test goes from login to register, then to the terms and email
 * registration, and finally logs in through HubTest.logIn. The reset test changes a password with
 * an SMS code and then logs in with the new one.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.login.FindPswActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.login.PrincipalsActivity;
import com.alnoria.toefl.view.activities.login.RegistActivity;
import com.alnoria.toefl.view.activities.login.RegistByEmailActivity;
import com.alnoria.toefl.view.global.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs: register with email and log in with it; reset a forgotten password by SMS code; read the user agreement (register screen, drawer). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Calls the stand-in server as a form POST (or a GET without a form) and returns its answer. */
    static String call(String path, String form) throws Exception {
        // The path is appended straight to the server's base URL, so callers pass paths that begin
        // with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(ToeflApp.startServer().baseUrl() + path).openConnection();
        // Without a form nothing is written, so the connection keeps HttpURLConnection's default
        // GET; writing to the output stream turns it into a POST.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. Error statuses are read from the error stream because
        // getInputStream throws on them, which lets tests compare the server's refusal text.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // JSON comes with its non-ASCII characters escaped: read back as text
            return text.startsWith("{") ? com.google.gson.JsonParser.parseString(text).toString() : text;
        }
    }

    /** A new phone account, registered with the SMS code that the server logs. */
    static String newPhoneAccount(String password) throws Exception {
        // The 11-digit number is "139" followed by eight zero-padded digits of the microsecond
        // clock. For example, a nanoTime of 123456789012345 gives 123456789012 microseconds, and
        // 123456789012 mod 100000000 = 56789012, so the number is "13956789012". Each run
        // therefore gets a fresh account.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        call("/auth/user/code/send", "phone=" + phone);
        // The code must be sent first so the server has one to log for lastSmsCode. The form
        // values are joined without URL encoding, so phone, password and code must not hold
        // characters such as & = + or spaces.
        call("/auth/user/app/register", "username=" + phone + "&password=" + password + "&code=" + ToeflApp.lastSmsCode(phone));
        return phone;
    }

    @Test
    public void readTermsThenRegisterWithEmail() throws Exception {
        // The server is started before the first screen, so the screen's requests have somewhere
        // to go.
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_rl_tv_regist));
        // Robolectric records the intent the login screen fired instead of starting it;
        // ToeflApp.launch builds the next screen from that recorded intent.
        RegistActivity regist = ToeflApp.launch(RegistActivity.class, shadowOf(login).getNextStartedActivity());

        ToeflApp.tap(regist.findViewById(R.id.xm_toefl_tv_principal));
        PrincipalsActivity terms = ToeflApp.launch(PrincipalsActivity.class, shadowOf(regist).getNextStartedActivity());
        String url = shadowOf((WebView) terms.findViewById(R.id.xm_toefl_tv_content_agree)).getLastLoadedUrl();
        // The terms page loads the configured agreement path. The next line fetches the same path
        // from the local server and checks that the agreement's title text is in the answer.
        assertEquals(Constant.JAVA_PATH + "/app/agreement/1.action", url);
        assertTrue(call("/app/agreement/1.action", null).contains("用户使用协议"));

        ToeflApp.tap(regist.findViewById(R.id.tv_reg_email));
        RegistByEmailActivity email = ToeflApp.launch(RegistByEmailActivity.class, shadowOf(regist).getNextStartedActivity());
        ToeflApp.assertOnScreen(email.findViewById(R.id.xm_toefl_rl_iv_back), email.findViewById(R.id.xm_toefl_rl_et_email),
                email.findViewById(R.id.xm_toefl_iv_emailX), email.findViewById(R.id.xm_toefl_ll_et_psw), email.findViewById(R.id.xm_toefl_iv_pwdX),
                email.findViewById(R.id.xm_toefl_iv_cb), email.findViewById(R.id.xm_toefl_tv_principal), email.findViewById(R.id.xm_toefl_ll_bt_regist));
        ((EditText) email.findViewById(R.id.xm_toefl_rl_et_email)).setText("student.example.com");
        ((EditText) email.findViewById(R.id.xm_toefl_ll_et_psw)).setText("abc12345");
        ToeflApp.tap(email.findViewById(R.id.xm_toefl_ll_bt_regist));
        // An address without "@" is rejected on the screen itself; the toast is checked right
        // after the tap, without waiting.
        assertEquals(email.getString(R.string.regist_email_wrong), ToeflApp.latestToast());

        // the login screen's name field takes 11 characters (a phone number's): an address that fits
        String address = String.format("e%04d@qq.cn", (System.nanoTime() / 1000) % 10000);
        ((EditText) email.findViewById(R.id.xm_toefl_rl_et_email)).setText(address);
        ToeflApp.tap(email.findViewById(R.id.xm_toefl_ll_bt_regist));
        // The registration goes to the server, so the test polls for the success toast for up to
        // 10 seconds.
        ToeflApp.waitUntil("the registration", 10000, () -> email.getString(R.string.regist_submit_after_success).equals(ToeflApp.latestToast()));
        // the same address again: the server refuses it, and the screen shows its answer
        ToeflApp.tap(email.findViewById(R.id.xm_toefl_ll_bt_regist));
        ToeflApp.waitUntil("the refusal", 10000, () -> "该邮箱已注册".equals(ToeflApp.latestToast()));

        // the new account logs in with its password; the drawer's agreement comes from the server too
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(address, "abc12345"));
        // The agreement entry is looked up inside the navigation drawer; waitForStart then polls
        // up to 5 seconds for the started PrincipalsActivity intent.
        ToeflApp.tap(home.findViewById(R.id.navigation_drawer).findViewById(R.id.layout_user_agreement));
        PrincipalsActivity agreement = ToeflApp.launch(PrincipalsActivity.class, ToeflApp.waitForStart(PrincipalsActivity.class, 5000));
        url = shadowOf((WebView) agreement.findViewById(R.id.xm_toefl_tv_content_agree)).getLastLoadedUrl();
        // The URL must begin with the base URL plus a slash, so cutting off the base URL leaves a
        // path that call can append.
        assertTrue(url, url.startsWith(ToeflApp.startServer().baseUrl() + "/"));
        assertTrue(call(url.substring(ToeflApp.startServer().baseUrl().length()), null).contains("用户使用协议"));
    }

    @Test
    public void resetForgottenPasswordBySmsCode() throws Exception {
        // The account is created over HTTP with the password "old12345", so only the reset flow
        // runs through the screens.
        String phone = newPhoneAccount("old12345");
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_forget));
        FindPswActivity find = ToeflApp.launch(FindPswActivity.class, ToeflApp.waitForStart(FindPswActivity.class, 5000));
        ((EditText) find.findViewById(R.id.xm_toefl_rl_et_findpsw)).setText(phone);
        ToeflApp.tap(find.findViewById(R.id.xm_toefl_rl_tv_findpsw));
        // The toast is read twice, so the null check comes first; the wait ends once a toast
        // naming the phone number appears.
        ToeflApp.waitUntil("the SMS code", 10000, () -> ToeflApp.latestToast() != null && ToeflApp.latestToast().contains(phone));
        ToeflApp.tap(find.findViewById(R.id.xm_toefl_ll_bt_findpsw));

        // The code is read from the server's log of sent codes, not from the screen.
        String code = ToeflApp.lastSmsCode(phone);
        ((EditText) find.findViewById(R.id.xm_toefl_rl_et_vrcode)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) find.findViewById(R.id.xm_toefl_rl_et_resetpwd)).setText("new12345");
        ToeflApp.tap(find.findViewById(R.id.xm_toefl_ll_bt_findpsw));
        ToeflApp.waitUntil("the wrong code's refusal", 10000, () -> "验证码错误".equals(ToeflApp.latestToast()));

        ((EditText) find.findViewById(R.id.xm_toefl_rl_et_vrcode)).setText(code);
        ToeflApp.tap(find.findViewById(R.id.xm_toefl_ll_bt_findpsw));
        // A successful reset finishes the screen, so isFinishing marks the end of the wait; the
        // toast is checked after it.
        ToeflApp.waitUntil("the reset", 10000, find::isFinishing);
        assertEquals("密码修改成功", ToeflApp.latestToast());
        // Logging in with "new12345" shows that the server now holds the new password.
        HubTest.logIn(phone, "new12345");
    }
}
