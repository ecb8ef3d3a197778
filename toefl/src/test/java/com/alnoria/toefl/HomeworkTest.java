package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.JobDataActivity;
import com.alnoria.toefl.module.home.view.JobListActivity;
import com.alnoria.toefl.module.home.view.RankListActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: do homework (the floating button opens the homework cards, a topic its exercises, an
 * exercise its screen), see a homework's results (no time spent yet) and its ranking (not
 * completed yet, so no rank).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Test
    public void homeworkTopicResultsAndRanking() throws Exception {
        HomePageActivity home = LabelPlanTest.signIn("13600080002");
        ToeflApp.tap(home.findViewById(R.id.drag_view));

        JobListActivity jobs = ToeflApp.launch(JobListActivity.class, ToeflApp.waitForStart(JobListActivity.class, 5000));
        final ViewPager cards = jobs.findViewById(R.id.vp);
        ToeflApp.waitUntil("the homework card", 10000, () -> cards.getChildCount() == 1);
        assertEquals("第一周作业", ((TextView) jobs.findViewById(R.id.tv_title_des)).getText().toString());
        View card = cards.getChildAt(0);
        ListView topics = card.findViewById(R.id.all_listView);
        assertEquals(2, topics.getAdapter().getCount());
        topics.performItemClick(null, 0, 0);

        AllPlansActivity topic = ToeflApp.launch(AllPlansActivity.class, ToeflApp.waitForStart(AllPlansActivity.class, 5000));
        final ListView exercises = topic.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the topic's exercises", 10000, () -> exercises.getAdapter().getCount() == 1);
        ToeflApp.waitUntil("the exercise cells", 5000, () -> exercises.getChildCount() > 0
                && ((android.support.v7.widget.RecyclerView) exercises.getChildAt(0).findViewById(R.id.h_lv)).findViewHolderForAdapterPosition(1) != null);
        android.support.v7.widget.RecyclerView cells = exercises.getChildAt(0).findViewById(R.id.h_lv);
        ToeflApp.tap(cells.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content));
        assertEquals(902, ToeflApp.waitForStart(TranslateActivity.class, 5000).getIntExtra("custom_exercise_id", 0));

        ToeflApp.tap(card.findViewById(R.id.cd_card_data));
        JobDataActivity data = ToeflApp.launch(JobDataActivity.class, ToeflApp.waitForStart(JobDataActivity.class, 5000));
        final ListView spent = data.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the homework results", 10000, () -> spent.getAdapter() != null && spent.getAdapter().getCount() == 2);
        assertEquals("0", ((TextView) data.findViewById(R.id.tv_time)).getText().toString());

        ToeflApp.tap(card.findViewById(R.id.cd_card_rank));
        RankListActivity rank = ToeflApp.launch(RankListActivity.class, ToeflApp.waitForStart(RankListActivity.class, 5000));
        final ViewPager pages = rank.findViewById(R.id.vp);
        ToeflApp.waitUntil("the ranking", 10000, () -> pages.getAdapter() != null);
        assertEquals(View.GONE, rank.findViewById(R.id.tv_rank).getVisibility());
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_not_completed).getVisibility());
    }
}
