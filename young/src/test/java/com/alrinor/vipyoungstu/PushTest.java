/*
 * Checks that a push message arriving while the main screen is open makes the task cards reload.
 * It waits for the pager's first adapter, hands a message to the push agent, and then waits until
 * the pager holds a different adapter object.
 */
package com.alrinor.vipyoungstu;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Job: a homework push message while the app is open reloads the task cards. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
    public void aPushMessageReloadsTheTaskCards() throws Exception {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        ViewPager cards = main.findViewById(R.id.fragment_task_vp);
        HomeworkTest.waitRunning("the task cards", () -> cards.getAdapter() != null);
        // Kept for an identity check: a reload is detected as a new adapter instance, not as
        // changed content.
        PagerAdapter loaded = cards.getAdapter();

        // Hands the push agent a message with a title and text body straight away, with no push
        // service involved.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(RuntimeEnvironment.getApplication(),
                new UMessage(new JSONObject("{\"body\":{\"title\":\"新作业\",\"text\":\"老师布置了新作业\"}}")));
        HomeworkTest.waitRunning("the task cards to reload", () -> cards.getAdapter() != loaded);
    }
}
