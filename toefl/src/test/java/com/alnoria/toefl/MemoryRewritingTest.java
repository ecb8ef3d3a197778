package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.memory.MemoryDocumentExerciseActivity;
import com.alnoria.toefl.view.activities.memory.MemoryEvaluationReportActivity;
import com.alnoria.toefl.view.activities.memory.MemoryQuestionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Row 23, opened as the exercise history opens a memory question: read it, rewrite the whole
 * document from memory, and see the evaluated report.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryRewritingTest {

    @Test
    public void wholeDocumentRewrittenAndEvaluated() throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        ToeflApp.waitForStart(com.alnoria.toefl.module.home.view.HomePageActivity.class, 10000);

        MemoryQuestionDetailActivity detail = ToeflApp.launch(MemoryQuestionDetailActivity.class, new Intent()
                .putExtra("question_id", 1301).putExtra("custom_exercise_id", 9).putExtra("OriginName", "对话精记").putExtra("from", 1));
        final TextView english = detail.findViewById(R.id.tv_document_content_en);
        ToeflApp.waitUntil("the document", 10000, () -> english.getText().toString().contains("next to the science building"));
        ToeflApp.tap(detail.findViewById(R.id.memory_bt_complete_document));

        MemoryDocumentExerciseActivity exercise = ToeflApp.launch(MemoryDocumentExerciseActivity.class, ToeflApp.waitForStart(MemoryDocumentExerciseActivity.class, 5000));
        final ViewGroup passages = exercise.findViewById(R.id.ll_memory_document_editor_container);
        ToeflApp.waitUntil("the passages", 10000, () -> passages.getChildCount() == 2);
        // one word forgotten in the second passage
        ((EditText) passages.getChildAt(0).findViewById(R.id.et_document_passage_answer)).setText("Where is the new library?");
        ((EditText) passages.getChildAt(1).findViewById(R.id.et_document_passage_answer)).setText("It is next to the building.");
        ToeflApp.tap(passages.getChildAt(1).findViewById(R.id.tv_memory_document_submit));

        MemoryEvaluationReportActivity report = ToeflApp.launch(MemoryEvaluationReportActivity.class, ToeflApp.waitForStart(MemoryEvaluationReportActivity.class, 10000));
        View root = report.findViewById(R.id.memory_document_report_view);
        ToeflApp.waitUntil("the report", 10000, () -> ToeflApp.texts(root).toString().contains("%"));
        List<String> texts = ToeflApp.texts(root);
        // 13 of 14 words and marks: 92.86 %
        assertTrue(texts.toString(), texts.toString().contains("正确率: 92.86%"));
    }
}
