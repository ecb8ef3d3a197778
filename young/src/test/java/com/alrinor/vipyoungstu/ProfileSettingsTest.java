/*
 * Logs in and opens the profile tab before each test, then checks three of its actions against the
 * stub server. Changing the password goes through EditUserPwdActivity twice, first with a wrong
 * old password and then with the right one, and the new password must then log in. Clearing the
 * cache must delete a file written into the app's storage folder once the confirm dialog is
 * accepted. The service agreement must open a web view on the server's page, whose content is
 * fetched to check its heading.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.splash.WelcomeActivity;
import com.alrinor.vipyoungstu.ui.user_info.edit_user_info.EditUserPwdActivity;
import com.alrinor.vipyoungstu.ui.web.WebActivity;
import com.alrinor.vipyoungstu.utils.tools.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/** Jobs of the profile tab: change the password (old and new), clear the local cache, read the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        // Storage permissions let the cache test write into and clear the app's folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        // Every test starts on the profile tab.
        YoungApp.tap(main.findViewById(R.id.main_bottom_option_3));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWrongOldPasswordIsRefusedTheRightOneChangesIt() {
        YoungApp.tap(main.findViewById(R.id.user_info_user_change_pwd));
        EditUserPwdActivity edit = YoungApp.launch(EditUserPwdActivity.class, YoungApp.waitForStart(EditUserPwdActivity.class, 5000));
        // The first old password does not match the account's, so the change must be refused.
        type(edit, "111111", "654321");
        YoungApp.waitUntil("the refusal", 10000, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, YoungApp.PASSWORD, "654321");
        YoungApp.waitUntil("the change", 10000, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity login = YoungApp.launch(LoginActivity.class, new Intent());
        YoungApp.typeLogin(login, YoungApp.PHONE, "654321");
        // With the new password, login must lead to WelcomeActivity within 10 s.
        YoungApp.waitForStart(WelcomeActivity.class, 10000);
    }

    @Test
    public void clearingTheCacheEmptiesTheAppsFolder() throws Exception {
        // A 300 KiB file placed in the folder the app clears, so there is something to remove.
        File voice = new File(FileUtil.getSdcardRootDirectory(), "old.wav");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[300 * 1024]);
        }
        YoungApp.tap(main.findViewById(R.id.user_info_clear));
        // The confirm dialog is awaited while the looper runs; the success toast and the deleted
        // file are then checked right after the tap.
        HomeworkTest.waitRunning("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok) != null);
        YoungApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(voice.exists());
    }

    @Test
    public void theServiceAgreementOpensFromTheServer() throws Exception {
        YoungApp.tap(main.findViewById(R.id.user_info_service));
        WebActivity web = YoungApp.launch(WebActivity.class, YoungApp.waitForStart(WebActivity.class, 5000));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL is built from ApiImp.BASE_URL, and the next line fetches it, so that base must
        // reach the running stub server.
        assertEquals(ApiImp.BASE_URL + "/static-page/protocol.html", url);
        // Reads the page over the network from the test JVM and checks that the served page holds
        // the heading.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>服务协议</h1>"));
    }

    /**
     * Fills the old password, the new one and its repeat (always equal to the new one), then taps
     * save.
     */
    private static void type(EditUserPwdActivity edit, String oldPassword, String newPassword) {
        ((EditText) edit.findViewById(R.id.edit_pwd_old_pwd)).setText(oldPassword);
        ((EditText) edit.findViewById(R.id.edit_pwd_new_pwd)).setText(newPassword);
        ((EditText) edit.findViewById(R.id.edit_pwd_again_pwd)).setText(newPassword);
        YoungApp.tap(edit.findViewById(R.id.edit_pwd_save_btn));
    }
}
