package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;

import com.alnoria.toefl.onlinetest.common.OnlineTestNoticeActivity;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.onlinetest.listen.readafter.DownloadDialog;
import com.alnoria.toefl.onlinetest.listen.readafter.OnLineReadafterExerciseActivity;
import com.alnoria.toefl.onlinetest.listen.retell.OnLineRetellExerciseActivity;
import com.alnoria.toefl.onlinetest.listen.tpolistenrepeat.TpoListenRepeatCpExerActivity;
import com.alnoria.toefl.onlinetest.speak.recitation.RecitationExerciseActivity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.onlinetest.read.vocabulary.OnLineVocabularyActivity;
import com.alnoria.toefl.utils.ToolsPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.List;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: the placement test of a paid tutoring item, opened by the item's refund button in
 * the order detail (reading: the vocabulary part; speaking: recitation, recorded and scored) or,
 * for listening, whose test the web page starts, by its continue button (read-after and retell,
 * recorded and scored, then the TPO questions); each
 * ends in the passed result and the refund. A failed reading test lists each wrong word with its
 * meaning; a failed listening test shows each part's row.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestTest {
    private static String detailNumber;

    @Test
    public void passTheReadingTestThenApplyForTheRefund() throws Exception {
        answerWords(startFromRefundButton("13700000024", "2202", OnLineVocabularyActivity.class), "放弃", "好处", "消耗");
        passedThenRefunded("词汇");
    }

    @Test
    public void failTheReadingTestThenSeeEachWrongWordWithItsMeaning() throws Exception {
        answerWords(startFromRefundButton("13700000324", "2202", OnLineVocabularyActivity.class), "保持", "障碍", "消耗");
        OnlineTestResultActivity result = ToeflApp.launch(OnlineTestResultActivity.class, ToeflApp.waitForStart(OnlineTestResultActivity.class, 20000));
        View page = result.getWindow().getDecorView();
        ToeflApp.waitUntil("the wrong words", 20000, () -> ToeflApp.texts(page).contains("abandon"));
        List<String> shown = ToeflApp.texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("abandon", "放弃", "[əˈbændən]", "benefit", "好处", "[ˈbenɪfɪt]")));
        assertFalse(shown.contains("consume"));
        TextView action = result.findViewById(R.id.textViewOnlineTestAction);
        assertEquals("返回订单列表", action.getText().toString());
        ToeflApp.tap(action);
        ToeflApp.waitForStart(SaveScoresOrderListActivity.class, 5000);
    }

    /** The vocabulary part: each word's choice tapped as its page comes (abandon, benefit, consume), then submitted. */
    private static void answerWords(OnLineVocabularyActivity test, String... choices) {
        ViewGroup pages = test.findViewById(R.id.lvoca_viewpage);
        String[] words = {"abandon", "benefit", "consume"};
        for (int i = 0; i < words.length; i++) {
            TextView word = test.findViewById(R.id.vocabulary_tv_word);
            String expected = words[i];
            ToeflApp.waitUntil(expected, 20000, () -> expected.equals(word.getText().toString()));
            ToeflApp.tap((View) find(pages, choices[i]).getParent());
        }
        ToeflApp.waitUntil("the submit button", 20000, () -> pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.submit).isShown());
        ToeflApp.tap(pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.submit));
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void passTheSpeakingTestByRecitingThenApplyForTheRefund() throws Exception {
        RecitationExerciseActivity test = startFromRefundButton("13700000124", "2201", RecitationExerciseActivity.class);
        TextView passage = test.findViewById(R.id.textViewPassage);
        ToeflApp.waitUntil("the first passage", 20000, () -> passage.getText().toString().startsWith("Many students * *"));

        // both passages recited aloud (a tone that the evaluator hears), 3 s each
        for (int i = 0; i < 2; i++) {
            Microphone microphone = Microphone.hear(8000, 3 * 32000);
            ToeflApp.tap(test.findViewById(i == 0 ? R.id.recordView : R.id.textViewNextPassage));
            ToeflApp.waitUntil("the recording", 5000, () -> microphone.left == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ToeflApp.tap(test.findViewById(R.id.textViewNextPassage));
        // the pass message closes by itself, then the result opens
        ToeflApp.waitUntil("the pass message", 20000, () -> ShadowDialog.getLatestDialog() != null && ToeflApp.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(test.getString(R.string.msg_recitation_exercise_pass)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        passedThenRefunded("口语背诵");
    }

    @Test
    public void continueTheListeningTestThenApplyForTheRefund() throws Exception {
        HomePageActivity home = paidItem("13700000224", "2204");
        // the web page starts the listening test (its dictation part is web-only), then the order's detail is opened
        Shopper.post(ToeflApp.startServer(), "/onlineTest/start.action?token=" + ToolsPreferences.getPreferences("token"),
                "{\"cpType\":\"25\",\"orderDetailNum\":\"" + detailNumber + "\"}");
        SaveScoresOrderListActivity orders = orderDetail(home);
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ToeflApp.assertOnScreen(orders.findViewById(R.id.backIcon), orders.findViewById(R.id.itemName), orders.findViewById(R.id.textViewContinueTest));
        ToeflApp.idle();
        orders.findViewById(R.id.textViewContinueTest).performClick();
        // Back leaves its audio's download dialog up (its close icon alone stops the download); the main
        // thread runs one task at a time until the dialog is on screen, so Back comes before the download's end
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60000;
        while (!(ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow())) {
            assertTrue("timed out waiting for the download", System.currentTimeMillis() < end);
            if (main.isIdle()) Thread.sleep(20); else main.runOneTask();
        }
        Dialog download = ShadowDialog.getLatestDialog();
        download.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        download.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(download.isShowing());
        // its audio downloaded, the read-after part, then the retell part (after each model audio)
        speak(ToeflApp.launch(OnLineReadafterExerciseActivity.class, ToeflApp.waitForStart(OnLineReadafterExerciseActivity.class, 20000)), R.id.iv_recording, 0);
        speak(ToeflApp.launch(OnLineRetellExerciseActivity.class, ToeflApp.waitForStart(OnLineRetellExerciseActivity.class, 20000)), R.id.xm_pg_rl_iv_record, R.id.btn_play);
        TpoListenRepeatCpExerActivity test = ToeflApp.launch(TpoListenRepeatCpExerActivity.class, ToeflApp.waitForStart(TpoListenRepeatCpExerActivity.class, 20000));

        ListView options = test.findViewById(R.id.lv);
        TextView number = test.findViewById(R.id.currentNum);
        options.performItemClick(options.getChildAt(1), 1, 0);
        // the marked answer shows for a second before the next question
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ToeflApp.waitUntil("the second question", 20000, () -> "2/2".equals(number.getText().toString()));
        options.performItemClick(options.getChildAt(0), 0, 0);
        ToeflApp.tap(test.findViewById(R.id.submit));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        passedThenRefunded("TPO听力");
    }

    @Test
    public void failTheListeningTestThenSeeEachPartsRow() throws Exception {
        HomePageActivity home = paidItem("13700000424", "2204");
        String token = "token=" + ToolsPreferences.getPreferences("token");
        String started = Shopper.post(ToeflApp.startServer(), "/onlineTest/start.action?" + token,
                "{\"cpType\":\"25\",\"orderDetailNum\":\"" + detailNumber + "\"}");
        String progress = "&userProgressId=" + started.replaceAll("(?s).*\"userProgressId\":(\\d+).*", "$1");
        // nothing read after or retold, no TPO question right: the wrong questions' numbers are the one result string
        Shopper.get("/onlineTest/addRepeatResult.action?" + token + progress);
        Shopper.get("/onlineTest/addOralResult.action?" + token + progress);
        Shopper.get("/onlineTest/addTpoListenRepeatResult.action?" + token + progress + "&p4=60");
        ModuleManager.startOnlineTestResultActivity(home, 25, detailNumber, 7);
        OnlineTestResultActivity result = ToeflApp.launch(OnlineTestResultActivity.class, ToeflApp.waitForStart(OnlineTestResultActivity.class, 5000));
        View page = result.getWindow().getDecorView();
        ToeflApp.waitUntil("the rows", 20000, () -> ToeflApp.texts(page).contains("TPO听力"));
        assertTrue(ToeflApp.texts(page).containsAll(List.of("跟读", "复述")));
    }

    /** Of a read-after or retell screen's 30 sentences, the first 18 (the pass mark) spoken and scored; then submitted. */
    private static void speak(FragmentActivity screen, int record, int play) throws Exception {
        ViewPager pages = screen.findViewById(R.id.vp);
        for (int i = 0; i < 18; i++) {
            pages.setCurrentItem(i);
            if (play != 0) {
                ToeflApp.tap(screen.findViewById(play));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            Microphone microphone = Microphone.hear(8000, 3 * 32000);
            // the record button takes no second tap within a second
            Thread.sleep(1100);
            ToeflApp.tap(screen.findViewById(record));
            ToeflApp.waitUntil("the recording", 5000, () -> microphone.left == 0);
            Thread.sleep(1100);
            ToeflApp.tap(screen.findViewById(record));
            int page = i;
            ToeflApp.waitUntil("the score", 10000, () -> {
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                    if (f.getArguments().getInt("count") == page) return f.getView().findViewById(R.id.iv_toast).isShown();
                }
                return false;
            });
        }
        pages.setCurrentItem(29);
        ToeflApp.tap(screen.findViewById(R.id.tv_submit));
    }

    /** A new user's paid tutoring item (its product id); the item's detail number in detailNumber. */
    private static HomePageActivity paidItem(String phone, String productId) throws Exception {
        HomePageActivity home = Shopper.signIn(phone);
        String placed = Shopper.get("/saveScorePlan/addOrderBfService.action?token=" + ToolsPreferences.getPreferences("token") + "&selectedProductIds=" + productId);
        ToeflShopEndpoints.markPaid(phone);
        detailNumber = placed.replaceAll("(?s).*\"orderDetailNum\":\"([^\"]+)\".*", "$1");
        return home;
    }

    /** The paid order's detail, opened from the score-boost order list. */
    private static SaveScoresOrderListActivity orderDetail(HomePageActivity home) {
        ModuleManager.startSaveScoreOrderListActivity(home);
        SaveScoresOrderListActivity orders = ToeflApp.launch(SaveScoresOrderListActivity.class, ToeflApp.waitForStart(SaveScoresOrderListActivity.class, 5000));
        ViewPager pager = orders.findViewById(R.id.vp);
        ToeflApp.waitUntil("the orders", 20000, () -> pager.getChildCount() > 1);
        ListView paid = pager.getChildAt(1).findViewById(R.id.listView);
        paid.performItemClick(paid.getAdapter().getView(0, null, paid), 0, 0);
        ToeflApp.waitUntil("the order detail", 5000, () -> orders.findViewById(R.id.textViewRefund) != null);
        return orders;
    }

    /** The test screen that the paid item's refund button opens, through the test's notice. */
    private static <T extends Activity> T startFromRefundButton(String phone, String productId, Class<T> screen) throws Exception {
        SaveScoresOrderListActivity orders = orderDetail(paidItem(phone, productId));
        ToeflApp.tap(orders.findViewById(R.id.textViewRefund));
        OnlineTestNoticeActivity notice = ToeflApp.launch(OnlineTestNoticeActivity.class, ToeflApp.waitForStart(OnlineTestNoticeActivity.class, 20000));
        ToeflApp.tap(notice.findViewById(R.id.textViewStartOnlineTest));
        tapText(ShadowDialog.getLatestDialog(), "继续");
        return ToeflApp.launch(screen, ToeflApp.waitForStart(screen, 20000));
    }

    /** The result screen that the test opens: the module passed, then the refund applied. */
    private static void passedThenRefunded(String module) {
        OnlineTestResultActivity result = ToeflApp.launch(OnlineTestResultActivity.class, ToeflApp.waitForStart(OnlineTestResultActivity.class, 20000));
        TextView action = result.findViewById(R.id.textViewOnlineTestAction);
        ToeflApp.waitUntil("the passed result", 20000, () -> "申请退款".equals(action.getText().toString()));
        assertTrue(ToeflApp.texts(result.getWindow().getDecorView()).toString().contains(module));
        ToeflApp.tap(action);
        tapText(ShadowDialog.getLatestDialog(), "确定");
        ToeflApp.waitUntil("the refund applied", 20000, () -> ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(result.getString(R.string.msg_refund_success)));
    }

    private static void tapText(Dialog dialog, String text) {
        ToeflApp.tap(find(dialog.getWindow().getDecorView(), text));
    }

    /** The first view under root that shows exactly this text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
