/*
 * Runs the spelling fill-in dictation from the sprint plan's day list, then reopens its report.
 * The test fills the blanks on the exercise's two sentence pages, submits and waits for the report
 * screen. Going back to the day and tapping the same item again must open
 * DictationFillingReportActivity instead of the exercise, showing the score the server kept.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.module.exercise.dictation.view.LineEditText;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingActivity;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingReportActivity;
import com.alnoria.toefl.module.plan.AllPlansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Spelling fill-in dictation, an item of 听力冲刺's first day; the user types the missing
 * words (two of three right), the server marks them against the bracketed words and the done
 * task's report, opened again from the day list, reads the result back.
 */
@RunWith(RobolectricTestRunner.class)
public class SpellingFillingTest {

    @Test
    public void blanksAreMarkedAndReadBack() throws Exception {
        ActivityController<AllPlansActivity> day = Exercises.sprintDay(Exercises.login(), 2);
        DictationFillingActivity exercise = Exercises.tapItem(day.get(), "听写", 2, DictationFillingActivity.class);
        // The pages are fragments; waiting for exactly two attached makes pages.get(0) and
        // pages.get(1) below valid.
        Exercises.waitShown("the sentences", () -> exercise.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> pages = exercise.getSupportFragmentManager().getFragments();
        // Three blanks are filled in all, two of them right, so the expected score is 2 of 3,
        // shown as 66.7.
        type(pages.get(0), "dance", "news");
        type(pages.get(1), "lay");
        ToeflApp.tap(exercise.findViewById(R.id.submit));
        ToeflApp.launch(DictationFillingReportActivity.class, ToeflApp.waitForStart(DictationFillingReportActivity.class, 10000));

        Exercises.backToDay(day, "听写", 2);
        DictationFillingReportActivity report = Exercises.tapItem(day.get(), "听写", 2, DictationFillingReportActivity.class);
        TextView result = report.findViewById(R.id.tv_style);
        // The report loads its result asynchronously; the assert after the wait repeats the check
        // so a failure prints the text.
        ToeflApp.waitUntil("the kept result", 10000, () -> result.getText().toString().contains("66.7"));
        assertTrue(result.getText().toString(), result.getText().toString().contains("66.7"));
    }

    /** Types the words into the page's blanks in order. */
    private static void type(Fragment page, String... words) {
        // Blanks are gathered depth-first in view order, so words fill them in layout order; extra
        // blanks stay empty, and more words than blanks would throw IndexOutOfBoundsException.
        List<LineEditText> blanks = new ArrayList<>();
        collect(page.getView(), blanks);
        for (int i = 0; i < words.length; i++) {
            blanks.get(i).setText(words[i]);
        }
    }

    private static void collect(View view, List<LineEditText> out) {
        // A LineEditText is taken without searching inside it; only ViewGroups are descended.
        if (view instanceof LineEditText) {
            out.add((LineEditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
