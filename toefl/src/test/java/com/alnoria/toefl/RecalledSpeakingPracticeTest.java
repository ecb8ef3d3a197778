/*
 * Runs one speaking practice from start to save. The question screen's popup menu opens the sample
 * answer and the shared answers, whose figures come from the test server. The microphone is then
 * fed a short recording, which commit refuses, and a longer one, which is saved. Recording time
 * passes by idling the main looper, with short real sleeps before taps the screen would otherwise
 * ignore. A second visit to the recalled-question screen shows the question as practised and lists
 * the saved recording.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.correct.AnswerParadigm;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.FriendShare;
import com.alnoria.toefl.view.activities.correct.KouyuJijingActivity;
import com.alnoria.toefl.view.activities.mary.MaryHome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job: practise a recalled speaking question without correction: the recording is uploaded and saved (no
 * payment), the question then shows as practised, and my saved recording is listed with its length.
 * The recording screen's menu opens the question's sample answer (its author, its recording played)
 * and the peers' shared answers; too short a recording is refused and recorded again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecalledSpeakingPracticeTest {

    @Test
    public void recordingIsSavedAndReviewed() throws Exception {
        Shopper.signIn("13700000123");
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl3));
        ListView questions = openSpeaking(hub);
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        DoingHomeWork speak = ToeflApp.launch(DoingHomeWork.class, ToeflApp.waitForStart(DoingHomeWork.class, 10000));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_right)); // the menu
        ToeflApp.tap(menu().findViewById(R.id.ll_answer)); // 答题范例
        AnswerParadigm sample = ToeflApp.launch(AnswerParadigm.class, ToeflApp.waitForStart(AnswerParadigm.class, 10000));
        assertEquals("Emma", ((TextView) sample.findViewById(R.id.name)).getText().toString());
        // The player's media info has to be registered before play, or the shadow player has no
        // data for the source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ToeflApp.tap(sample.findViewById(R.id.audio_play));
        TextView length = sample.findViewById(R.id.audio_length);
        ToeflApp.waitUntil("the sample recording", 10000, () -> "20''".equals(length.getText().toString()));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_right));
        ToeflApp.tap(menu().findViewById(R.id.ll_share)); // 分享
        FriendShare peers = ToeflApp.launch(FriendShare.class, ToeflApp.waitForStart(FriendShare.class, 10000));
        TextView answered = peers.findViewById(R.id.tv_answer);
        ToeflApp.waitUntil("the peers' answers", 10000, () -> "2".equals(answered.getText().toString()));
        assertEquals("26", ((TextView) peers.findViewById(R.id.tv_gaofen)).getText().toString());
        assertEquals("24", ((TextView) peers.findViewById(R.id.tv_pingjunfen)).getText().toString());
        ToeflApp.waitUntil("the best answer first", 10000, () -> ToeflApp.texts(peers.findViewById(R.id.lv)).contains("小林"));

        // The first take is fed a short voice. Idling the looper 6 s moves the screen's clock past
        // it before stop, and commit then refuses it with the under-30-second toast.
        Exercises.microphone(5);
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        // A real 600 ms pause keeps the stop tap outside the 500 ms window in which the screen
        // ignores a second tap.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit));
        assertEquals("提交的口语不能少于30秒哦", ToeflApp.latestToast());
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_restart)); // 重录
        // The second take is fed 35 and the looper is idled 36 s, past the 30-second minimum, so
        // commit saves it.
        Exercises.microphone(35);
        Thread.sleep(600);
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recorder to take the tone", 20000, Exercises::spoken);
        Thread.sleep(600); // the screen ignores taps closer than 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.tap(speak.findViewById(R.id.xm_pg_tv_commit)); // 保存
        // 已练1 appears on the recording screen once the upload and save are done, counting this one
        // recording.
        ToeflApp.waitUntil("the saved recording", 20000, () -> ToeflApp.texts(speak.getWindow().getDecorView()).contains("已练1"));

        // A new visit to 机经 refetches the list, where the practised question now carries 已练.
        ListView practised = openSpeaking(hub);
        ToeflApp.waitUntil("the practised question", 10000, () -> ToeflApp.texts(practised).contains("已练"));
        practised.performItemClick(null, practised.getHeaderViewsCount(), 0);
        KouyuJijingActivity mine = ToeflApp.launch(KouyuJijingActivity.class, ToeflApp.waitForStart(KouyuJijingActivity.class, 10000));
        ListView recordings = mine.findViewById(R.id.xm_pg_lv);
        // The saved recording's row is numbered, so "1." shows that it was listed.
        ToeflApp.waitUntil("my saved recording", 10000, () -> ToeflApp.texts(recordings).contains("1."));
    }

    private static View menu() {
        // The menu is a popup window, not a dialog, so its content is reached through the
        // application shadow's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The hub's advanced tab → 机经 (the speaking tab first), with the first group's questions. */
    private static ListView openSpeaking(MainActivity hub) throws Exception {
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.il_basis_2)); // 机经
        MaryHome home = ToeflApp.launch(MaryHome.class, ToeflApp.waitForStart(MaryHome.class, 10000));
        ListView questions = home.findViewById(R.id.in_lv).findViewById(R.id.lv);
        // Waiting for a known speaking question's text confirms that the speaking tab's list is
        // the one loaded.
        ToeflApp.waitUntil("the recalled speaking questions", 10000, () -> ToeflApp.texts(questions).contains(
                "Describe a teacher who influenced you. Explain why this teacher was important to you."));
        return questions;
    }
}
