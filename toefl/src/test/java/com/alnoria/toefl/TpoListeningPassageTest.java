package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenDetailActivity;
import com.alnoria.toefl.module.exercise.listeningcomprehension.ListenReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Row 12 of the exercise modules (TPO listening passage): a plan's listening task opens the unit,
 * the user answers its two questions (one right, one wrong) and submits; the server grades them
 * from its key and the report shows the counts, also when the done task reopens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoListeningPassageTest {

    @Test
    public void answersAreGradedAndTheReportReadsThemBack() throws Exception {
        HomePageActivity home = Exercises.login();
        ListenDetailActivity unit = Exercises.open(home, Exercises.task(5, 950, 4, 401, 0, "TPO 4 Conversation 1"), ListenDetailActivity.class);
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

        ListenReportActivity done = Exercises.open(home, Exercises.task(5, 950, 4, 401, 1, "TPO 4 Conversation 1"), ListenReportActivity.class);
        TextView wrong = done.findViewById(R.id.wrong_info);
        ToeflApp.waitUntil("the kept report", 10000, () -> wrong.getText().toString().equals("错误:1"));
    }

    private static void choose(Fragment page, int option) {
        ListView options = page.getView().findViewById(R.id.lv_listen_detail_subject_ordinary);
        options.performItemClick(options.getChildAt(option), option, 0);
    }
}
