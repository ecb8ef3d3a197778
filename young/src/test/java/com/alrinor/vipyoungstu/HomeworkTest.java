/*
 * Covers homework on a task card against the stub server. The first test checks the card's
 * modules, answers a choice question, pauses and leaves, resumes at the listening question,
 * answers it wrongly twice, builds a spelling answer and checks the result page. A second test
 * makes the listening prompt's audio fail to load and still expects its options to work. A third
 * feeds the result page a JSON payload directly and checks the underlined words. The static
 * helpers (open a module, find cards and pages, press options, wait with the main looper running)
 * are shared with HomeworkSpokenQuestionTest.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.ui.countdown_topics.CountdownTopicsActivty;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.result_page.ResultPageActicity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Job: do assigned homework — a dated task card, a module's timed questions, pause and resume, submit, the result page. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The device's player: every prompt plays for 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answerPauseResumeSubmitAndSeeTheResult() {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        ViewPager cards = main.findViewById(R.id.fragment_task_vp);
        waitRunning("the task cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        // The card view and its module list are fetched afresh on each check rather than once up
        // front.
        waitRunning("the card's modules", () -> { RecyclerView rv = card(cards).findViewById(R.id.item_task_rv); return rv.getChildCount() == 2; });
        View card = card(cards);
        assertTrue(((TextView) card.findViewById(R.id.item_task_date)).getText().toString().endsWith("2024-09-03"));
        RecyclerView modules = card.findViewById(R.id.item_task_rv);
        assertEquals("单词选择", ((TextView) modules.getChildAt(0).findViewById(R.id.item_task_info_name)).getText().toString());
        // The second module shows its lock text, so only the first is opened in this test.
        assertTrue(((TextView) modules.getChildAt(1).findViewById(R.id.item_task_info_lock_txt)).getVisibility() == View.VISIBLE);

        // The first question (choice), then pause and save.
        ActivityController<CountdownTopicsActivty> first = open(modules.getChildAt(0));
        CountdownTopicsActivty topics = first.get();
        // Pages are the views of the pager's fragments; index 0 is the choice question.
        RecyclerView options = page(topics, 0).findViewById(R.id.topic_button_rv);
        waitRunning("the options", () -> options.getVisibility() == View.VISIBLE && options.getChildCount() > 0);
        YoungApp.assertOnScreen(topics.findViewById(R.id.topics_paus), options.getChildAt(0).findViewById(R.id.item_word_king_btn));
        choose(page(topics, 0), "apple");
        waitRunning("the second question", () -> currentPage(topics) == 1);
        YoungApp.assertOnScreen(page(topics, 1).findViewById(R.id.topic_button_top_image));
        // Pausing opens a dialog whose exit button must close the question screen; the card must
        // then offer 继续 for the saved progress.
        YoungApp.tap(topics.findViewById(R.id.topics_paus));
        Dialog pause = ShadowDialog.getLatestDialog();
        YoungApp.tap(pause.findViewById(R.id.paus_dialog_exit));
        assertTrue(topics.isFinishing());
        // The controller is driven to destroy so the finished activity's teardown runs before the
        // card is checked.
        first.pause().stop().destroy();
        waitRunning("the card to offer 继续", () -> "继续".equals(status(modules.getChildAt(0))));

        // Resume at the second question (listening): wrong twice, then the spelling question, then submit.
        CountdownTopicsActivty again = open(modules.getChildAt(0)).get();
        // Resuming must land on the second question, where the previous session stopped.
        assertEquals(1, currentPage(again));
        choose(page(again, 1), "dog");
        waitRunning("the second try", () -> "再试一次吧".equals(ShadowToast.getTextOfLatestToast()));
        // Lets 1.6 s of real time pass after the retry toast; the second wrong choice must then
        // move on to the spelling question.
        YoungApp.sleep(1600);
        choose(page(again, 1), "dog");
        waitRunning("the spelling question", () -> currentPage(again) == 2);
        ViewGroup words = page(again, 2).findViewById(R.id.item_spell_select);
        // Clicks the word tiles in sentence order; every tile whose text matches the word is
        // clicked, so duplicate tiles would all be pressed.
        for (String word : new String[]{"I", "like", "apples"}) {
            for (int i = 0; i < words.getChildCount(); i++) {
                if (word.equals(((TextView) words.getChildAt(i)).getText().toString())) words.getChildAt(i).performClick();
            }
        }
        YoungApp.assertOnScreen(words.getChildAt(0), page(again, 2).findViewById(R.id.item_spell_commit));
        YoungApp.tap(page(again, 2).findViewById(R.id.item_spell_commit));

        ResultPageActicity result = YoungApp.launch(ResultPageActicity.class, waitForStartPlaying(ResultPageActicity.class));
        // With the listening question as the single wrong one, the score text must contain 67分.
        assertTrue(YoungApp.texts(result.getWindow().getDecorView()).contains("67分"));
        String time = ((TextView) result.findViewById(R.id.result_time)).getText().toString();
        // The time line must start with 用时： followed by a number and 分 or 秒.
        assertTrue(time, time.matches("用时：\\d+(分|秒).*"));
        RecyclerView wrong = result.findViewById(R.id.result_wrong_topic_rv);
        // The adapter count is checked at once, while the row itself is awaited because rows lay
        // out only as the looper runs.
        assertEquals(1, wrong.getAdapter().getItemCount());
        waitRunning("the wrong item", () -> wrong.getChildCount() == 1);
        YoungApp.assertOnScreen(wrong.getChildAt(0).findViewById(R.id.item_result_page_txt_topic_voice),
                result.findViewById(R.id.result_page_btn_left), result.findViewById(R.id.result_page_btn_right));
        YoungApp.tap(result.findViewById(R.id.result_page_btn_right));
        // Leaving through the right button returns to the card, whose first module must then hold
        // one star view.
        waitRunning("the card's stars", () -> ((ViewGroup) modules.getChildAt(0).findViewById(R.id.item_task_info_star)).getChildCount() == 1);
    }

    @Test
    public void aListeningPromptThatCannotPlayStillShowsTheOptions() {
        // The shadow player throws when preparing the cat prompt; the listening question must
        // still offer options and move on to spelling after a choice.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.baseUrl() + "/files/cat.wav"), new IOException("unreadable"));
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        ViewPager cards = main.findViewById(R.id.fragment_task_vp);
        waitRunning("the task cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        cards.setCurrentItem(0);
        waitRunning("the card's modules", () -> { RecyclerView rv = card(cards).findViewById(R.id.item_task_rv); return rv.getChildCount() == 2; });
        CountdownTopicsActivty topics = open(((RecyclerView) card(cards).findViewById(R.id.item_task_rv)).getChildAt(0)).get();
        choose(page(topics, 0), "apple");
        waitRunning("the listening question", () -> currentPage(topics) == 1);
        choose(page(topics, 1), "cat");
        waitRunning("the spelling question", () -> currentPage(topics) == 2);
    }

    @Test
    public void aSentenceWithThreeMarkedWordsIsUnderlinedOnTheResultPage() {
        // Launched straight with a prepared payload rather than through the server: a single wrong
        // item whose title marks each word with ### on both sides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultPageActicity.class).putExtra(Constans.KEY_DATA,
                "{\"score\":\"0\",\"resultPageWrongTopics\":[{\"questionType\":\"30000200\",\"topicTitle\":\"I ###like### ###red### ###apples###\"}]}");
        ResultPageActicity result = YoungApp.launch(ResultPageActicity.class, intent);
        RecyclerView wrong = result.findViewById(R.id.result_wrong_topic_rv);
        waitRunning("the wrong item", () -> wrong.getChildCount() == 1);
        Spanned title = (Spanned) ((TextView) wrong.getChildAt(0).findViewById(R.id.item_result_page_sentence_topic_title)).getText();
        List<String> underlined = new ArrayList<>();
        for (UnderlineSpan span : title.getSpans(0, title.length(), UnderlineSpan.class)) {
            underlined.add(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        }
        assertEquals("I like red apples", title.toString());
        // The markers must be gone from the text, and the spans, in the order returned, must cover
        // exactly these three words.
        assertEquals(List.of("like", "red", "apples"), underlined);
    }

    /** Taps a module on the card and starts the question screen that it opens, with its questions loaded. */
    static ActivityController<CountdownTopicsActivty> open(View module) {
        YoungApp.tap(module);
        ActivityController<CountdownTopicsActivty> topics = Robolectric.buildActivity(CountdownTopicsActivty.class,
                YoungApp.waitForStart(CountdownTopicsActivty.class, 5000)).setup();
        ViewPager pages = topics.get().findViewById(R.id.countdown_topics_view_page);
        // Callers index pages right away, so this waits until the pager has an adapter.
        waitRunning("the questions", () -> pages.getAdapter() != null);
        return topics;
    }

    /**
     * Returns the view of the fragment at the pager's current item; a fragment's view is null
     * until it has been created.
     */
    static View card(ViewPager cards) {
        return ((FragmentStatePagerAdapter) cards.getAdapter()).getItem(cards.getCurrentItem()).getView();
    }

    private static int currentPage(CountdownTopicsActivty topics) {
        return ((ViewPager) topics.findViewById(R.id.countdown_topics_view_page)).getCurrentItem();
    }

    private static View page(CountdownTopicsActivty topics, int index) {
        return page((ViewPager) topics.findViewById(R.id.countdown_topics_view_page), index);
    }

    /**
     * Casts to FragmentPagerAdapter, which fits the question pager; the task-card pager uses
     * FragmentStatePagerAdapter and is read through card().
     */
    static View page(ViewPager pages, int index) {
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView();
    }

    /** Presses the option with this text once the prompt has played and the options show. */
    static void choose(View page, String text) {
        RecyclerView options = page.findViewById(R.id.topic_button_rv);
        waitRunning("the options", () -> options.getVisibility() == View.VISIBLE && options.getChildCount() > 0);
        // A fixed 600 ms after the options appear, before pressing.
        YoungApp.sleep(600);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView button = options.getChildAt(i).findViewById(R.id.item_word_king_btn);
            if (text.equals(button.getText().toString())) {
                // Only ACTION_DOWN is sent, at (1,1), so a button reacts only if it acts on
                // touch-down; every button with matching text receives it.
                button.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
            }
        }
        // Runs pending main-looper work so the press's effects are visible when choose returns.
        YoungApp.idle();
    }

    private static String status(View module) {
        return ((TextView) module.findViewById(R.id.item_task_info_status)).getText().toString();
    }

    /** Like YoungApp.waitUntil, with the main looper's clock running, so that layouts and players run. */
    static void waitRunning(String what, BooleanSupplier condition) {
        // Each check first advances the main looper 50 ms, running its due tasks; the whole wait
        // is limited to 20000 ms.
        YoungApp.waitUntil(what, 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Waits until the next started activity recorded by the shadow application is of the given
     * class, then removes and returns its intent; a different activity queued first keeps the wait
     * going until the limit.
     */
    static Intent waitForStartPlaying(Class<? extends android.app.Activity> type) {
        waitRunning(type.getSimpleName() + " to be started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
