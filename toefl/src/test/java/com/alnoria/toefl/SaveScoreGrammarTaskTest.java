/*
 * Checks the grammar-and-writing score-boost plan over its first two days. After a form login and
 * unlocking plan 2, the plan row found by title is started. Day 1's single grammar unit is opened,
 * its guide dismissed and its result delivered by hand, and one word is marked per sentence: one
 * right and one wrong. The report must read 50%. "Go next" must congratulate Day 1 and open day 2
 * with two documents. The first document is rewritten with one word missing, and the evaluation
 * report must show its rate and lead to question 1302. The helpers planRow, pages, tapWord and
 * find locate rows, exercise pages and word views by walking adapters, fragments and view trees.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScoreDailyPlanActivity;
import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarBaoReportActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarDoExerActivity;
import com.alnoria.toefl.baofen.read.grammar.GrammarListActivity;
import com.alnoria.toefl.baofen.write.memory.MemoryDocumentExerciseActivity;
import com.alnoria.toefl.baofen.write.memory.MemoryEvaluationReportActivity;
import com.alnoria.toefl.baofen.write.memory.MemoryQuestionDetailActivity;
import com.alnoria.toefl.module.exercise.grammar.view.GrammarGuideActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ToeflBaofenEndpoints;

/**
 * Jobs: a score-boost plan's grammar task (mark the wrong words of each sentence, submit, the report
 * counts the right ones), finishing a plan day ("Day 1 done" opens day 2's task) and the memory
 * rewriting task (rewrite a document, the evaluated report, the day's next document).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScoreGrammarTaskTest {

    @Test
    public void grammarTaskScoresTheMarkedWordsAndFinishesTheDay() throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        // The test waits for the home screen so that later calls run as the logged-in user.
        ToeflApp.waitForStart(HomePageActivity.class, 30000);

        // Unlocks plan 2 for this phone on the stubbed server.
        ToeflBaofenEndpoints.unlock(ToeflApp.PHONE, 2);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        // planRow returns null while the titled row is absent, so the poll simply keeps waiting.
        // The lookup is repeated on the next line to get the row.
        ToeflApp.waitUntil("my plans", 30000, () -> list.getAdapter() != null && planRow(list, "语法写作保分计划") != null);
        ToeflApp.tap(planRow(list, "语法写作保分计划").findViewById(R.id.actionButtonStart));

        // day 1: the grammar units, the first one open
        GrammarListActivity units = ToeflApp.launch(GrammarListActivity.class, ToeflApp.waitForStart(GrammarListActivity.class, 30000));
        GridView grid = units.findViewById(R.id.gv_baofen_grammer_content);
        // Exactly one grammar unit must show; the click opens item 0.
        ToeflApp.waitUntil("the day's units", 30000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);

        // first grammar exercise: the guide, then the unit's two sentences
        GrammarDoExerActivity exercise = ToeflApp.launch(GrammarDoExerActivity.class, ToeflApp.waitForStart(GrammarDoExerActivity.class, 30000));
        Intent guideIntent = ToeflApp.waitForStart(GrammarGuideActivity.class, 30000);
        GrammarGuideActivity guide = ToeflApp.launch(GrammarGuideActivity.class, guideIntent);
        // The guide's button is tapped twice before the guide's result code is handed to the
        // exercise through its shadow.
        ToeflApp.tap(guide.findViewById(R.id.iknow));
        ToeflApp.tap(guide.findViewById(R.id.iknow));
        shadowOf(exercise).receiveResult(guideIntent, shadowOf(guide).getResultCode(), null);
        // Only fragments showing a grammar title count as sentence pages, and two are expected.
        ToeflApp.waitUntil("the unit's sentences", 30000, () -> pages(exercise).size() == 2);

        // sentence 1 "The students is reading now": the wrong word "is" (right); sentence 2: "We" (wrong)
        List<View> pages = pages(exercise);
        // Marking "is" in sentence 1 is the right answer. Marking "We" in sentence 2 is wrong.
        tapWord(pages.get(0), "is");
        tapWord(pages.get(1), "We");
        // Submit is taken from the last page.
        ToeflApp.tap(pages.get(1).findViewById(R.id.tv_submit));

        GrammarBaoReportActivity report = ToeflApp.launch(GrammarBaoReportActivity.class, ToeflApp.waitForStart(GrammarBaoReportActivity.class, 30000));
        // One of two sentences right: 50%.
        assertEquals("50%", ((TextView) report.findViewById(R.id.tv_rate)).getText().toString());
        ToeflApp.tap(report.findViewById(R.id.tv_go_next));

        // the day is done: day 2 (memory rewriting) opens from the "go next" screen
        GoNextActivity next = ToeflApp.launch(GoNextActivity.class, ToeflApp.waitForStart(GoNextActivity.class, 30000));
        // The whole message is compared, including the line break between the Day 1 and Day 2
        // lines.
        assertEquals("恭喜，您已完成Day1的挑战!\nDay2的练习已经开放，请继续努力!",
                ((TextView) next.findViewById(R.id.tv_come_on)).getText().toString());
        ToeflApp.tap(next.findViewById(R.id.tv_go_next));
        Intent day2 = ToeflApp.waitForStart(SaveScoreDailyPlanActivity.class, 30000);
        // "Go next" must open the daily-plan screen for date sequence 2.
        assertEquals(2, day2.getIntExtra("arg_date_sequence", 0));
        SaveScoreDailyPlanActivity daily = ToeflApp.launch(SaveScoreDailyPlanActivity.class, day2);
        GridView questions = daily.findViewById(R.id.gridViewDailyPlan);
        // Day 2 must list exactly two documents; the click below opens the first.
        ToeflApp.waitUntil("day 2's passages", 30000, () -> questions.getAdapter() != null && questions.getAdapter().getCount() == 2);
        assertEquals("语法写作保分计划 Day2", ((TextView) daily.findViewById(R.id.title)).getText().toString());

        // day 2, memory rewriting: the first document, rewritten with one word forgotten
        questions.performItemClick(null, 0, 0);
        MemoryQuestionDetailActivity document = ToeflApp.launch(MemoryQuestionDetailActivity.class, ToeflApp.waitForStart(MemoryQuestionDetailActivity.class, 30000));
        TextView english = document.findViewById(R.id.tv_document_content_en);
        // The test waits for a phrase of the English text so it knows the document has loaded
        // before going on.
        ToeflApp.waitUntil("the document", 30000, () -> english.getText().toString().contains("next to the science building"));
        ToeflApp.tap(document.findViewById(R.id.memory_bt_complete_document));
        MemoryDocumentExerciseActivity rewrite = ToeflApp.launch(MemoryDocumentExerciseActivity.class, ToeflApp.waitForStart(MemoryDocumentExerciseActivity.class, 30000));
        ViewGroup passages = rewrite.findViewById(R.id.ll_memory_document_editor_container);
        // One editor is added per passage, and two are expected.
        ToeflApp.waitUntil("the passages", 30000, () -> passages.getChildCount() == 2);
        ((EditText) passages.getChildAt(0).findViewById(R.id.et_document_passage_answer)).setText("Where is the new library?");
        ((EditText) passages.getChildAt(1).findViewById(R.id.et_document_passage_answer)).setText("It is next to the building.");
        // These views must be on screen before submitting. The submit button sits in the last
        // passage's row.
        ToeflApp.assertOnScreen(passages.getChildAt(0).findViewById(R.id.tv_document_passage_chinese_content),
                passages.getChildAt(0).findViewById(R.id.et_document_passage_answer), rewrite.findViewById(R.id.tv_show_correct_answer),
                passages.getChildAt(1).findViewById(R.id.tv_memory_document_submit));
        ToeflApp.tap(passages.getChildAt(1).findViewById(R.id.tv_memory_document_submit));

        MemoryEvaluationReportActivity evaluation = ToeflApp.launch(MemoryEvaluationReportActivity.class, ToeflApp.waitForStart(MemoryEvaluationReportActivity.class, 30000));
        View reportView = evaluation.findViewById(R.id.memory_document_report_view);
        // The rate is searched in all texts of the report view, so its exact position in the
        // layout does not matter.
        ToeflApp.waitUntil("the evaluation", 30000, () -> ToeflApp.texts(reportView).toString().contains("正确率: 92.86%"));
        // the day's second document is next
        ToeflApp.tap(evaluation.findViewById(R.id.tv_next_question));
        // "Next" must open the day's second document, whose question id is 1302.
        assertEquals(1302, ToeflApp.waitForStart(MemoryQuestionDetailActivity.class, 30000).getIntExtra("question_id", 0));
    }

    /**
     * Rows are built with getView and matched on the exact title. It returns null when nothing
     * matches, which the wait at 331 relies on.
     */
    private static View planRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.textViewTitle)).getText().toString())) return row;
        }
        return null;
    }

    /**
     * Gathers the views of every fragment whose view holds a grammar title. It skips fragments
     * without a view or without that title, and keeps the fragment manager's order, so page 0 is
     * sentence 1.
     */
    private static List<View> pages(GrammarDoExerActivity exercise) {
        List<View> pages = new ArrayList<>();
        for (Fragment f : exercise.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.grammar_third_title) != null) pages.add(f.getView());
        }
        return pages;
    }

    /** Marks one word: the first tap starts the range, a second tap on the same word ends it. */
    private static void tapWord(View page, String word) {
        // find returns the first view whose text equals the word in depth-first order. If the word
        // is absent, it returns null.
        View v = find(page, word);
        ToeflApp.tap(v);
        ToeflApp.tap(v);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. The parent is
     * checked before its children, the first match ends the search, and null means no match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
