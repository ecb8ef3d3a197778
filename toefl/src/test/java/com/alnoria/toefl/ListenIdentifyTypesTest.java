package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocaExercise;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.viewmodel.ModuleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * Row 10, the other question types: module 16's sentences heard and their meaning picked (type 3),
 * and the sound picked for a shown word (module 4, type 2) or sentence (module 16, type 4), each
 * option playing its own audio from the unit's archive.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenIdentifyTypesTest {

    @Test
    public void sentencesAreHeardAnsweredAndReported() throws Exception {
        HomePageActivity home = Exercises.login();
        ActivityController<ListenVocaExercise> screen = start(home, 16, 1, 1601, Constant.LIS_VOC_TYBJ);
        ListenVocaExercise exercise = screen.get();
        Exercises.countdown(exercise);
        ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
        for (int page = 0; page < 2; page++) {
            // each sentence plays, then its meanings show: the first is answered right, "I like apples." wrong
            final int current = page;
            Exercises.waitShown("sentence " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
            View shown = pages(exercise).get(page);
            ToeflApp.tap(Exercises.shown(shown, "河流流向大海。") != null ? Exercises.shown(shown, "河流流向大海。") : Exercises.shown(shown, "河流很长。"));
        }
        ToeflApp.waitForStart(ListenVocalReport.class, 10000);
        screen.pause().stop().destroy();

        ModuleItem done = task(16, 1, 1601);
        done.setIsDone(1);
        ListenVocalReport report = Exercises.open(home, done, ListenVocalReport.class);
        TextView rate = report.findViewById(R.id.tv_rate_vip);
        ToeflApp.waitUntil("the kept rate", 10000, () -> rate.getText().toString().equals("50.0%"));
    }

    @Test
    public void soundsArePickedForTheShownWordAndSentence() throws Exception {
        HomePageActivity home = Exercises.login();
        // module 4 group 2: look at the word (type 2); module 16 group 2: look at the sentence (type 4)
        Object[][] units = {{4, 402, Constant.LIS_VOC_KCBY, R.id.ll_a_word_audio, R.id.iv_a_word_audio, "apple river"},
                {16, 1602, Constant.LIS_VOC_KJBY, R.id.ll_a_setence_audio, R.id.iv_a_setence_audio, "The river runs to the sea.I like apples."}};
        for (Object[] unit : units) {
            ActivityController<ListenVocaExercise> screen = start(home, (int) unit[0], 2, (int) unit[1], (String) unit[2]);
            ListenVocaExercise exercise = screen.get();
            ViewPager pager = exercise.findViewById(R.id.lvoca_viewpage);
            TextView shownText = exercise.findViewById(R.id.tv_title_word);
            for (int page = 0; page < 2; page++) {
                final int current = page;
                pager.setCurrentItem(page);
                Exercises.waitShown("question " + (page + 1), () -> pager.getCurrentItem() == current && pages(exercise).size() > current && pages(exercise).get(current).isShown());
                View shown = pages(exercise).get(page);
                // option A plays its own sound; both units' keys are A then B, so A is one right and one wrong
                ToeflApp.tap(shown.findViewById((int) unit[3]));
                assertTrue(((ImageView) shown.findViewById((int) unit[4])).getDrawable() instanceof AnimationDrawable);
                // the page's word or sentence is shown above its options
                String word = shownText.getText().toString();
                assertTrue(word, !word.isEmpty() && ((String) unit[5]).contains(word));
                ToeflApp.tap(shown.findViewById(R.id.rl_a_btn));
            }
            // submitted after the last answer, the server's result opens the report
            assertEquals((int) unit[0] == 4 ? 2 : 4, ToeflApp.waitForStart(ListenVocalReport.class, 10000).getIntExtra("type", 0));
            // the exercise finished itself; Android destroys it
            screen.pause().stop().destroy();
        }
    }

    /** The plan task of a unit, downloaded by the plan's step and opened by its launcher. */
    private static ActivityController<ListenVocaExercise> start(HomePageActivity home, int module, int group, int unit, String folder) {
        ModuleItem item = task(module, group, unit);
        Exercises.download(home, item, new File(FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + folder), unit + "/2.xml"));
        new PlanPresenterImpl(home).switchModule(item);
        return Robolectric.buildActivity(ListenVocaExercise.class, ToeflApp.waitForStart(ListenVocaExercise.class, 10000)).setup();
    }

    private static ModuleItem task(int module, int group, int unit) {
        ModuleItem item = Exercises.task(module, 900 + unit % 100, group, 0, 0, "Unit " + unit);
        item.setLevelThree(unit);
        item.setResourceUrl(Urls.BASE_URL + "/files/soundmeaning/" + unit + ".zip");
        return item;
    }

    /** The exercise's pages, one a question. */
    @SuppressWarnings("unchecked")
    private static List<View> pages(ListenVocaExercise exercise) {
        return (List<View>) ReflectionHelpers.getField(exercise, "list");
    }
}
