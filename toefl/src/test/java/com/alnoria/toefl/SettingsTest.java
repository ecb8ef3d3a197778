/*
 * Drives the settings screen end to end under Robolectric against the server that ToeflApp starts.
 * Each test registers a new phone account through AccountTest, logs in through HubTest and reaches
 * SettingInfo by tapping the home drawer's header. Screens started for a result are only recorded
 * by Robolectric, so the tests build them from the captured intent and hand their result code and
 * intent back to settings with receiveResult. Saved values are read from ToolsPreferences, and a
 * later login checks what the server kept rather than what the device holds.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.settings.view.SettingInfo;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.BindPhoneNumberActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.personalcenter.ModifyPhoneActivity;
import com.alnoria.toefl.view.activities.personalcenter.VerifyPassWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs: edit my nickname; change my password by SMS code; log out; change my avatar (from the drawer's header, the settings screen). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void nicknamePasswordAndLogout() throws Exception {
        // A new account with a known password, so the later login with "new12345" can only succeed
        // if the password change reached the server.
        String phone = AccountTest.newPhoneAccount("old12345");
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(phone, "old12345"));
        ToeflApp.tap(home.findViewById(R.id.layout_header));
        // SettingInfo is launched from the intent the header tap actually started, once it appears
        // within 5 s.
        SettingInfo settings = ToeflApp.launch(SettingInfo.class, ToeflApp.waitForStart(SettingInfo.class, 5000));

        ToeflApp.tap(settings.findViewById(R.id.personal_ll_nickname));
        // The nickname editor is started for a result; its intent is kept so the same request can
        // be answered with receiveResult below.
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityController<VerifyPassWordActivity> nickname = Robolectric.buildActivity(VerifyPassWordActivity.class, edit).setup();
        ((EditText) nickname.get().findViewById(R.id.et_input)).setText("a");
        // A one-letter nickname is rejected: the editor must stay open, which the next assert
        // checks before the valid name is typed.
        ToeflApp.tap(nickname.get().findViewById(R.id.button_bindemail));
        assertEquals(false, nickname.get().isFinishing());
        ((EditText) nickname.get().findViewById(R.id.et_input)).setText("托福新人");
        ToeflApp.tap(nickname.get().findViewById(R.id.button_bindemail));
        // Saving goes through the server asynchronously, so the test waits up to 10 s for the
        // editor to finish itself.
        ToeflApp.waitUntil("the new nickname to be saved", 10000, nickname.get()::isFinishing);
        // Without this hand-off the nickname row would keep its old text, since the editor's
        // result never reaches settings on its own.
        shadowOf(settings).receiveResult(edit, shadowOf(nickname.get()).getResultCode(), shadowOf(nickname.get()).getResultIntent());
        assertEquals("托福新人", ((TextView) settings.findViewById(R.id.personal_iv_nickname_detail)).getText().toString());

        ToeflApp.tap(settings.findViewById(R.id.rl_modifypsw));
        // The password screen is not started for a result, so it is launched straight from the
        // next started intent.
        ModifyPhoneActivity modify = ToeflApp.launch(ModifyPhoneActivity.class, shadowOf(settings).getNextStartedActivity());
        ((EditText) modify.findViewById(R.id.xm_toefl_rl_et_findpsw)).setText(phone);
        ToeflApp.tap(modify.findViewById(R.id.xm_toefl_rl_tv_findpsw));
        // Waits for both the code the server issued for this number and the toast that mentions
        // the phone.
        ToeflApp.waitUntil("the SMS code", 10000, () -> ToeflApp.lastSmsCode(phone) != null && ToeflApp.latestToast() != null && ToeflApp.latestToast().contains(phone));
        ToeflApp.tap(modify.findViewById(R.id.xm_toefl_ll_bt_findpsw));
        ((EditText) modify.findViewById(R.id.xm_toefl_rl_et_vrcode)).setText(ToeflApp.lastSmsCode(phone));
        ((EditText) modify.findViewById(R.id.xm_toefl_rl_et_resetpwd)).setText("new12345");
        // The same button is tapped a second time once the code and new password are filled in;
        // the screen finishing is the sign the change was accepted.
        ToeflApp.tap(modify.findViewById(R.id.xm_toefl_ll_bt_findpsw));
        ToeflApp.waitUntil("the new password", 10000, modify::isFinishing);

        ToeflApp.tap(settings.findViewById(R.id.personal_rl_logout));
        Intent login = ToeflApp.waitForStart(LoginActivity.class, 5000);
        // Masking isolates the one flag, so any other flags the logout sets on the login intent do
        // not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The drawer's name after this login comes from the new session, so it confirms the
        // nickname was saved on the server.
        home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(phone, "new12345"));
        assertEquals("托福新人", ((TextView) home.findViewById(R.id.navigation_drawer).findViewById(R.id.personal_tv_username_detail)).getText().toString());
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        String phone = AccountTest.newPhoneAccount("abc12345");
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(phone, "abc12345"));
        ToeflApp.tap(home.findViewById(R.id.layout_header));
        SettingInfo settings = ToeflApp.launch(SettingInfo.class, ToeflApp.waitForStart(SettingInfo.class, 5000));
        ToeflApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ToeflApp.tap(settings.findViewById(R.id.rl_avater));
        // The avatar row opens a popup window rather than a dialog, so its content is reached
        // through the application's latest popup.
        ToeflApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_photos));

        // the gallery (Robolectric's picker) gives a photo, the crop screen gives it back
        File photo = File.createTempFile("photo", ".png");
        // The same temp file's file URI answers both the pick and the crop request.
        Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mOw3F9NEDGMKhqMigDfyNCxn24EtAAAAABJRU5ErkJggg=="));
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick makes settings start the crop request, whose result carries the URI
        // in the "crop_image_uri" extra rather than in the data.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_image_uri", Uri.fromFile(photo)));

        // kept under the user's own name, at the address where the storage gives it back
        String stored = ToeflApp.startServer().baseUrl() + "/upyun/pigai/uploads/profile/avatar/avatar_" + ToolsPreferences.getPreferences("id", 0) + "_";
        ToeflApp.waitUntil("the new avatar", 10000, () -> ToolsPreferences.getPreferences("avatar", "").startsWith(stored));
        String avatar = ToolsPreferences.getPreferences("avatar", "");
        // the personal centre and the settings screen, opened again, show the photo fetched from there (4 px: a third of the 12 px crop)
        ImageView centre = home.findViewById(R.id.navigation_drawer).findViewById(R.id.personal_iv_touxiang);
        // width returns 0 until a bitmap is shown, so the wait ends only once the fetched image is
        // displayed.
        ToeflApp.waitUntil("the personal centre's avatar", 10000, () -> width(centre) == 4);
        // A new SettingInfo checks that the screen loads the avatar when it is created, not only
        // when it is changed.
        SettingInfo again = ToeflApp.launch(SettingInfo.class, new Intent());
        ToeflApp.waitUntil("the settings' avatar", 10000, () -> width(again.findViewById(R.id.personal_iv_touxiang)) == 4);
        ToolsPreferences.clear(); // the server kept it: a new login brings it back
        HubTest.logIn(phone, "abc12345");
        assertEquals(avatar, ToolsPreferences.getPreferences("avatar", ""));
    }

    /**
     * Width of the shown bitmap, or 0 when there is no drawable or it is not a BitmapDrawable.
     */
    private static int width(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** Settings opens this for a WeChat sign-in without a phone; the sign-in stand-in never signs in, so it is started as settings starts it. */
    @Test
    public void linkAPhoneNumberByItsSmsCode() throws Exception {
        String phone = AccountTest.newPhoneAccount("abc12345");
        HubTest.logIn(phone, "abc12345");
        BindPhoneNumberActivity bind = ToeflApp.launch(BindPhoneNumberActivity.class, new Intent());
        // Both numbers keep the account's digits after the first three and only swap the prefix:
        // for "13812345678" they are "13712345678" and "13612345678".
        String linked = "137" + phone.substring(3);
        String mistyped = "136" + phone.substring(3);
        ((EditText) bind.findViewById(R.id.et_phone)).setText(mistyped);
        ToeflApp.tap(bind.findViewById(R.id.btn_confirm));
        // The wait also needs the verification field, so a dialog other than the code dialog does
        // not end it.
        ToeflApp.waitUntil("the code dialog", 10000, () -> ToeflApp.lastSmsCode(mistyped) != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_verification) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // closed, the number corrected and confirmed again: the dialog comes back for the new code
        ToeflApp.tap(dialog.findViewById(R.id.iv_close));
        ((EditText) bind.findViewById(R.id.et_phone)).setText(linked);
        ToeflApp.tap(bind.findViewById(R.id.btn_confirm));
        // The same dialog instance is checked: after closing and a second confirm it must be
        // showing again, with a code sent to the corrected number.
        ToeflApp.waitUntil("the code dialog again", 10000, () -> ToeflApp.lastSmsCode(linked) != null && dialog.isShowing());
        assertEquals("验证码发送至 " + linked, ((TextView) dialog.findViewById(R.id.tv_send_number)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_verification)).setText(ToeflApp.lastSmsCode(linked));
        ToeflApp.tap(dialog.findViewById(R.id.btn_verification_confirm));
        ToeflApp.waitUntil("the phone to be linked", 10000, bind::isFinishing);
        assertEquals(613, shadowOf(bind).getResultCode());
        // Logging in with the linked number and the account's password shows the server now ties
        // that number to the account.
        HubTest.logIn(linked, "abc12345");
    }
}
