package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.GuidePage;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: the first-run intro opens the practice hub; the hub's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /** From the launcher on a first run: the intro, its start button, the hub on its Plan tab. */
    static MainActivity openHub() throws Exception {
        ToeflApp.startServer();
        ToeflApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        GuidePage guide = ToeflApp.launch(GuidePage.class, ToeflApp.waitForStart(GuidePage.class, 5000));
        ToeflApp.tap(guide.findViewById(R.id.startPage));
        return ToeflApp.launch(MainActivity.class, ToeflApp.waitForStart(MainActivity.class, 5000));
    }

    @Test
    public void introOpensHubOnPlanTab() throws Exception {
        MainActivity hub = openHub();
        assertEquals("练习", ((TextView) hub.findViewById(R.id.xm_tf_tv_title)).getText().toString());
        assertEquals(0, ((ViewPager) hub.findViewById(R.id.vp)).getCurrentItem());
    }
}
