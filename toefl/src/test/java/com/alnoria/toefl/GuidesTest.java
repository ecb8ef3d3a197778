package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnoria.toefl.baofen.listen.Dictation.DictationBaoExersiceActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarDoExerActivity;
import com.alnoria.toefl.module.exercise.dictation.view.DictationGuideActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarGuideActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first save-score grammar exercise and dictation open their guides; "I know"
 * (on the guide's last page) clears the first-use flag and answers the exercise screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Test
    public void grammarGuideShowsOnceAndAnswers() throws Exception {
        Exercises.login();
        // Login comes first, and the exercise itself is launched rather than the guide, so the
        // guide under test is the one the exercise starts.
        ToeflApp.launch(GrammarDoExerActivity.class, new Intent());
        GrammarGuideActivity guide = ToeflApp.launch(GrammarGuideActivity.class, ToeflApp.waitForStart(GrammarGuideActivity.class, 5000));
        // On the first page this button only moves the guide to its second page.
        ToeflApp.tap(guide.findViewById(R.id.iknow));
        Exercises.waitShown("the guide's second page", () -> guide.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName().equals("GrammarGuide2Fragment"));
        // The second page's button is looked up inside the current fragment's view, not the
        // activity's.
        View last = guide.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iknow);
        ToeflApp.tap(last);
        assertEquals(19999, shadowOf(guide).getResultCode());
        assertFalse(GloableParameters.grammerGuide.getIsFirstGramme());
    }

    @Test
    public void dictationGuideShowsOnceAndAnswers() throws Exception {
        Exercises.login();
        ToeflApp.launch(DictationBaoExersiceActivity.class, new Intent());
        DictationGuideActivity guide = ToeflApp.launch(DictationGuideActivity.class, ToeflApp.waitForStart(DictationGuideActivity.class, 5000));
        // One tap suffices here, unlike the two-page grammar guide.
        ToeflApp.tap(guide.findViewById(R.id.iknow));
        assertEquals(29999, shadowOf(guide).getResultCode());
        assertFalse(GloableParameters.dictationGuide.getIsFirstDictation());
    }
}
