/*
 * Logs in, opens the hub's second tab and the dictation module, then its leaderboard page. It
 * checks the web page's address, and that the served page lists the user. It then calls the page's
 * share bridge directly, picks a share target, and expects a start toast followed by a failure
 * toast.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alnoria.toefl.jsapi.ShareImp;
import com.alnoria.toefl.module.exercise.dictation.view.DictationMainActivity;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: a module's leaderboard (H5, served by the stand-in server) and sharing it (the share stand-in answers an error). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    @Test
    public void dictationLeaderboardIsServedAndShared() throws Exception {
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl2));
        // get(1) assumes the tab switch leaves at least two fragments in the manager; with fewer
        // it throws.
        View basic = hub.getSupportFragmentManager().getFragments().get(1).getView();
        ToeflApp.tap(basic.findViewById(R.id.il_basis_1));
        // getNextStartedActivity does not wait, so the tap must record the start at once.
        DictationMainActivity dictation = ToeflApp.launch(DictationMainActivity.class, shadowOf(hub).getNextStartedActivity());
        ToeflApp.tap(dictation.findViewById(R.id.iv_bangdan));
        Intent intent = shadowOf(dictation).getNextStartedActivity();
        PaihangbanActivity board = ToeflApp.launch(PaihangbanActivity.class, intent);

        WebView web = board.findViewById(R.id.wv_p);
        String url = shadowOf(web).getLastLoadedUrl();
        // The token changes per login, so only the prefix and the fixed moduleId and userId tail
        // are compared.
        assertTrue(url, url.startsWith(ToeflApp.startServer().baseUrl() + "/html/toplist/toplist_item.html?token=") && url.endsWith("&moduleId=1&userId=1"));
        // Cutting the base URL off leaves the path and query to request again; (?s) lets the
        // pattern cross line breaks, and \d+ accepts any minute count.
        assertTrue(AccountTest.call(url.substring(ToeflApp.startServer().baseUrl().length()), null).matches("(?s).*<li><b>托福学员 \\d+分钟（我）</b></li>.*"));

        ((ShareImp) shadowOf(web).getJavascriptInterface("JavaShareInterface")).share("听写排行榜", "我上榜了", url, "1", "1", "7");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("分享开始", ToeflApp.latestToast());
        // The failure comes back asynchronously, after the start toast, so it is awaited.
        ToeflApp.waitUntil("the share stand-in's answer", 5000, () -> "分享失败".equals(ToeflApp.latestToast()));
    }
}
