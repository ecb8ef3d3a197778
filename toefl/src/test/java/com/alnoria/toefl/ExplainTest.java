package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueActivity;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.alnoria.toefl.module.history.ExerciseHistoryActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: see model answers and explanations — the exercise record reopens an independent speaking
 * question, whose menu opens the explanation page with the question's samples.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplainTest {

    @Test
    public void historyQuestionOpensItsExplanations() throws Exception {
        ToeflApp.startServer();
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        HomePageActivity home = ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
        ToeflApp.tap(home.findViewById(R.id.layout_exercises_record));
        ExerciseHistoryActivity history = ToeflApp.launch(ExerciseHistoryActivity.class, ToeflApp.waitForStart(ExerciseHistoryActivity.class, 5000));
        final ListView rows = history.findViewById(R.id.lv_history);
        ToeflApp.waitUntil("the history", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (ToeflApp.texts(row).contains("独立口语 1")) ToeflApp.tap(row.findViewById(R.id.rl_content));
        }

        final IndependentTongueActivity question = ToeflApp.launch(IndependentTongueActivity.class, ToeflApp.waitForStart(IndependentTongueActivity.class, 5000));
        ToeflApp.waitUntil("the question", 10000, () -> ToeflApp.texts(question.getWindow().getDecorView())
                .contains("Describe a person who has influenced you and explain why."));
        shadowOf(question).clickMenuItem(R.id.recommend_more);
        ExplainActivity page = ToeflApp.launch(ExplainActivity.class, ToeflApp.waitForStart(ExplainActivity.class, 5000));
        final RecyclerView samples = page.findViewById(R.id.rv_content);
        ToeflApp.waitUntil("the text explanations", 5000, () -> samples.getAdapter() != null && samples.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder sample = samples.getAdapter().createViewHolder(samples, samples.getAdapter().getItemViewType(0));
        samples.getAdapter().bindViewHolder(sample, 0);
        assertTrue(ToeflApp.texts(sample.itemView).contains("Name the person, then give two details."));
    }
}
