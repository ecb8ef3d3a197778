package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.baofen.SaveScorePlanSettingsActivity;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.pigai.CompositionInfosBfActivity;
import com.alnoria.toefl.baofen.pigai.CorrectedSpeakInfosBfActivity;
import com.alnoria.toefl.baofen.pigai.PigaiBaofenListAcitivity;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.CorrectHomePage;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.KyXzPgActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.ToeflBaofenEndpoints;
import stubs.server.ToeflPigaiEndpoints;
import stubs.server.ToeflShopEndpoints;

/**
 * Jobs: a plan's teacher-corrected speaking task: the day's question is answered
 * and saved, its correction ordered and paid from the plan's answer viewer, the teacher (the test's
 * own call) corrects it, the viewer shows the corrected answer and "next" ends the one-day plan; its
 * writing side (an essay saved, shown by the plan's viewer), also for an integrated writing question; and the answer in correction opened from
 * my speaking corrections, outside the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveScorePigaiTaskTest {
    private static final String QUESTION = "Describe a teacher who influenced you. Explain why this teacher was important to you.";
    private static final String ESSAY = "Do you agree or disagree with the following statement? It is better to study alone than with a group of classmates.";
    private static final String TASK = "The man gives his opinion of the library's new hours. State his opinion and explain the reasons he gives for holding it.";
    private static final String READING = "Many towns now light their streets with bright LED lamps. The reading claims that these lamps save energy, last longer than the old ones and make the streets safer at night.";

    @Test
    public void planAnswerIsSavedPaidCorrectedAndThePlanEnds() throws Exception {
        String phone = "13700000151";
        Intent day = savedPlanAnswer(phone);
        int answerId = paidCorrection(phone, day, QUESTION);

        // the teacher corrects it; the plan's viewer shows the score and "next" ends the plan
        ToeflPigaiEndpoints.correct(phone, answerId, "林老师", "26", "发音清楚", "");
        CorrectedSpeakInfosBfActivity corrected = openAnswers(day, QUESTION);
        ListView list = corrected.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the corrected answer", 20000, () -> answer(list) != null && answer(list).findViewById(R.id.iv_score).getVisibility() == View.VISIBLE);
        ToeflApp.assertOnScreen(corrected.findViewById(R.id.xm_pg_rl_iv_back), corrected.findViewById(R.id.xm_pg_tv_title), list,
                corrected.findViewById(R.id.tv_1), corrected.findViewById(R.id.tv_2));
        ToeflApp.tap(corrected.findViewById(R.id.tv_2));
        Intent finish = ToeflApp.waitForStart(BaoFinishActivity.class, 20000);
        assertEquals("口语批改计划", finish.getStringExtra("planName"));
    }

    /** Job: my plan answer sent for correction, viewed from my speaking corrections outside the plan. */
    @Test
    public void answerInCorrectionOpensFromMyCorrections() throws Exception {
        String phone = "13700000152";
        paidCorrection(phone, savedPlanAnswer(phone), QUESTION);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl4));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.il_basis_2)); // 口语批改
        CorrectHomePage home = ToeflApp.launch(CorrectHomePage.class, ToeflApp.waitForStart(CorrectHomePage.class, 10000));
        ToeflApp.tap(home.findViewById(R.id.xm_pg_rl_iv_right));
        KyXzPgActivity orders = ToeflApp.launch(KyXzPgActivity.class, ToeflApp.waitForStart(KyXzPgActivity.class, 10000));
        ListView all = (ListView) orders.findViewById(R.id.vp).findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my speaking orders", 10000, () -> all.getAdapter() != null && all.getAdapter().getCount() > all.getHeaderViewsCount() + all.getFooterViewsCount());
        all.performItemClick(null, all.getHeaderViewsCount(), 0);
        CorrectedSpeakInfosBfActivity mine = ToeflApp.launch(CorrectedSpeakInfosBfActivity.class, ToeflApp.waitForStart(CorrectedSpeakInfosBfActivity.class, 10000));
        ListView answers = mine.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my answer waiting for teachers", 20000, () -> answer(answers) != null
                && "等待老师抢作业".equals(((TextView) answer(answers).findViewById(R.id.tv_right)).getText().toString()));
        assertEquals("第1题", ((TextView) mine.findViewById(R.id.xm_pg_tv_title)).getText().toString());
    }

    /** Job (writing): the plan day's essay written and saved, its correction ordered, the plan's viewer shows it, "next" ends the plan. */
    @Test
    public void planEssayIsSavedAndThePlanEnds() throws Exception {
        String phone = "13700000153";
        Intent day = start(phone, 9);
        ListView questions = questions(day, ESSAY);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        Composition write = ToeflApp.launch(Composition.class, ToeflApp.waitForStart(Composition.class, 10000));
        ((EditText) write.findViewById(R.id.et_content)).setText(String.join(" ", java.util.Collections.nCopies(50, "Studying with classmates helps.")));
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right)); // 提交: saved, then the correction is offered
        Exercises.waitShown("the correction offer", () -> MyDialog.dlgHomeWork != null && MyDialog.dlgHomeWork.isShowing());
        Exercises.tapDialog("支付"); // paid straight away: the payment gets the plan's details from the saved essay's answer
        assertEquals("写作批改计划", ToeflApp.waitForStart(PayPigaiActivity.class, 20000).getStringExtra("planName"));
        savedEssayEndsThePlan(day, ESSAY, "写作批改计划");
    }

    /** Job (integrated writing): the plan day's lecture downloaded, the essay written and saved (保存), the plan's viewer shows it, "next" ends the plan. */
    @Test
    public void planIntegratedEssayIsSavedAndThePlanEnds() throws Exception {
        Intent day = start("13700000154", 10);
        ListView questions = questions(day, READING);
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000); // free space on the device
        ToeflApp.tap(questions.getChildAt(questions.getHeaderViewsCount()).findViewById(R.id.iv_down_zip));
        ToeflApp.waitUntil("the lecture", 10000, () -> ToolsPreferences.getPreferences(4, "xzpg5001state", 0) == 3);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        ZhxzpgActivity write = ToeflApp.launch(ZhxzpgActivity.class, ToeflApp.waitForStart(ZhxzpgActivity.class, 10000));
        assertEquals("保存", ((TextView) write.findViewById(R.id.xm_pg_rl_tv_right)).getText().toString());
        ((EditText) write.findViewById(R.id.et_content)).setText(String.join(" ", java.util.Collections.nCopies(40, "The lecture doubts the reading.")));
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right));
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 20000);
        savedEssayEndsThePlan(day, READING, "综合写作批改计划");
    }

    /** Job (integrated speaking): the task's audio downloaded, an answer recorded and saved, its correction ordered and paid from the plan's viewer, "next" ends the plan. */
    @Test
    public void planIntegratedAnswerIsSavedPaidAndThePlanEnds() throws Exception {
        String phone = "13700000155";
        Intent day = start(phone, 11);
        Exercises.microphone(35);
        ListView questions = questions(day, TASK);
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 10000, 10000, 10000); // free space on the device
        ToeflApp.tap(questions.getChildAt(questions.getHeaderViewsCount()).findViewById(R.id.iv_down_zip));
        ToeflApp.waitUntil("the task's audio", 10000, () -> ToolsPreferences.getPreferences(3, "kypg1003state", 0) == 3);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        recordAndSave();
        paidCorrection(phone, day, TASK);
        CorrectedSpeakInfosBfActivity viewer = openAnswers(day, TASK);
        ListView answers = viewer.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my ordered answer", 20000, () -> answer(answers) != null);
        ToeflApp.tap(viewer.findViewById(R.id.tv_2));
        assertEquals("综合口语批改计划", ToeflApp.waitForStart(BaoFinishActivity.class, 20000).getStringExtra("planName"));
    }

    /** Back on the plan day: the question shows my essay saved, the plan's viewer lists it, "next" ends the plan. */
    private static void savedEssayEndsThePlan(Intent day, String question, String planName) {
        ListView saved = questions(day, question);
        ToeflApp.waitUntil("the saved essay", 20000, () -> "已保存".equals(((TextView) saved.getAdapter()
                .getView(saved.getHeaderViewsCount(), null, saved).findViewById(R.id.state)).getText().toString()));
        saved.performItemClick(null, saved.getHeaderViewsCount(), 0);
        CompositionInfosBfActivity viewer = ToeflApp.launch(CompositionInfosBfActivity.class, ToeflApp.waitForStart(CompositionInfosBfActivity.class, 10000));
        ListView essays = viewer.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my saved essay", 20000, () -> answer(essays) != null
                && "已保存".equals(((TextView) answer(essays).findViewById(R.id.tv_time)).getText().toString()));
        ToeflApp.assertOnScreen(viewer.findViewById(R.id.xm_pg_rl_iv_back), viewer.findViewById(R.id.xm_pg_tv_title), essays,
                viewer.findViewById(R.id.tv_1), viewer.findViewById(R.id.tv_2));
        ToeflApp.tap(viewer.findViewById(R.id.tv_2));
        assertEquals(planName, ToeflApp.waitForStart(BaoFinishActivity.class, 20000).getStringExtra("planName"));
    }

    /** From the plan's viewer: my saved answer's correction ordered and paid from the wallet; its answer id. */
    static int paidCorrection(String phone, Intent day, String question) throws Exception {
        CorrectedSpeakInfosBfActivity viewer = openAnswers(day, question);
        ListView answers = viewer.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("my saved answer", 20000, () -> answer(answers) != null && "已保存".equals(((TextView) answer(answers).findViewById(R.id.tv_right)).getText().toString()));
        ToeflShopEndpoints.credit(phone, 100);
        ToeflApp.tap(answer(answers).findViewById(R.id.rl_content));
        Intent one = ToeflApp.waitForStart(CorrectedSpeakInfosBfActivity.class, 10000);
        CorrectedSpeakInfosBfActivity answer = ToeflApp.launch(CorrectedSpeakInfosBfActivity.class, one);
        ToeflApp.waitUntil("the saved answer", 20000, () -> answer.findViewById(R.id.xm_pg_lv).getVisibility() == View.VISIBLE // the reply came (the footer shows from the start)
                && answer.findViewById(R.id.voca_exer_ll).getVisibility() == View.VISIBLE);
        ToeflApp.assertOnScreen(answer.findViewById(R.id.xm_pg_rl_iv_back), answer.findViewById(R.id.xm_pg_tv_title), answer.findViewById(R.id.tv_1));
        ToeflApp.tap(answer.findViewById(R.id.tv_1));
        Exercises.tapDialog("支付");
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, ToeflApp.waitForStart(PayPigaiActivity.class, 20000));
        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        ToeflApp.waitForStart(WaittingPigaiActiviy.class, 20000);
        // back on the plan day: the question waits for teachers
        ListView back = questions(day, question);
        ToeflApp.waitUntil("the ordered correction", 20000, () -> "等待老师抢作业".equals(((TextView) back.getAdapter()
                .getView(back.getHeaderViewsCount(), null, back).findViewById(R.id.state)).getText().toString()));
        return one.getIntExtra("answerId", 0);
    }

    /**
     * Signs a new user in, unlocks the speaking-correction plan (a test's own call plays its purchase),
     * starts it and answers the day's question (recorded, saved); the plan day's intent.
     */
    static Intent savedPlanAnswer(String phone) throws Exception {
        Intent day = start(phone, 6);
        Exercises.microphone(35);
        ListView questions = questions(day, QUESTION);
        assertEquals("口语批改计划 Day1", ((TextView) questions.getRootView().findViewById(R.id.vocabulary_tv_title)).getText().toString());
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);

        recordAndSave();
        return day;
    }

    /** The plan question's recording screen: 35 s recorded and saved (保存), then left. */
    private static void recordAndSave() throws Exception {
        DoingHomeWork speak = ToeflApp.launch(DoingHomeWork.class, ToeflApp.waitForStart(DoingHomeWork.class, 10000));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit));
        ToeflApp.waitUntil("the saved answer", 20000, () -> "已练1".equals(((TextView) speak.findViewById(R.id.xm_pg_tv_done)).getText().toString()));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_back));
    }

    /** Signs a new user in, unlocks the plan (a test's own call plays its purchase) and starts it: the plan day's intent. */
    private static Intent start(String phone, int planId) throws Exception {
        Shopper.signIn(phone);
        ToeflBaofenEndpoints.unlock(phone, planId);
        SaveScorePlanSettingsActivity plans = ToeflApp.launch(SaveScorePlanSettingsActivity.class, new Intent());
        ListView list = plans.findViewById(R.id.listViewSaveScoreSettings);
        ToeflApp.waitUntil("my plans", 30000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ToeflApp.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.actionButtonStart));
        return ToeflApp.waitForStart(PigaiBaofenListAcitivity.class, 30000);
    }

    /** The plan day's list (shown again: it reloads), its question tapped: the plan's viewer of my answers. */
    static CorrectedSpeakInfosBfActivity openAnswers(Intent day, String question) {
        ListView questions = questions(day, question);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        return ToeflApp.launch(CorrectedSpeakInfosBfActivity.class, ToeflApp.waitForStart(CorrectedSpeakInfosBfActivity.class, 10000));
    }

    /** My first answer's row in the viewer (the question's row comes first), once loaded. */
    static View answer(ListView answers) {
        int row = answers.getHeaderViewsCount() + 1;
        return answers.getAdapter().getCount() > row + answers.getFooterViewsCount() ? answers.getAdapter().getView(row, null, answers) : null;
    }

    private static ListView questions(Intent day, String question) {
        PigaiBaofenListAcitivity list = ToeflApp.launch(PigaiBaofenListAcitivity.class, day);
        ListView questions = list.findViewById(R.id.xm_pg_lv);
        ToeflApp.waitUntil("the day's question", 20000, () -> ToeflApp.texts(questions).contains(question));
        return questions;
    }
}
