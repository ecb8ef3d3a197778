package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.grammar.view.GrammarActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarReportActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyExerciseReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.JobDataActivity;
import com.alnoria.toefl.module.home.view.JobListActivity;
import com.alnoria.toefl.module.home.view.RankListActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Jobs: do homework (the floating button opens the homework cards, a topic its exercises, an
 * exercise its screen; the grammar topic's exercise and the vocabulary topic's challenge are answered
 * in job mode and marked by the server), see a homework's results (those topics' time) and its ranking (not completed
 * yet, so no rank); the home dashboard counts the homework's practice time.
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
        assertEquals(4, topics.getAdapter().getCount());
        tapExercise(topics, 0, 1);
        assertEquals(902, ToeflApp.waitForStart(TranslateActivity.class, 5000).getIntExtra("custom_exercise_id", 0));

        // the grammar topic's exercise opens in job mode: the user taps the wrong word of each sentence and submits
        tapExercise(topics, 2, 0);
        GrammarActivity grammar = ToeflApp.launch(GrammarActivity.class, ToeflApp.waitForStart(GrammarActivity.class, 5000));
        ToeflApp.waitUntil("the homework's grammar questions", 10000, () -> grammar.getSupportFragmentManager().getFragments().size() == 2);
        int[] wrongWords = {1, 4};
        for (int i = 0; i < 2; i++) {
            View page = grammar.getSupportFragmentManager().getFragments().get(i).getView();
            ToeflApp.tap(((ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.grammar_third_title)).getChildAt(0)).getChildAt(0)).getChildAt(wrongWords[i]));
        }
        ViewGroup screen = (ViewGroup) grammar.findViewById(R.id.vp).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tv_submit) ToeflApp.tap(screen.getChildAt(i));
        }
        assertEquals(4, ToeflApp.waitForStart(GrammarReportActivity.class, 10000).getIntExtra("groupLevel", 0));

        // the vocabulary topic's challenge, also in job mode: both words answered right, the last one submits
        tapExercise(topics, 3, 0);
        VocabularyActivity words = ToeflApp.launch(VocabularyActivity.class, ToeflApp.waitForStart(VocabularyActivity.class, 5000));
        for (String option : new String[] {"放弃", "好处"}) {
            ArrayList<View> found = new ArrayList<>();
            ToeflApp.waitUntil("the option " + option, 10000, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                words.getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            });
            ToeflApp.tap(((View) found.get(0).getParent()).findViewById(R.id.ll_a));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        }
        assertEquals(4, ToeflApp.waitForStart(VocabularyExerciseReportActivity.class, 10000).getExtras().getInt("group_level"));

        ToeflApp.tap(card.findViewById(R.id.cd_card_data));
        JobDataActivity data = ToeflApp.launch(JobDataActivity.class, ToeflApp.waitForStart(JobDataActivity.class, 5000));
        final ListView spent = data.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the homework results", 10000, () -> spent.getAdapter() != null && spent.getAdapter().getCount() == 4);
        assertEquals("15", ((TextView) data.findViewById(R.id.tv_time)).getText().toString()); // the grammar and vocabulary topics' minutes

        ToeflApp.tap(card.findViewById(R.id.cd_card_rank));
        RankListActivity rank = ToeflApp.launch(RankListActivity.class, ToeflApp.waitForStart(RankListActivity.class, 5000));
        final ViewPager pages = rank.findViewById(R.id.vp);
        ToeflApp.waitUntil("the ranking", 10000, () -> pages.getAdapter() != null);
        assertEquals(View.GONE, rank.findViewById(R.id.tv_rank).getVisibility());
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_not_completed).getVisibility());

        // the home dashboard counts those topics' minutes too: today's time, the total and one practice day
        HomePageActivity dashboard = ToeflApp.launch(HomePageActivity.class, new Intent());
        TextView today = dashboard.findViewById(R.id.tv_insist_days);
        ToeflApp.waitUntil("the dashboard's practice time", 10000, () -> "15".equals(today.getText().toString()));
        assertEquals("15", ((TextView) dashboard.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.tv_hour)).getText().toString());
    }

    /** Opens the homework card's topic at the index and taps the exercise cell at the position. */
    static void tapExercise(ListView topics, int topicIndex, int cell) {
        topics.performItemClick(null, topicIndex, topicIndex);
        AllPlansActivity topic = ToeflApp.launch(AllPlansActivity.class, ToeflApp.waitForStart(AllPlansActivity.class, 5000));
        final ListView exercises = topic.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the topic's exercises", 10000, () -> exercises.getAdapter().getCount() == 1);
        ToeflApp.waitUntil("the exercise cells", 5000, () -> exercises.getChildCount() > 0
                && ((RecyclerView) exercises.getChildAt(0).findViewById(R.id.h_lv)).findViewHolderForAdapterPosition(cell) != null);
        RecyclerView cells = exercises.getChildAt(0).findViewById(R.id.h_lv);
        ToeflApp.tap(cells.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.rl_content));
    }
}
