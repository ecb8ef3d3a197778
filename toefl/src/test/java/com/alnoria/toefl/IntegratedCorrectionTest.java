/*
 * Tests the paid correction flow for integrated tasks, both speaking and writing. Each test signs
 * in a fresh user, credits the wallet through the shop stub, and reaches the integrated list
 * through openCorrection. download then waits on a stored state reaching 3 and opens the first
 * question. After the answer is submitted, payAndFindOrder pays on the wallet screen and checks
 * both the relaunched question list and the orders screen that orders() opens. The speaking test
 * then plays the teacher through the correction stub. The writing test first dismisses the payment
 * dialog and pays later from the saved essay.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.CompositionHome;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.CorrectHomePage;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkylistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.ToeflCorrectionEndpoints;
import stubs.server.ToeflShopEndpoints;

/**
 * Jobs (integrated TPO tasks): a task's audio is downloaded, an answer recorded or an essay written and
 * submitted for a teacher's correction, paid from the wallet that the test credited (an essay first kept unpaid, then
 * sent from my saved essay); the task then waits for teachers and opens my answer to it, the order shows in 我的批改,
 * and a teacher's correction (the test's) opens there with the remark.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegratedCorrectionTest {

    @Test
    public void speakingTaskIsRecordedSubmittedAndPaid() throws Exception {
        Exercises.microphone(35);
        // The returned home is kept because payAndFindOrder and orders both go back through it to
        // open 我的批改.
        Activity home = openCorrection("13700000128", R.id.il_basis_2, CorrectHomePage.class, R.id.il_basis_3); // 口语批改, 综合口语
        // The intent is kept so the task list can be relaunched later with the same extras, which
        // shows the task's state after payment.
        Intent toTasks = ToeflApp.waitForStart(ZhkylistActivity.class, 10000);
        ListView tasks = ToeflApp.launch(ZhkylistActivity.class, toTasks).findViewById(R.id.xm_pg_lv);
        // The speaking list uses store 3 and key kypg1003state for this task's download state.
        download(tasks, 3, "kypg1003state");

        DoingHomeWork speak = ToeflApp.launch(DoingHomeWork.class, ToeflApp.waitForStart(DoingHomeWork.class, 10000));
        assertEquals("综合口语3", ((TextView) speak.findViewById(R.id.xm_pg_tv_top_title)).getText().toString());
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        // Committing the answer brings up the payment dialog, which payAndFindOrder answers with
        // 支付.
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit)); // 批改
        // After payment, the task must open the spoken-answer screen, and its order row must carry
        // 第3题.
        payAndFindOrder(home, ZhkylistActivity.class, toTasks, CorrectedSpeakInfosActivity.class, "第3题");

        // the test plays the teacher: 我的批改 opens the corrected answer with the teacher's remark
        String answerId = Shopper.get("/api/v2/tpo_speaking_correction_answers?id=1003").replaceAll(".*\"answer_id\":\"(\\d+)\".*", "$1");
        // The answer id is cut out of the stub server's JSON by the regex. If no answer_id is
        // present, replaceAll returns the whole body and parseInt throws, which fails the test
        // here.
        ToeflCorrectionEndpoints.correct("13700000128", Integer.parseInt(answerId), "林老师", "26", "两段材料都讲到了", "");
        ListView all = orders(home);
        // Both conditions are needed: the order list can load before the stub's correction shows,
        // and until then a row still reads 批改中.
        ToeflApp.waitUntil("the corrected order", 10000, () -> all.getAdapter().getCount() > all.getHeaderViewsCount() + all.getFooterViewsCount()
                && !ToeflApp.texts(all).contains("批改中"));
        // Passing a null view clicks by position, so the first data row after the headers is
        // opened without it being laid out.
        all.performItemClick(null, all.getHeaderViewsCount(), 0);
        PiGaiCompletedActivity result = ToeflApp.launch(PiGaiCompletedActivity.class, ToeflApp.waitForStart(PiGaiCompletedActivity.class, 10000));
        TextView remark = result.findViewById(R.id.tv_text);
        ToeflApp.waitUntil("the teacher's remark", 10000, () -> "两段材料都讲到了".equals(remark.getText().toString()));
    }

    @Test
    public void essayIsWrittenSubmittedAndPaid() throws Exception {
        // Same route as the speaking test, but through the writing tab and its integrated writing
        // entry.
        Activity home = openCorrection("13700000129", R.id.il_basis_1, CompositionHome.class, R.id.il_basis_2); // 写作批改, 综合写作
        Intent toList = ToeflApp.waitForStart(ZhxzlistActivity.class, 10000);
        ListView questions = ToeflApp.launch(ZhxzlistActivity.class, toList).findViewById(R.id.xm_pg_lv);
        // Writing uses store 4 and key xzpg5001state, the same values
        // IntegratedWritingPracticeTest.openFirstQuestion waits on.
        download(questions, 4, "xzpg5001state");

        ZhxzpgActivity write = ToeflApp.launch(ZhxzpgActivity.class, ToeflApp.waitForStart(ZhxzpgActivity.class, 10000));
        ((EditText) write.findViewById(R.id.et_content)).setText("The lecture casts doubt on the reading. "
                + new String(new char[38]).replace("\0", "The professor gives other evidence. "));
        // The essay set above has 7 + 38 × 5 = 197 words, which is enough to pass the word check
        // and reach the payment dialog.
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right)); // 批改: the essay is kept, its payment put off
        // The dialog appears only after the save round trip, so it is polled. It is kept in later
        // so the second payment dialog can be told apart from it.
        ToeflApp.waitUntil("the payment", 10000, () -> payment() != null);
        Dialog later = payment();
        // Cancelling leaves the essay saved but unpaid, which is the state the rest of this test
        // pays from.
        ToeflApp.tap(later.findViewById(R.id.delete_cancel));

        // the question opens my saved essay (Composition), whose 批改 sends it for a correction
        ListView saved = ToeflApp.launch(ZhxzlistActivity.class, toList).findViewById(R.id.xm_pg_lv);
        // The wait holds until the first data row's correct type reads "1", the value the list
        // shows once the essay has been kept.
        ToeflApp.waitUntil("the saved essay", 10000, () -> saved.getAdapter().getCount() > saved.getHeaderViewsCount() + saved.getFooterViewsCount()
                && "1".equals(((PiGaiData) saved.getItemAtPosition(saved.getHeaderViewsCount())).getCorrectType()));
        saved.performItemClick(null, saved.getHeaderViewsCount(), 0);
        ListView essays = ToeflApp.launch(CompositionInfosActivity.class, ToeflApp.waitForStart(CompositionInfosActivity.class, 10000)).findViewById(R.id.xm_pg_lv);
        // A one-element array lets the lambda hand the found row out, since a lambda can only
        // capture effectively final locals.
        android.view.View[] row = new android.view.View[1];
        ToeflApp.waitUntil("my essay's row", 10000, () -> { // the question's row, then my essay (scrolled to)
            // Position headers + 1 skips the question's own row. setSelection scrolls to it, and
            // idle lets the list lay out before its children are read.
            essays.setSelection(essays.getHeaderViewsCount() + 1);
            ToeflApp.idle();
            // A ListView holds views only for visible rows, so the child index is the adapter
            // position minus the first visible position. The bounds check makes an attempt fail
            // quietly while the row is not yet laid out, instead of throwing.
            int i = essays.getHeaderViewsCount() + 1 - essays.getFirstVisiblePosition();
            return i < essays.getChildCount() && (row[0] = essays.getChildAt(i).findViewById(R.id.ll_content)) != null;
        });
        ToeflApp.tap(row[0]);
        Composition essay = ToeflApp.launch(Composition.class, ToeflApp.waitForStart(Composition.class, 10000));
        TextView text = essay.findViewById(R.id.tv_completed_content);
        ToeflApp.waitUntil("my essay", 10000, () -> text.getText().toString().startsWith("The lecture casts doubt on the reading."));
        ToeflApp.tap(essay.findViewById(R.id.tv_pigai));
        // The new dialog must differ from later; otherwise the dismissed first dialog, if still
        // the latest, would satisfy the wait.
        ToeflApp.waitUntil("its payment", 10000, () -> payment() != null && payment() != later);
        payAndFindOrder(home, ZhxzlistActivity.class, toList, CompositionInfosActivity.class, "第1题");
    }

    /** Signs a new user in with 200 in the wallet, and opens the sprint tab's correction home and its integrated list. */
    private static Activity openCorrection(String phone, int tab, Class<? extends Activity> homeScreen, int list) throws Exception {
        // Sign-in comes first so that the credit and the hub both belong to this user; the 200
        // credited is what the wallet payment later draws on.
        Shopper.signIn(phone);
        ToeflShopEndpoints.credit(phone, 200);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        // The fragment at index 3 of the manager's list is searched for the tab id, so this relies
        // on the order in which the hub's fragments are held.
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(tab));
        Activity home = ToeflApp.launch(homeScreen, ToeflApp.waitForStart(homeScreen, 10000));
        // Tapping the list entry only starts the list activity; callers pick up its intent with
        // waitForStart.
        ToeflApp.tap(home.findViewById(list));
        return home;
    }

    /** Downloads the first question's audio and opens it. */
    private static void download(ListView questions, int store, String state) throws Exception {
        ToeflApp.waitUntil("the questions", 10000, () -> questions.getAdapter().getCount() > questions.getHeaderViewsCount() + questions.getFooterViewsCount());
        // Free space is registered before the download tap, since the download starts from that
        // tap.
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000); // free space on the device
        ToeflApp.tap(questions.getChildAt(questions.getHeaderViewsCount()).findViewById(R.id.iv_down_zip));
        // The download runs off the test thread, so the stored state is polled until it reads 3,
        // which the wait takes as a finished download.
        ToeflApp.waitUntil("the audio", 10000, () -> ToolsPreferences.getPreferences(store, state, 0) == 3);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
    }

    /** Pays the correction from the wallet; the list then shows the question waiting for teachers (it opens my answer), 我的批改 the order. */
    private static void payAndFindOrder(Activity home, Class<? extends Activity> listScreen, Intent toList, Class<? extends Activity> mine,
                                        String question) throws Exception {
        Exercises.tapDialog("支付");
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, ToeflApp.waitForStart(PayPigaiActivity.class, 20000));
        // The password field appears only once the wallet payment is offered, so it is polled for
        // rather than read at once.
        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        // The start of WaittingPigaiActiviy is taken as the sign that the payment went through.
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 20000);

        // Relaunching from the saved intent gives a fresh list that reloads the question's new
        // state.
        ListView again = ToeflApp.launch(listScreen, toList).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the question waiting for teachers", 10000, () -> ToeflApp.texts(again).contains("等待老师抢作业"));
        again.performItemClick(null, again.getHeaderViewsCount(), 0);
        ListView answers = ToeflApp.launch(mine, ToeflApp.waitForStart(mine, 10000)).findViewById(R.id.xm_pg_lv);
        // The + 1 asks for a second data row: the first row is the question and my answers follow
        // it.
        ToeflApp.waitUntil("my answer to it", 10000, () -> answers.getAdapter().getCount() > answers.getHeaderViewsCount() + answers.getFooterViewsCount() + 1);
        ListView all = orders(home);
        // Both the question label and 批改中 must be present, meaning the new order is listed and not
        // yet corrected.
        ToeflApp.waitUntil("my correction order", 10000, () -> ToeflApp.texts(all).containsAll(Arrays.asList(question, "批改中")));
    }

    /** 我的批改: all my orders. */
    private static ListView orders(Activity home) {
        ToeflApp.tap(home.findViewById(R.id.xm_pg_rl_iv_right));
        KyXzPgActivity orders = ToeflApp.launch(KyXzPgActivity.class, ToeflApp.waitForStart(KyXzPgActivity.class, 10000));
        // The orders list sits inside the vp view, so it is looked up from there rather than from
        // the activity root.
        return (ListView) orders.findViewById(R.id.vp).findViewById(R.id.xm_pg_lv);
    }

    /** The dialog that asks to pay for the correction, when it is the latest. */
    private static Dialog payment() {
        // Only the latest dialog is examined. A null dialog, or one with no view carrying 支付,
        // yields null, which is why callers poll until a payment dialog is the newest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        if (dialog != null) dialog.getWindow().getDecorView().findViewsWithText(found, "支付", android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : dialog;
    }
}
