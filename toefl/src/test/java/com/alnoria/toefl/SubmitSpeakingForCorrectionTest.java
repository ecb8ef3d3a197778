/*
 * Takes a speaking answer through the whole correction path. The user signs in with a credited
 * wallet, records an answer to the first predicted question, pays for it and finds the order under
 * 我的批改. The test then stores a teacher's correction through the server endpoints. The user reopens
 * the question list and reads the remark on the corrected answer. Each screen is built from the
 * intent the previous one sends, so the steps must run in this order. The answer helper finds the
 * user's row in a list whose first item is the question itself.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.CorrectHomePage;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.correct.MaryFirstPageBank;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflPigaiEndpoints;
import stubs.server.ToeflShopEndpoints;

/**
 * Job: record an answer to a predicted speaking question and submit it for a teacher's correction, paid (60) from
 * the wallet that the test credited; the test then plays the teacher, and the user opens the corrected answer with the
 * teacher's remark.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitSpeakingForCorrectionTest {

    @Test
    public void recordingIsSubmittedPaidAndCorrected() throws Exception {
        String phone = "13700000121";
        Shopper.signIn(phone);
        // A credit of 100 covers the 60 that the correction costs, with room to spare.
        ToeflShopEndpoints.credit(phone, 100);
        Exercises.microphone(35);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        // The hub's fourth fragment is the one the rl4 tab shows; il_basis_2 in it opens the
        // speaking correction home.
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_2)); // 口语批改
        CorrectHomePage home = ToeflApp.launch(CorrectHomePage.class, ToeflApp.waitForStart(CorrectHomePage.class, 10000));
        ToeflApp.tap(home.findViewById(R.id.il_basis_1)); // 独立口语
        ListView questions = openQuestions();
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        DoingHomeWork speak = ToeflApp.launch(DoingHomeWork.class, ToeflApp.waitForStart(DoingHomeWork.class, 10000));

        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        // Recording must have begun before the clock is moved on below.
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        // Advances the main looper's clock by 36 seconds, so the recorder's timed callbacks run
        // without waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit));
        Exercises.tapDialog("支付");
        // With waitUntil's tripling, 20000 allows up to a minute for the order to reach the
        // payment screen.
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, ToeflApp.waitForStart(PayPigaiActivity.class, 20000));
        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        // The payment screen finishing is the sign that the wallet payment went through.
        ToeflApp.waitUntil("the paid correction", 20000, pay::isFinishing);

        // 我的批改 lists the paid answer (批改中) at once and opens its question with my answer to it
        ToeflApp.tap(home.findViewById(R.id.xm_pg_rl_iv_right));
        KyXzPgActivity orders = ToeflApp.launch(KyXzPgActivity.class, ToeflApp.waitForStart(KyXzPgActivity.class, 10000));
        ListView all = (ListView) orders.findViewById(R.id.vp).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my correction order", 10000, () -> ToeflApp.texts(all).contains("批改中"));
        all.performItemClick(null, all.getHeaderViewsCount(), 0);
        CorrectedSpeakInfosActivity order = ToeflApp.launch(CorrectedSpeakInfosActivity.class, ToeflApp.waitForStart(CorrectedSpeakInfosActivity.class, 10000));
        ListView question = order.findViewById(R.id.xm_pg_lv);
        // The answer row appears only after the list has loaded both the question and the answer.
        Exercises.waitShown("the order's question and my answer", () -> answer(question) != null);
        // Reads the digits of answer_id from question 401's message. If no such field appears,
        // replaceAll returns the body unchanged and parseInt below throws.
        String answerId = Shopper.get("/api/v2/jijing_questions/question_message?id=401").replaceAll(".*\"answer_id\":\"(\\d+)\".*", "$1");
        // The test acts as the teacher here, storing the remark that the final assertion expects.
        ToeflPigaiEndpoints.correct(phone, Integer.parseInt(answerId), "林老师", "26", "发音清楚，例子再具体一些", "");
        // The correction home is still held from earlier, so its button opens a fresh question
        // list that reflects the correction.
        ToeflApp.tap(home.findViewById(R.id.il_basis_1));
        ListView corrected = openQuestions();
        corrected.performItemClick(null, corrected.getHeaderViewsCount(), 0);
        CorrectedSpeakInfosActivity answers = ToeflApp.launch(CorrectedSpeakInfosActivity.class,
                ToeflApp.waitForStart(CorrectedSpeakInfosActivity.class, 10000));
        ListView mine = answers.findViewById(R.id.xm_pg_lv);
        Exercises.waitShown("my corrected answer", () -> answer(mine) != null);
        ToeflApp.tap(answer(mine));
        PiGaiCompletedActivity result = ToeflApp.launch(PiGaiCompletedActivity.class, ToeflApp.waitForStart(PiGaiCompletedActivity.class, 10000));
        TextView remark = result.findViewById(R.id.tv_text);
        // The remark is filled in after a request returns, so it is empty at first.
        ToeflApp.waitUntil("the teacher's remark", 10000, () -> remark.getText().length() > 0);
        assertEquals("发音清楚，例子再具体一些", remark.getText().toString());
    }

    /** My answer's row: the question's row comes first, then my answers (scrolled to). */
    private static android.view.View answer(ListView answers) {
        // Adapter positions count headers. With one header, the question sits at 1 and the user's
        // answer at 2.
        int answer = answers.getHeaderViewsCount() + 1;
        // The adapter's count includes headers and footers. With one header and no footers, it
        // must be at least 3 before an answer exists; until then null makes the caller's wait
        // retry.
        if (answers.getAdapter().getCount() <= answer + answers.getFooterViewsCount()) return null;
        answers.setSelection(answer);
        // A child index is relative to the first visible row. For example, if row 1 is first
        // visible, answer 2 is child 1.
        int at = answer - answers.getFirstVisiblePosition(); // the list's end may keep it below the top
        // The row's rl_content is returned because that is the view tapping uses to open the
        // corrected answer.
        return at >= 0 && at < answers.getChildCount() ? answers.getChildAt(at).findViewById(R.id.rl_content) : null;
    }

    private static ListView openQuestions() throws Exception {
        MaryFirstPageBank list = ToeflApp.launch(MaryFirstPageBank.class, ToeflApp.waitForStart(MaryFirstPageBank.class, 10000));
        ListView questions = list.findViewById(R.id.xm_pg_lv);
        // The list is ready once its first predicted question's text shows.
        ToeflApp.waitUntil("the predicted questions", 10000, () -> ToeflApp.texts(questions).contains(
                "Describe a teacher who influenced you. Explain why this teacher was important to you."));
        return questions;
    }
}
