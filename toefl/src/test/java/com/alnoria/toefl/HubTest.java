/*
 * Tests the practice hub from a first launch, through a login, and on the course web pages.
 * openHub follows the launcher through the splash and the intro to the hub. logIn goes through the
 * login screen and returns the home screen's intent without launching it. Started activities are
 * checked through the shadow's queue, where each getNextStartedActivity takes the next intent, so
 * the checks must come in the order the taps started them. The web tests call the page's
 * WebViewClient and WebChromeClient directly to play out loading, link taps and errors.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.GuidePage;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.SplashActivity;
import com.alnoria.toefl.view.activities.WebActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkyLianxiListActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationMainActivity;
import com.alnoria.toefl.view.activities.GenericQuestionListActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.mary.MaryHome;
import com.alnoria.toefl.view.activities.tpo.MyTPOActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.jalrodex.shoppinglib.widgets.WebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Jobs: the first-run intro opens the practice hub; the hub's tabs and consultant; today's plan; advanced and sprint practice. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /** From the launcher on a first run: the intro, its start button, the hub on its Plan tab. */
    static MainActivity openHub() throws Exception {
        ToeflApp.startServer();
        // The launcher action and category make the splash start as it does on a first run from
        // the home screen.
        ToeflApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        GuidePage guide = ToeflApp.launch(GuidePage.class, ToeflApp.waitForStart(GuidePage.class, 5000));
        // The intro's start button is what leads to the hub.
        ToeflApp.tap(guide.findViewById(R.id.startPage));
        return ToeflApp.launch(MainActivity.class, ToeflApp.waitForStart(MainActivity.class, 5000));
    }

    /** Logs in through the app's login screen; returns the home screen's intent. */
    static Intent logIn(String phone, String password) throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(password);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        // Callers rely only on the logged-in state this leaves behind; todaysPlan ignores the
        // returned intent.
        return ToeflApp.waitForStart(HomePageActivity.class, 10000);
    }

    @Test
    public void introOpensHubOnPlanTab() throws Exception {
        MainActivity hub = openHub();
        assertEquals("练习", ((TextView) hub.findViewById(R.id.xm_tf_tv_title)).getText().toString());
        // Page 0 of the pager is the Plan tab.
        assertEquals(0, ((ViewPager) hub.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void tabsSwitchPagesAndConsultantIsCalled() throws Exception {
        MainActivity hub = openHub();
        ViewPager pager = hub.findViewById(R.id.vp);
        // The consultant's number reaches GloableParameters asynchronously, so the test waits for
        // it before tapping.
        ToeflApp.waitUntil("the consultant's number", 5000, () -> "400-810-0101".equals(GloableParameters.consultPhone.getConsultPhone()));
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.tv_consult).getVisibility());
        ToeflApp.tap(hub.findViewById(R.id.tv_consult));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-810-0101", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Confirming the dialog is what starts the call intent.
        ToeflApp.tap(dialog.findViewById(R.id.delete_certain));
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial URI carries only the digits, without the dashes shown in the dialog.
        assertEquals("tel:4008100101", call.getDataString());

        int[] tabs = {R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl1};
        for (int i = 0; i < tabs.length; i++) {
            ToeflApp.tap(hub.findViewById(tabs[i]));
            // Each tap moves the pager one page and the last tab wraps around: rl2 gives 1, rl3
            // gives 2, rl4 gives 3, and rl1 gives (3 + 1) % 4 = 0.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        // The indicators reach a fifth page, index 4, that no tab maps to.
        ToeflApp.tap(hub.findViewById(R.id.id_indicator_five));
        assertEquals(4, pager.getCurrentItem());
        ToeflApp.tap(hub.findViewById(R.id.id_indicator_two));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void advancedAndSprintTilesOpenTheirPractice() throws Exception {
        MainActivity hub = openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        // Fragment 2 is the page the rl3 tab shows; its five tiles map in order to the classes
        // listed.
        android.view.View page = hub.getSupportFragmentManager().getFragments().get(2).getView();
        Class<?>[] advanced = {ZhkyLianxiListActivity.class, MaryHome.class, MyTPOActivity.class, MyTPOActivity.class, ZhxzlistActivity.class};
        for (int i = 0; i < advanced.length; i++) {
            ToeflApp.tap(page.findViewById(new int[]{R.id.il_basis_1, R.id.il_basis_2, R.id.il_basis_3, R.id.il_basis_4, R.id.il_basis_5}[i]));
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(advanced[i].getName(), next.getComponent().getClassName());
            // Tiles 3 and 4 open the same activity and are told apart by the type extra, i - 1: 1
            // for i = 2 and 2 for i = 3.
            if (i == 2 || i == 3) assertEquals(i - 1, next.getIntExtra("type", 0));
        }
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        // Fragment 3 is the page rl4 shows; its tiles 3 and 4 start screens whose from extra is
        // read and listen.
        page = hub.getSupportFragmentManager().getFragments().get(3).getView();
        ToeflApp.tap(page.findViewById(R.id.il_basis_3));
        assertEquals("read", shadowOf(hub).getNextStartedActivity().getStringExtra("from"));
        ToeflApp.tap(page.findViewById(R.id.il_basis_4));
        assertEquals("listen", shadowOf(hub).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void todaysPlanOpensItsModuleAndLiveCourse() throws Exception {
        // Logging in first gives the hub a plan to show.
        logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = openHub();
        // Today's plan is ready once it has two children, the module list and the course list.
        ToeflApp.waitUntil("today's plan", 10000, () -> hub.findViewById(R.id.ll_plan_main) != null
                && ((android.view.ViewGroup) hub.findViewById(R.id.ll_plan_main)).getChildCount() == 2);
        android.view.ViewGroup plan = hub.findViewById(R.id.ll_plan_main);
        ListView modules = plan.getChildAt(0).findViewById(R.id.lv_plan);
        assertEquals(5, modules.getCount());
        // Each click is followed at once by a read from the queue, so every intent is matched to
        // the click that started it.
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        assertEquals(DictationMainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        modules.performItemClick(modules.getChildAt(2), 2, 2); // integrated fill-in (module 64)
        assertEquals(GenericQuestionListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        ListView courses = plan.getChildAt(1).findViewById(R.id.lv_plan);
        // the shop library's H5 address, a setting, points at the stand-in server
        com.jalrodex.shoppinglib.global.Constant.H5_PATH = ToeflApp.startServer().baseUrl();
        // A null view with position 0 picks the first course row.
        courses.performItemClick(null, 0, 0);
        WebActivity web = ToeflApp.launch(WebActivity.class, shadowOf(hub).getNextStartedActivity());
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
        // The course address is percent-encoded into the courseUrl parameter, and the route
        // follows after #.
        assertEquals(ToeflApp.startServer().baseUrl() + "/html/course.html?courseUrl=%2Fhtml%2Flive%2F1.html#/live_class", url);
        // Fetching the same page with the raw parameter shows that the server serves the live
        // course's content.
        assertTrue(AccountTest.call("/html/course.html?courseUrl=/html/live/1.html", null).contains("托福口语直播课"));
    }

    /** A link tapped on a course page opens; when it fails (offline) the retry screen shows instead of endless reloads of it. */
    @Test
    public void failedCourseLinkShowsRetryScreen() throws Exception {
        String page = ToeflApp.startServer().baseUrl() + "/html/course.html";
        WebActivity web = ToeflApp.launch(WebActivity.class, new Intent().putExtra("URL", page));
        WebLayout layout = web.getWebLayout();
        WebView view = web.findViewById(R.id.wv);
        ShadowWebView engine = shadowOf(view);
        // Progress of 100 ends loading and shows the data layout.
        engine.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(WebLayout.VIEW_INDEX_DATA_LAYOUT, layout.getDisplayedChild());

        String link = page + "?courseUrl=%2Fhtml%2Flive%2F1.html";
        // A same-site link is loaded in the page's own view.
        engine.getWebViewClient().shouldOverrideUrlLoading(view, link);
        assertEquals(link, engine.getLastLoadedUrl());
        // After the error, the same 100% progress that showed the data layout earlier now leaves
        // the retry layout displayed.
        engine.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", link);
        engine.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(WebLayout.VIEW_INDEX_RETRY_LAYOUT, layout.getDisplayedChild());
    }

    /** A link on a course page to another site opens in the browser, not in the page's view that carries the app's bridges. */
    @Test
    public void otherSitesLinkOpensInTheBrowser() throws Exception {
        String page = ToeflApp.startServer().baseUrl() + "/html/course.html";
        WebActivity web = ToeflApp.launch(WebActivity.class, new Intent().putExtra("URL", page));
        WebView view = web.findViewById(R.id.wv);
        String link = "http://news.example/toefl.html";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        // The view keeps the course page loaded, and the other site's link goes out as an
        // ACTION_VIEW intent instead.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }
}
