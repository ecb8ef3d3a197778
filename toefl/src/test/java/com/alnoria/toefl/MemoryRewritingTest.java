/*
 * Tests the memory-rewriting flow end to end. It opens a question's detail, waits for its English
 * text and goes on to the rewriting screen. There it fills both passage editors, submits from the
 * last one and reads the accuracy on the evaluation report. The second test enters from the
 * module's question grid instead and checks that the first cell opens the detail screen for
 * question 1301.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.view.activities.memory.MemoryActivity;
import com.alnoria.toefl.view.activities.memory.MemoryDocumentExerciseActivity;
import com.alnoria.toefl.view.activities.memory.MemoryEvaluationReportActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Memory rewriting, opened as plan 202's day list opens a memory question: read it, rewrite the whole
 * document from memory, and see the evaluated report.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryRewritingTest {

    @Test
    public void wholeDocumentRewrittenAndEvaluated() throws Exception {
        MemoryQuestionDetailActivity detail = Exercises.open(Exercises.login(), Exercises.task(13, 33, 1301, 0, 0, "对话精记"), MemoryQuestionDetailActivity.class);
        final TextView english = detail.findViewById(R.id.tv_document_content_en);
        // A phrase from the document text shows the content loaded, not just the layout.
        ToeflApp.waitUntil("the document", 10000, () -> english.getText().toString().contains("next to the science building"));
        // Tapping the complete-document control is what starts the rewriting screen awaited next.
        ToeflApp.tap(detail.findViewById(R.id.memory_bt_complete_document));

        MemoryDocumentExerciseActivity exercise = ToeflApp.launch(MemoryDocumentExerciseActivity.class, ToeflApp.waitForStart(MemoryDocumentExerciseActivity.class, 5000));
        final ViewGroup passages = exercise.findViewById(R.id.ll_memory_document_editor_container);
        // One editor row is added per passage, so two children mean both passages arrived.
        ToeflApp.waitUntil("the passages", 10000, () -> passages.getChildCount() == 2);
        // one word forgotten in the second passage
        ((EditText) passages.getChildAt(0).findViewById(R.id.et_document_passage_answer)).setText("Where is the new library?");
        ((EditText) passages.getChildAt(1).findViewById(R.id.et_document_passage_answer)).setText("It is next to the building.");
        ToeflApp.assertOnScreen(passages.getChildAt(0).findViewById(R.id.tv_document_passage_chinese_content),
                passages.getChildAt(0).findViewById(R.id.et_document_passage_answer), exercise.findViewById(R.id.tv_show_correct_answer),
                passages.getChildAt(1).findViewById(R.id.tv_memory_document_submit));
        // Submit sits on the last passage's row, not on the screen itself.
        ToeflApp.tap(passages.getChildAt(1).findViewById(R.id.tv_memory_document_submit));

        MemoryEvaluationReportActivity report = ToeflApp.launch(MemoryEvaluationReportActivity.class, ToeflApp.waitForStart(MemoryEvaluationReportActivity.class, 10000));
        View root = report.findViewById(R.id.memory_document_report_view);
        // A "%" in the report's texts means the evaluation result has been filled in.
        ToeflApp.waitUntil("the report", 10000, () -> ToeflApp.texts(root).toString().contains("%"));
        // The joined texts serve both as the search target and as the failure message, so a
        // mismatch prints the whole report.
        List<String> texts = ToeflApp.texts(root);
        // 13 of 14 words and marks: 92.86 %
        assertTrue(texts.toString(), texts.toString().contains("正确率: 92.86%"));
    }

    @Test
    public void questionOfTheModuleGridOpensItsDetail() throws Exception {
        ModuleManager.startBasisActivity(Exercises.login(), 61);
        MemoryActivity screen = ToeflApp.launch(MemoryActivity.class, ToeflApp.waitForStart(MemoryActivity.class, 5000));
        GridView grid = screen.findViewById(R.id.memory_lv);
        // The adapter is null until the questions load, hence the null check before counting.
        ToeflApp.waitUntil("the questions", 10000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // A fresh view for position 0 is built from the adapter and clicked like a tap on the
        // first cell.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The started detail screen must carry question_id 1301, the question used in the first
        // test.
        assertEquals(1301, ToeflApp.waitForStart(MemoryQuestionDetailActivity.class, 10000).getIntExtra("question_id", 0));
    }
}
