/*
 * Drives the drawer of a logged-in home screen, and separately the settings screen, through
 * Robolectric. One test opens the coupon list, checks for a new version and enqueues its download,
 * then clears the cache. Another starts the cache clearing and destroys the activity before the
 * clearing ends. A third taps the settings screen's version row. Each waits on UI state or shadow
 * records, such as dialogs, toasts and DownloadManager requests, because results arrive
 * asynchronously from the stub server.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.coupon.view.CouponsListActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.personalcenter.SettingCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: the personal centre in the home screen's drawer: my coupons, the update check and download, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void couponsUpdateAndCacheFromTheDrawer() throws Exception {
        // HubTest.logIn supplies the Intent that opens the home screen; its drawer view is reused
        // for every later tap in this test.
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD));
        View centre = home.findViewById(R.id.navigation_drawer);
        assertEquals("托福学员", ((TextView) centre.findViewById(R.id.personal_tv_username_detail)).getText().toString());

        ToeflApp.tap(centre.findViewById(R.id.rl_coupons));
        CouponsListActivity coupons = ToeflApp.launch(CouponsListActivity.class, ToeflApp.waitForStart(CouponsListActivity.class, 5000));
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // The adapter is set only after the coupons load, so the wait checks for null before
        // counting exactly one coupon.
        ToeflApp.waitUntil("my coupons", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(true, ToeflApp.texts(list).contains("新学员优惠券"));

        // the device has its download service; the app asks for storage and is granted it
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ToeflApp.tap(centre.findViewById(R.id.personal_rl_version));
        ToeflApp.waitUntil("the update dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1", ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        // Confirming the update dialog must enqueue exactly one request with the shadow
        // DownloadManager.
        ToeflApp.tap(update.findViewById(R.id.dialog_certain));
        DownloadManager manager = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The expected address is the stub server's base URL plus the 1.1 package path, the same
        // version the dialog title shows.
        assertEquals(ToeflApp.startServer().baseUrl() + "/download/toefl-1.1.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());

        ToeflApp.tap(centre.findViewById(R.id.layout_clear_cache));
        ToeflApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textViewPositive));
        // Completion is detected only through the latest toast matching the clean_cache_finish
        // string.
        ToeflApp.waitUntil("the cache to be cleared", 10000, () -> home.getString(R.string.clean_cache_finish).equals(ToeflApp.latestToast()));
        assertEquals("0.00 B", ((TextView) centre.findViewById(R.id.tv_cache_number)).getText().toString());
    }

    @Test
    public void cacheClearingEndsQuietlyAfterTheScreenIsLeft() throws Exception {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the activity can be torn down mid-task.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD)).setup();
        ToeflApp.tap(home.get().findViewById(R.id.navigation_drawer).findViewById(R.id.layout_clear_cache));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewPositive).performClick();
        // The dialog shown after confirming is captured now, before the activity is destroyed.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Destroying the activity while clearing is still running; the test passes only if that
        // dialog goes away within ten seconds without an exception.
        home.pause().stop().destroy();
        ToeflApp.waitUntil("the cache to be cleared", 10000, () -> !wait.isShowing());
    }

    /** The old settings screen (not reached: only the update download's notice opens it) checks the version on its row. */
    @Test
    public void oldSettingsScreenChecksTheVersion() throws Exception {
        SettingCenter settings = ToeflApp.launch(SettingCenter.class, new Intent());
        ToeflApp.tap(settings.findViewById(R.id.personal_rl_version));
        // The latest dialog after the tap is treated as the version check's progress dialog; its
        // dismissal marks the check as done.
        Dialog wait = ShadowDialog.getLatestDialog();
        ToeflApp.waitUntil("the version check", 10000, () -> !wait.isShowing());
        // The row then shows the same version 1.1 that the stub server offers in the drawer test.
        assertEquals("升级至新版本1.1", ((TextView) settings.findViewById(R.id.tv_needupdate)).getText().toString());
    }
}
