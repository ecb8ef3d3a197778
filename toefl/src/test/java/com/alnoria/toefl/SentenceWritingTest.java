/*
 * Tests translation and sentence dictation, each opened from the login's home page as a plan day
 * item. Each sentence page is a fragment: answer types the text, taps the page's submit button,
 * waits for the comparison, and moves on unless it is asked to try again. The translation test
 * checks that the report row shows the typed sentence with its Chinese text. One dictation test
 * corrects a slip and expects a 100 % rate. The other checks that a quick second tap waits for the
 * comparison.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.dictation.DictationActivity;
import com.alnoria.toefl.view.activities.dictation.DictationReportActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Sentence dictation and translation, opened as plan 202's day list opens a group: write each sentence, submit the
 * group and see the report with what was written.
 */
@RunWith(RobolectricTestRunner.class)
public class SentenceWritingTest {

    @Test
    public void translationKeptAndReported() throws Exception {
        // The task numbers are passed as they stand to Exercises.task; the group is opened in
        // TranslateActivity after a login.
        TranslateActivity translate = Exercises.open(Exercises.login(), Exercises.task(20, 31, 2001, 0, 0, "写作翻译 1"), TranslateActivity.class);
        List<Fragment> pages = pages(translate);
        answer(pages.get(0), "I run every morning.");
        answer(pages.get(1), "The library closes at ten.");

        TranslateReportActivity report = ToeflApp.launch(TranslateReportActivity.class, ToeflApp.waitForStart(TranslateReportActivity.class, 10000));
        final ListView list = report.findViewById(R.id.lv);
        // The report must list both sentences.
        ToeflApp.waitUntil("the report", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first report row is built fresh with getView and its texts collected.
        List<String> first = ToeflApp.texts(list.getAdapter().getView(0, null, list));
        // The row must hold what was typed and the sentence's Chinese text; on failure the message
        // lists every text in the row.
        assertTrue(first.toString(), first.contains("I run every morning.") && first.contains("我每天早上跑步。"));
    }

    @Test
    public void dictationComparedKeptAndReported() throws Exception {
        DictationActivity dictation = Exercises.open(Exercises.login(), Exercises.task(33, 32, 3301, 0, 0, "听译 1"), DictationActivity.class);
        List<Fragment> pages = pages(dictation);
        // a slip: the comparison marks the missing word and asks for another try
        ToeflApp.tap(pages.get(0).getView().findViewById(R.id.submit));
        // The word "is" is left out, so answer finds 再练一次 and stays on the page instead of tapping
        // on.
        answer(pages.get(0), "This course very useful.");
        final TextView button = pages.get(0).getView().findViewById(R.id.submit);
        // The label must read 再练一次 before the retry taps.
        ToeflApp.waitUntil("the comparison", 10000, () -> "再练一次".contentEquals(button.getText()));
        ToeflApp.tap(button);
        ToeflApp.tap(button);
        // This time the sentence matches, so answer taps on to the next page.
        answer(pages.get(0), "This course is very useful.");
        // The second page's submit is tapped once before it gets any text, as the first page's
        // was.
        ToeflApp.tap(pages.get(1).getView().findViewById(R.id.submit));
        // the app measures the group's speed in whole seconds
        Thread.sleep(1100);
        answer(pages.get(1), "Please hand in your homework.");

        DictationReportActivity report = ToeflApp.launch(DictationReportActivity.class, ToeflApp.waitForStart(DictationReportActivity.class, 10000));
        final ListView list = report.findViewById(R.id.lv);
        ToeflApp.waitUntil("the report", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The rate is expected to be 100.00 % even though page 0 was first written with a missing
        // word.
        assertEquals("正确率: 100.00%", ((TextView) report.findViewById(R.id.memory_report_tv_rate_unFull)).getText().toString());
    }

    /** A quick second tap on 查看答案 lands before the comparison answers: it waits for it instead of moving on without one. */
    @Test
    public void dictationWaitsForTheComparison() throws Exception {
        DictationActivity dictation = Exercises.open(Exercises.login(), Exercises.task(33, 32, 3301, 0, 0, "听译 1"), DictationActivity.class);
        Fragment page = pages(dictation).get(0);
        final TextView button = page.getView().findViewById(R.id.submit);
        // The first tap comes before any text, as in the test above.
        ToeflApp.tap(button);
        ((EditText) page.getView().findViewById(R.id.et_content)).setText("This course is very useful.");
        // performClick is called with no idling after it, so a second click can land before the
        // comparison comes back.
        button.performClick();
        // The second click happens only while the button is still enabled, so the test covers both
        // timings.
        if (button.isEnabled()) {
            button.performClick();
        }
        // Both conditions must hold: the answer is shown and the button can be used again.
        ToeflApp.waitUntil("the comparison", 10000, () -> page.getView().findViewById(R.id.answer_layout).isShown() && button.isEnabled());
        // After a correct comparison, the button offers the next sentence.
        assertEquals("下一句", button.getText().toString());
    }

    private static List<Fragment> pages(final FragmentActivity activity) {
        // At least two fragments must exist; callers take index 0 and index 1 as the first and
        // second sentence.
        ToeflApp.waitUntil("the sentences", 10000, () -> activity.getSupportFragmentManager().getFragments().size() >= 2);
        return activity.getSupportFragmentManager().getFragments();
    }

    /** Types the answer, checks it and goes on. */
    private static void answer(Fragment page, String text) {
        ((EditText) page.getView().findViewById(R.id.et_content)).setText(text);
        // Each page's own submit button first checks the answer and then moves on.
        final TextView button = page.getView().findViewById(R.id.submit);
        ToeflApp.tap(button);
        // The comparison counts as done once the answer layout shows and the button is enabled
        // again.
        ToeflApp.waitUntil("the answer", 10000, () -> page.getView().findViewById(R.id.answer_layout).isShown() && button.isEnabled());
        // On 再练一次 the page is left as it is, so the caller can retry there.
        if (!"再练一次".contentEquals(button.getText())) {
            ToeflApp.tap(button);
        }
    }
}
