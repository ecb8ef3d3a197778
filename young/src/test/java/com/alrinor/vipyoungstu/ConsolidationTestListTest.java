/*
 * Signs in, waits for the task card pager, and takes the view of the card fragment at the current
 * page. It checks that the date and the test icon are on screen, then taps the icon. In
 * TestActivity it waits for the RecyclerView's rows and checks the heading and a grammar entry
 * with its expected time. A stub server is started and stopped around the test.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.test.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServer;

/** Job: the task card's test icon opens the "consolidation test" list. */
@RunWith(RobolectricTestRunner.class)
public class ConsolidationTestListTest {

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
    public void theCardsTestIconOpensTheList() {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        ViewPager cards = main.findViewById(R.id.fragment_task_vp);
        // The adapter is null until the task cards load, so it is checked before the count.
        HomeworkTest.waitRunning("the task cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        View card = ((FragmentStatePagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem()).getView();
        // Both views must really be on screen, not just present in the tree.
        YoungApp.assertOnScreen(card.findViewById(R.id.item_task_date), card.findViewById(R.id.item_task_test));
        YoungApp.tap(card.findViewById(R.id.item_task_test));

        TestActivity tests = YoungApp.launch(TestActivity.class, YoungApp.waitForStart(TestActivity.class, 5000));
        RecyclerView list = tests.findViewById(R.id.test_rv);
        // The list fills asynchronously, so the test waits for at least one child row before
        // reading any.
        HomeworkTest.waitRunning("the list", () -> list.getChildCount() > 0);
        YoungApp.assertOnScreen(list.getChildAt(0));
        List<String> texts = YoungApp.texts(list);
        // The heading must be first, and an entry must join its name and time with a newline; the
        // message prints all texts on failure.
        assertTrue(texts.toString(), texts.get(0).equals("巩固测试") && texts.contains("Grammar\n预计用时35分"));
    }
}
