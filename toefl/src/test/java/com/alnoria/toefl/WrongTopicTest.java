package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.vocabulary.VocabularyActivity;
import com.alnoria.toefl.module.exercise.vocabulary.VocabularyExerciseReportActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.home.view.JobListActivity;
import com.alnoria.toefl.module.wrongtopic.WrongTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: review wrong questions — the home screen's VIP entry opens the wrong-word book with the
 * account's counts from the server: none for a new account; a word answered wrong in the homework's
 * vocabulary challenge goes in, and answered right in the plan's challenge it is taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongTopicTest {

    @Test
    public void wrongWordBookShowsTheAccountsCounts() throws Exception {
        HomePageActivity home = LabelPlanTest.signIn("13600080007");
        assertBook(home, "0", "0");

        // homework: "abandon" answered right, "benefit" wrong
        ToeflApp.tap(home.findViewById(R.id.drag_view));
        JobListActivity jobs = ToeflApp.launch(JobListActivity.class, ToeflApp.waitForStart(JobListActivity.class, 5000));
        final ViewPager cards = jobs.findViewById(R.id.vp);
        ToeflApp.waitUntil("the homework card", 10000, () -> cards.getChildCount() == 1);
        HomeworkTest.tapExercise((ListView) cards.getChildAt(0).findViewById(R.id.all_listView), 3, 0);
        VocabularyActivity homework = ToeflApp.launch(VocabularyActivity.class, ToeflApp.waitForStart(VocabularyActivity.class, 5000));
        VocabularyTest.choose(homework, "放弃");
        VocabularyTest.choose(homework, "危险");
        ToeflApp.waitForStart(VocabularyExerciseReportActivity.class, 10000);
        assertBook(home, "1", "0");

        // the plan's challenge of the same words, both right
        VocabularyActivity plan = Exercises.open(home, Exercises.task(9, 909, 0, 1, 0, "Words 1"), VocabularyActivity.class);
        VocabularyTest.choose(plan, "放弃");
        VocabularyTest.choose(plan, "好处");
        ToeflApp.waitForStart(VocabularyExerciseReportActivity.class, 10000);
        assertBook(home, "0", "1");
    }

    /** Opens the book from the home screen and waits for its counts of wrong and removed words. */
    private static void assertBook(HomePageActivity home, String wrong, String removed) {
        ToeflApp.tap(home.findViewById(R.id.iv_right_vip));
        WrongTopicActivity book = ToeflApp.launch(WrongTopicActivity.class, ToeflApp.waitForStart(WrongTopicActivity.class, 5000));
        final TextView wrongCount = book.findViewById(R.id.tv_wrong_count);
        ToeflApp.waitUntil("the wrong-word counts", 10000, () -> wrong.equals(wrongCount.getText().toString()));
        assertEquals(removed, ((TextView) book.findViewById(R.id.tv_remove_count)).getText().toString());
    }
}
