package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Listen and identify, the other question types, items of 听力冲刺's first day: module 16's sentences heard and
 * their meaning picked (type 3), the done task's report opened again from the day list, and the
 * sound picked for a shown word (module 4, type 2) or sentence (module 16, type 4), each option
 * playing its own audio from the unit's archive.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenIdentifyTypesTest {

    @Test
    public void sentencesAreHeardAnsweredAndReported() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        ActivityController<ListenVocaExercise> screen = start(day, 2);
        ListenVocaExercise exercise = screen.get();
        Exercises.countdown(exercise);
        ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
        for (int page = 0; page < 2; page++) {
            // each sentence plays, then its meanings show: the first is answered right, "I like apples." wrong
            final int current = page;
            Exercises.waitShown("sentence " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
            View shown = pages(exercise).get(page);
            assertOnScreen(shown);
            ToeflApp.tap(Exercises.shown(shown, "河流流向大海。") != null ? Exercises.shown(shown, "河流流向大海。") : Exercises.shown(shown, "河流很长。"));
        }
        ToeflApp.waitForStart(ListenVocalReport.class, 10000);
        screen.pause().stop().destroy();

        Exercises.backToDay(day, "音义互辨", 2);
        ListenVocalReport report = Exercises.tapItem(day.get(), "音义互辨", 2, ListenVocalReport.class);
        TextView rate = report.findViewById(R.id.tv_rate_vip);
        ToeflApp.waitUntil("the kept rate", 10000, () -> rate.getText().toString().equals("50.0%"));
    }

    @Test
    public void soundsArePickedForTheShownWordAndSentence() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        // the day's second item, module 4 group 2: look at the word (type 2); its fourth, module 16 group 2: look at the sentence (type 4)
        int[] sentences = {R.id.ll_a_setence_audio, R.id.ll_b_setence_audio, R.id.ll_c_setence_audio, R.id.ll_d_setence_audio};
        Object[][] units = {{4, 1, R.id.ll_a_word_audio, R.id.iv_a_word_audio, "apple river",
                new int[] {R.id.ll_a_word_audio, R.id.ll_b_word_audio, R.id.ll_c_word_audio, R.id.ll_d_word_audio}},
                {16, 3, R.id.ll_a_setence_audio, R.id.iv_a_setence_audio, "The river runs to the sea.I like apples.", new int[0]}};
        for (Object[] unit : units) {
            ActivityController<ListenVocaExercise> screen = start(day, (int) unit[1]);
            ListenVocaExercise exercise = screen.get();
            ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
            TextView shownText = exercise.findViewById(R.id.tv_title_word);
            for (int page = 0; page < 2; page++) {
                final int current = page;
                pager.setCurrentItem(page);
                Exercises.waitShown("question " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
                View shown = pages(exercise).get(page);
                assertOnScreen(shown, sentences, (int[]) unit[5]);
                // option A plays its own sound; both units' keys are A then B, so A is one right and one wrong
                ToeflApp.tap(shown.findViewById((int) unit[2]));
                assertTrue(((ImageView) shown.findViewById((int) unit[3])).getDrawable() instanceof AnimationDrawable);
                // the page's word or sentence is shown above its options
                String word = shownText.getText().toString();
                assertTrue(word, !word.isEmpty() && ((String) unit[4]).contains(word));
                ToeflApp.tap(shown.findViewById(R.id.rl_a_btn));
            }
            // submitted after the last answer, the server's result opens the report
            assertEquals((int) unit[0] == 4 ? 2 : 4, ToeflApp.waitForStart(ListenVocalReport.class, 10000).getIntExtra("type", 0));
            // the exercise finished itself; Android destroys it
            screen.pause().stop().destroy();
        }
    }

    /** The unit of the day's 音义互辨 row at the position, its archive downloaded from its cell and opened by a tap. */
    private static ActivityController<ListenVocaExercise> start(ActivityController<AllPlansActivity> day, int position) {
        return Robolectric.buildActivity(ListenVocaExercise.class, Exercises.tapItemStart(day.get(), "音义互辨", position, ListenVocaExercise.class)).setup();
    }

    /** The page's options and submit, and each option's audio rows that the type has, shown on the screen. */
    private static void assertOnScreen(View page, int[]... audio) {
        List<View> views = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.rl_a_btn, R.id.rl_b_btn, R.id.rl_c_btn, R.id.rl_d_btn, R.id.tv_submit}) views.add(page.findViewById(id));
        for (int[] ids : audio) for (int id : ids) views.add(page.findViewById(id));
        ToeflApp.assertOnScreen(views.toArray(new View[0]));
    }

    /** The exercise's pages, one a question. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(ListenVocaExercise exercise) {
        return (List<View>) ReflectionHelpers.getField(exercise, "list");
    }
}
