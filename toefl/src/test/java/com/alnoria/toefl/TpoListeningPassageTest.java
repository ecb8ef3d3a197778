package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenReportActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * TPO listening passage: 听力冲刺's first day downloads a
 * listening task's audio and opens the unit, the user answers its two questions (one right, one
 * wrong) and submits; the server grades them from its key and the report shows the counts, also
 * when the done task reopens it from the day list; the day's lecture task opens its unit too.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoListeningPassageTest {

    @Test
    public void answersAreGradedAndTheReportReadsThemBack() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        ListenDetailActivity unit = Exercises.tapItem(day.get(), "TPO听力", 0, ListenDetailActivity.class);
        ViewPager pager = unit.findViewById(R.id.vp_listen_detail);
        ToeflApp.waitUntil("the questions", 10000, () -> unit.getSupportFragmentManager().getFragments().size() == 2);
        ToeflApp.tap(unit.findViewById(R.id.tv_listen_detail_start_btn));
        List<Fragment> pages = unit.getSupportFragmentManager().getFragments();
        choose(pages.get(0), 1); // B, right
        choose(pages.get(1), 0); // A, wrong (C)
        pager.setCurrentItem(1);
        ToeflApp.tap(unit.findViewById(R.id.tv_listen_detail_submit));
        ListenReportActivity report = ToeflApp.launch(ListenReportActivity.class, ToeflApp.waitForStart(ListenReportActivity.class, 10000));
        TextView right = report.findViewById(R.id.right_info);
        ToeflApp.waitUntil("the report", 10000, () -> right.getText().toString().equals("正确:1"));

        Exercises.backToDay(day, "TPO听力", 0);
        ListenReportActivity done = Exercises.tapItem(day.get(), "TPO听力", 0, ListenReportActivity.class);
        TextView wrong = done.findViewById(R.id.wrong_info);
        ToeflApp.waitUntil("the kept report", 10000, () -> wrong.getText().toString().equals("错误:1"));

        // the day's other listening task (module 22) opens its lecture's question
        ListenDetailActivity lecture = Exercises.tapItem(day.get(), "TPO听力", 1, ListenDetailActivity.class);
        ToeflApp.waitUntil("the lecture's question", 10000, () -> lecture.getSupportFragmentManager().getFragments().size() == 1);
        assertEquals(402, lecture.getIntent().getIntExtra("passage_id", 0));
    }

    private static void choose(Fragment page, int option) {
        ListView options = page.getView().findViewById(R.id.lv_listen_detail_subject_ordinary);
        options.performItemClick(options.getChildAt(option), option, 0);
    }
}
