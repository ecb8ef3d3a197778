/*
 * Logs in through the login screen, opens the second bottom tab and checks the homework ranking by
 * day. The calendar strip must show two days, and the last day's ranking must list the expected
 * pupils in order. Tapping the first day must swap the ranking for that day's rows and scores.
 * Each test gets its own StubServer, started before and stopped after.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServer;

/** Job: the homework ranking by day — the calendar strip and the class ranking of the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    /**
     * Set in setUp and stopped in tearDown, so each test runs against a fresh server on a free
     * port.
     */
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
    public void theLastDayIsRankedThenAnEarlierDayOnTap() {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        YoungApp.tap(main.findViewById(R.id.main_bottom_option_2));
        RecyclerView days = main.findViewById(R.id.fragment_rank_date_rv);
        ViewGroup ranking = main.findViewById(R.id.fragment_rank_data_Lay);
        // Waits for two day cells and one ranking child; the rows inside are filled later, so the
        // next wait polls for a pupil's name.
        HomeworkTest.waitRunning("the calendar and the ranking", () -> days.getChildCount() == 2 && ranking.getChildCount() == 1);
        HomeworkTest.waitRunning("the rows", () -> YoungApp.texts(ranking).contains("张小华"));
        List<String> lastDay = YoungApp.texts(ranking);
        // A greater index means the second name is ranked below the first; the message prints all
        // texts when it fails.
        assertTrue(lastDay.toString(), lastDay.contains("李小明") && lastDay.indexOf("张小华") > lastDay.indexOf("李小明"));
        YoungApp.assertOnScreen(days.getChildAt(0), ranking.findViewById(R.id.item_learning_situation_user_name),
                ranking.findViewById(R.id.item_learning_situation_user_score), ranking.findViewById(R.id.item_learning_situation_user_rank));

        // Day 0 is the earlier day; the ranking container is reused, so the wait polls its texts
        // for a name only that day has.
        YoungApp.tap(days.getChildAt(0));
        HomeworkTest.waitRunning("the earlier day's ranking", () -> YoungApp.texts(ranking).contains("陈小雨"));
        List<String> firstDay = YoungApp.texts(ranking);
        assertTrue(firstDay.toString(), firstDay.indexOf("陈小雨") < firstDay.indexOf("张小华"));
        // Scores are matched as whole entries, since texts() returns one string per TextView.
        assertTrue(firstDay.toString(), firstDay.contains("190") && firstDay.contains("147"));
    }
}
