/*
 * Logs in as the 1v1 pupil and opens the second bottom tab to check the per-day study list. It
 * then opens the all-time summary screen and compares its two cells exactly. The server is started
 * and stopped around each test.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data.CustomizingStudyDataAllActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServer;

/** Job: the customised-study records — per day on the 学情 tab, and the all-time summary. */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordsTest {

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
    public void theDaysAndTheSummaryShowWhatWasStudied() {
        MainActivity main = VocabularyPlanTest.logInOneToOne();
        YoungApp.tap(main.findViewById(R.id.main_bottom_option_2));
        RecyclerView days = main.findViewById(R.id.customizing_study_data_rv);
        // Rows arrive after a request, so the wait polls for the day's date text.
        HomeworkTest.waitRunning("the days", () -> YoungApp.texts(days).contains("2024-09-01"));
        List<String> texts = YoungApp.texts(days);
        // texts() gives each TextView separately, so the duration, the label and the count are
        // separate entries.
        assertTrue(texts.toString(), texts.contains("总时长：1分35秒") && texts.contains("新词") && texts.contains("3"));

        YoungApp.assertOnScreen(days, main.findViewById(R.id.fragment_learning_situation_customizing_study_data_all));
        YoungApp.tap(main.findViewById(R.id.fragment_learning_situation_customizing_study_data_all));
        CustomizingStudyDataAllActivity all = YoungApp.launch(CustomizingStudyDataAllActivity.class,
                YoungApp.waitForStart(CustomizingStudyDataAllActivity.class, 5000));
        RecyclerView summary = all.findViewById(R.id.customizing_study_data_all_rv);
        HomeworkTest.waitRunning("the summary", () -> summary.getChildCount() > 0);
        // Each summary cell is one TextView holding a label, a newline and a value; one day and
        // the duration match the single day row above.
        assertEquals(List.of("学习天数\n1", "学习时长\n1分35秒"), YoungApp.texts(summary));
    }
}
