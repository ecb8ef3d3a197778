package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.CompositionHome;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.CompositionYuCe;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: write an independent essay to a predicted question and submit it for a teacher's correction: too short an
 * essay is refused, the correction (120) is paid from the wallet that the test credited, and the essay then waits for
 * teachers' bids in the question list, where it opens my essays to the question (its row with its time; 再练一次 opens the
 * question again), and is listed in my corrections, where it opens my essay.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitEssayForCorrectionTest {

    @Test
    public void essayIsSubmittedPaidAndListed() throws Exception {
        String phone = "13700000120";
        Shopper.signIn(phone);
        ToeflShopEndpoints.credit(phone, 200);
        CompositionHome home = correctionHome();
        Composition write = firstQuestion(home);

        EditText essay = write.findViewById(R.id.et_content);
        essay.setText("Too short.");
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right));
        assertEquals("低于200单词无法提交", ToeflApp.latestToast());
        essay.setText(ESSAY);
        ToeflApp.assertOnScreen(write.findViewById(R.id.xm_pg_rl_iv_back), write.findViewById(R.id.tv_question), essay,
                write.findViewById(R.id.tv_number), write.findViewById(R.id.xm_pg_rl_tv_right));
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right));
        Exercises.tapDialog("支付");
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, ToeflApp.waitForStart(PayPigaiActivity.class, 10000));
        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        ToeflApp.waitUntil("the paid correction", 20000, pay::isFinishing);

        ToeflApp.tap(home.findViewById(R.id.il_basis_1));
        ListView again = openQuestions();
        ToeflApp.waitUntil("the essay waiting for teachers", 10000, () -> ToeflApp.texts(again).contains("等待老师抢作业"));
        again.performItemClick(null, again.getHeaderViewsCount(), 0); // my essays to the question
        CompositionInfosActivity infos = ToeflApp.launch(CompositionInfosActivity.class, ToeflApp.waitForStart(CompositionInfosActivity.class, 10000));
        ListView rows = infos.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my essay's row, with its time", 10000, () -> ToeflApp.texts(rows).contains("等待老师抢作业")
                && ToeflApp.texts(rows).stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        ToeflApp.tap(infos.findViewById(R.id.tv_try_again)); // 再练一次: the question's essay screen again
        Composition redo = ToeflApp.launch(Composition.class, ToeflApp.waitForStart(Composition.class, 10000));
        assertEquals(((android.widget.TextView) write.findViewById(R.id.tv_question)).getText().toString(),
                ((android.widget.TextView) redo.findViewById(R.id.tv_question)).getText().toString());
        ToeflApp.tap(home.findViewById(R.id.xm_pg_rl_iv_right)); // 我的批改
        KyXzPgActivity orders = ToeflApp.launch(KyXzPgActivity.class, ToeflApp.waitForStart(KyXzPgActivity.class, 10000));
        ListView all = (ListView) orders.findViewById(R.id.vp).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my writing orders", 10000, () -> ToeflApp.texts(all).containsAll(Arrays.asList("第1题", "批改中")));
        all.performItemClick(null, all.getHeaderViewsCount(), 0); // the order opens my essay
        Composition order = ToeflApp.launch(Composition.class, ToeflApp.waitForStart(Composition.class, 10000));
        android.widget.TextView mine = order.findViewById(R.id.tv_completed_content);
        ToeflApp.waitUntil("my essay", 10000, () -> mine.getText().toString().startsWith("Studying alone lets me choose my own pace."));
        assertEquals("等待老师抢作业", ((android.widget.TextView) order.findViewById(R.id.tv_status)).getText().toString());
    }

    /** An essay long enough to be sent for correction. */
    static final String ESSAY = "Studying alone lets me choose my own pace. " + new String(new char[33]).replace("\0", "I can focus better at home. ");

    /** The hub's Sprint tab > 写作批改: the writing-correction home. */
    static CompositionHome correctionHome() throws Exception {
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_1)); // 写作批改
        return ToeflApp.launch(CompositionHome.class, ToeflApp.waitForStart(CompositionHome.class, 10000));
    }

    /** 独立批改 > the first predicted question: its essay screen. */
    static Composition firstQuestion(CompositionHome home) throws Exception {
        ToeflApp.tap(home.findViewById(R.id.il_basis_1)); // 独立批改
        ListView questions = openQuestions();
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        return ToeflApp.launch(Composition.class, ToeflApp.waitForStart(Composition.class, 10000));
    }

    private static ListView openQuestions() throws Exception {
        CompositionYuCe list = ToeflApp.launch(CompositionYuCe.class, ToeflApp.waitForStart(CompositionYuCe.class, 10000));
        ListView questions = list.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the predicted questions", 10000, () -> ToeflApp.texts(questions).contains(
                "Do you agree or disagree with the following statement? It is better to study alone than with a group of classmates."));
        return questions;
    }
}
