/*
 * Drives the customised vocabulary plan as the 1v1 pupil. New words, review and the wrong-word
 * drill each start StudyOrReviewActivity, where pick() answers page by page by meaning. result()
 * then catches the result intent, destroys the session and opens StudyOrReviewResultActivity.
 * Sessions are built through ActivityController so they can be torn down before the result screen.
 * The second test checks that time spent before a Back-key pause counts in the session time the
 * result shows. logInOneToOne is not private and is also used by other tests.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alrinor.vipyoungstu.ui.customizing_study.study_review.StudyOrReviewActivity;
import com.alrinor.vipyoungstu.ui.customizing_study.study_review.StudyOrReviewResultActivity;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.splash.WelcomeActivity;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** Job: the customised vocabulary plan — the daily plan, today's new words, review, the wrong-word drill, its rest dialog and each session's result. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPlanTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void learnReviewAndDrillTheWrongWords() {
        MainActivity main = logInOneToOne();
        TextView plan = main.findViewById(R.id.customizing_study_study_review_inof_txt);
        // The plan text fills after a request, so the wait polls it until it matches.
        HomeworkTest.waitRunning("the plan", () -> "今日计划新学3词，复习3词".equals(plan.getText().toString()));
        // One wrong word is listed before any session has run.
        assertEquals("错词集(1)", text(main, R.id.customizing_study_wrong_words));
        YoungApp.assertOnScreen(main.findViewById(R.id.customizing_study_everyday_plan), main.findViewById(R.id.customizing_study_words_surplus_days),
                main.findViewById(R.id.customizing_study_done_words_txt), plan, main.findViewById(R.id.customizing_study_preview_btn),
                main.findViewById(R.id.customizing_study_wrong_words), main.findViewById(R.id.customizing_study_change_moudle_btn),
                main.findViewById(R.id.customizing_study_star_btn), main.findViewById(R.id.customizing_study_review_btn));

        // Today's new words: cat, dog, bird; dog answered wrong.
        YoungApp.tap(main.findViewById(R.id.customizing_study_star_btn));
        // The first two meanings are the same, so one of the three new words is answered wrong;
        // the result still counts three words done.
        StudyOrReviewResultActivity learned = answer(new String[]{"猫", "猫", "鸟"});
        assertTrue(text(learned, R.id.customizing_study_result_msg).startsWith("今日新词学习已完成。Good job!\n完成3词"));

        // Review the words learned before today, from the result page.
        YoungApp.tap(learned.findViewById(R.id.customizing_study_result_review_btn));
        // The review session has three words, answered in page order.
        StudyOrReviewResultActivity reviewed = answer(new String[]{"苹果", "香蕉", "橙子"});
        assertTrue(text(reviewed, R.id.customizing_study_result_msg).startsWith("恭喜你，完成今日复习!"));

        // banana was mastered on review; dog stays wrong until drilled.
        YoungApp.tap(reviewed.findViewById(R.id.customizing_study_result_btn));
        // After the review the plan switches to its done form, keeping the same counts.
        HomeworkTest.waitRunning("the plan's update", () -> "今日任务已完成，新学3词，复习3词".equals(plan.getText().toString()));
        // The wrong-word count stays at one after both sessions.
        assertEquals("错词集(1)", text(main, R.id.customizing_study_wrong_words));
        YoungApp.tap(main.findViewById(R.id.customizing_study_wrong_words));

        // dog answered wrong again: the rest dialog counts what is left, then the drill goes on.
        ActivityController<StudyOrReviewActivity> drill = session();
        // The drill's first page gets a wrong meaning; the returned adapter is kept so the next
        // pick waits for a new page set.
        PagerAdapter first = pick(drill.get(), null, new String[]{"猫"});
        // The rest dialog appears asynchronously, so the wait checks both its type and that it is
        // showing.
        HomeworkTest.waitRunning("the rest dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageButtonDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView rest = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_message);
        assertEquals("完成1个单词练习，非常棒！\n本次消除 0 词。\n距离清空还差 1 词。", rest.getText().toString());
        // Spans are counted over the whole message, so exactly two coloured runs must be present.
        assertEquals(2, ((Spanned) rest.getText()).getSpans(0, rest.length(), ForegroundColorSpan.class).length);
        // Choosing no in the rest dialog lets the drill go on with a new page set.
        YoungApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_no));
        // Passing first makes pick wait until the adapter has been replaced, so the old page is
        // not answered again.
        pick(drill.get(), first, new String[]{"狗"});
        StudyOrReviewResultActivity drilled = result(drill);
        // After the drilled word is answered right, the wrong-word set is empty.
        assertEquals("错词集空空如也", text(drilled, R.id.customizing_study_result_msg));
    }

    /** A pause with Back keeps the time spent before it in the session's time, as the pause button does. */
    @Test
    public void timeBeforeABackKeyPauseCounts() {
        MainActivity main = logInOneToOne();
        TextView plan = main.findViewById(R.id.customizing_study_study_review_inof_txt);
        HomeworkTest.waitRunning("the plan", () -> "今日计划新学3词，复习3词".equals(plan.getText().toString()));
        YoungApp.tap(main.findViewById(R.id.customizing_study_star_btn));
        ActivityController<StudyOrReviewActivity> controller = session();
        // Taken right after setup, so before is a lower bound on the seconds the session ran
        // before the pause.
        long started = System.currentTimeMillis();
        StudyOrReviewActivity learning = controller.get();
        ViewPager pages = learning.findViewById(R.id.evaluation_topics_view_page);
        HomeworkTest.waitRunning("the first word's prompt", () -> pages.getAdapter() != null && learning.findViewById(R.id.evaluation_topics_paus).isEnabled());
        // A real 8 s wait keeps the pre-pause time well above rounding; before becomes at least 8.
        YoungApp.sleep(8000);
        // Integer division floors, e.g. 8450 ms gives 8.
        long before = (System.currentTimeMillis() - started) / 1000;
        // Back opens the pause dialog; its continue button resumes the session.
        learning.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        YoungApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.paus_dialog_connite));
        pick(learning, null, new String[]{"猫", "狗", "鸟"});

        // Matches 用时 followed by optional minutes and seconds, e.g. 用时1分5秒 gives groups 1 and 5.
        Matcher used = Pattern.compile("用时(?:(\\d+)分)?(?:(\\d+)秒)?").matcher(text(result(controller), R.id.customizing_study_result_msg));
        assertTrue(used.find());
        // A missing group counts as 0: 1 and 5 give 65 seconds, and 12秒 alone gives 12.
        long seconds = (used.group(1) == null ? 0 : 60 * Long.parseLong(used.group(1))) + (used.group(2) == null ? 0 : Long.parseLong(used.group(2)));
        // The shown time must include the time before the pause, so it cannot be less than before.
        assertTrue(seconds + "s used, " + before + "s before the pause", seconds >= before);
    }

    /** Logs in as the 1v1 pupil through the app's login screen and lands on the home tabs. */
    static MainActivity logInOneToOne() {
        // Uses another account than YoungApp.PHONE; each waitForStart below allows 15 s, tripled
        // inside waitUntil.
        LoginActivity login = YoungApp.launch(LoginActivity.class, new Intent());
        YoungApp.typeLogin(login, "13800000002", "abc123");
        // WelcomeActivity has to be launched from its caught intent, since it is the screen that
        // starts MainActivity.
        YoungApp.launch(WelcomeActivity.class, YoungApp.waitForStart(WelcomeActivity.class, 15000));
        return YoungApp.launch(MainActivity.class, YoungApp.waitForStart(MainActivity.class, 15000));
    }

    /** Opens the session that the last tap started, picks these meanings in turn and opens the session's result. */
    private static StudyOrReviewResultActivity answer(String[] meanings) {
        ActivityController<StudyOrReviewActivity> controller = session();
        pick(controller.get(), null, meanings);
        return result(controller);
    }

    private static ActivityController<StudyOrReviewActivity> session() {
        // Waits for the intent the last tap started, then setup() runs the session through create,
        // start and resume.
        return Robolectric.buildActivity(StudyOrReviewActivity.class, YoungApp.waitForStart(StudyOrReviewActivity.class, 5000)).setup();
    }

    /** Once the session's pages are loaded (other than the given ones), picks these meanings in turn; returns the pages. */
    private static PagerAdapter pick(StudyOrReviewActivity session, PagerAdapter before, String[] meanings) {
        ViewPager pages = session.findViewById(R.id.evaluation_topics_view_page);
        // The before check keeps pick from reusing the previous adapter when the session swaps
        // page sets; the count ties pages to meanings.
        HomeworkTest.waitRunning("the words", () -> pages.getAdapter() != null && pages.getAdapter() != before && pages.getAdapter().getCount() == meanings.length);
        for (int i = 0; i < meanings.length; i++) {
            final int index = i;
            // Page i must be current and inflated before choose runs on it.
            HomeworkTest.waitRunning("word " + (i + 1), () -> pages.getCurrentItem() == index && HomeworkTest.page(pages, index) != null);
            HomeworkTest.choose(HomeworkTest.page(pages, i), meanings[i]);
        }
        // The adapter after the last pick, which a caller can pass back as before.
        return pages.getAdapter();
    }

    private static StudyOrReviewResultActivity result(ActivityController<StudyOrReviewActivity> controller) {
        // The session is paused, stopped and destroyed only after its result intent is caught.
        Intent result = HomeworkTest.waitForStartPlaying(StudyOrReviewResultActivity.class);
        controller.pause().stop().destroy();
        return YoungApp.launch(StudyOrReviewResultActivity.class, result);
    }

    private static String text(android.app.Activity activity, int id) {
        // The cast assumes the id names a TextView in this activity; an absent id makes
        // findViewById return null and this throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
