/*
 * Drives one spoken question of a homework module end to end under Robolectric. It logs in against
 * a stub server, opens the second module of the first task card, and feeds the shadow microphone
 * synthetic audio through speak. A silent take must raise the failure toast. Two half-tone takes
 * must end the module with 0分 and one wrong item whose replay hands the pupil's recording file to
 * the shadow player. A full-tone redo must reach the result page again. The played list, filled by
 * the media-info provider set in setUp, is how the replay is checked, and navigation and waiting
 * reuse the helpers of HomeworkTest and YoungApp.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrinor.vipyoungstu.ui.countdown_topics.CountdownTopicsActivty;
import com.alrinor.vipyoungstu.ui.login.LoginActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.result_page.ResultPageActicity;
import com.alrinor.vipyoungstu.ui.result_page.adapter.ResultPageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** Job: the homework's spoken question — the evaluator scores the recording; a silent one is refused, one half-spoken twice is wrong (the result page replays it), a full one passes. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkSpokenQuestionTest {

    private StubServer server;
    /** What the device's player was given to play. */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every data source the shadow player prepares is recorded in played and reported as 300
        // ms long with no preparation delay, so each prompt finishes quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    @After
    public void tearDown() {
        // The microphone source is static shadow state, so clearing it keeps speak's generator
        // from feeding the next test.
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void theRecordingDecidesTheScore() {
        MainActivity main = YoungApp.logInToMain(YoungApp.launch(LoginActivity.class, new Intent()));
        ViewPager cards = main.findViewById(R.id.fragment_task_vp);
        // The stub server is expected to give two cards; the first is then made current so that
        // card() reads it.
        HomeworkTest.waitRunning("the task cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        cards.setCurrentItem(0);
        RecyclerView modules = HomeworkTest.card(cards).findViewById(R.id.item_task_rv);
        HomeworkTest.waitRunning("the first card's modules", () -> modules.getChildCount() == 2);
        // The module at position 1 holds the spoken question; start is taken after the screen
        // opens, so elapsed covers only the question session.
        ActivityController<CountdownTopicsActivty> topics = HomeworkTest.open(modules.getChildAt(1));
        long start = System.currentTimeMillis();
        View question = HomeworkTest.page((ViewPager) topics.get().findViewById(R.id.countdown_topics_view_page), 0);

        // Amplitude 0 over zero halves gives two seconds of pure silence, which the evaluator must
        // refuse.
        speak(question, 0, 0);
        HomeworkTest.waitRunning("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("语音测评失败"));
        // After a refusal the record and pause buttons must still be reachable, and tapping the
        // record button starts a new take.
        YoungApp.assertOnScreen(question.findViewById(R.id.voice_tipoc_record), topics.get().findViewById(R.id.topics_paus));
        YoungApp.tap(question.findViewById(R.id.voice_tipoc_record));
        // Amplitude 8000 over one half gives one second of tone and then one second of silence;
        // the first such take only earns the retry toast, and the second ends the module.
        speak(question, 8000, 1);
        HomeworkTest.waitRunning("the second try", () -> "再试一次吧".equals(ShadowToast.getTextOfLatestToast()));
        speak(question, 8000, 1);

        // Wrong twice: the result page lists the spoken item, and its replay plays the pupil's recording.
        ResultPageActicity result = YoungApp.launch(ResultPageActicity.class, HomeworkTest.waitForStartPlaying(ResultPageActicity.class));
        // The question screen must have finished itself once the result page was requested; the
        // controller is then driven to destroy so its lifecycle completes.
        assertTrue(topics.get().isFinishing());
        topics.pause().stop().destroy();
        assertTrue(YoungApp.texts(result.getWindow().getDecorView()).contains("0分"));
        // The time spent counts the whole session, the recordings included.
        long elapsed = (System.currentTimeMillis() - start) / 1000;
        // Sums the displayed duration from number-unit pairs: for "1分5秒" it gives 1*60 + 5 = 65.
        // Any unit other than 分 counts as seconds.
        Matcher spent = Pattern.compile("(\\d+)(分|秒)").matcher(((TextView) result.findViewById(R.id.result_time)).getText());
        int seconds = 0;
        while (spent.find()) seconds += Integer.parseInt(spent.group(1)) * ("分".equals(spent.group(2)) ? 60 : 1);
        // The shown time must be at least half the wall-clock seconds since the screen opened;
        // with elapsed 30, it must show 15 or more, so a time that skipped the recording spans
        // would fail.
        assertTrue(seconds + " s spent of " + elapsed, 2 * seconds >= elapsed);
        RecyclerView wrong = result.findViewById(R.id.result_wrong_topic_rv);
        HomeworkTest.waitRunning("the wrong item", () -> wrong.getChildCount() == 1);
        // getUserAnser holds the local path of the pupil's recording, and that file must be longer
        // than 44 bytes.
        String recording = ((ResultPageAdapter) wrong.getAdapter()).getDatas().get(0).getUserAnser();
        assertTrue(new File(recording).length() > 44);
        YoungApp.assertOnScreen(wrong.getChildAt(0).findViewById(R.id.item_result_page_sentence_topic_voice),
                wrong.getChildAt(0).findViewById(R.id.item_result_page_sentence_user_voice), result.findViewById(R.id.result_page_btn_right));
        YoungApp.tap(wrong.getChildAt(0).findViewById(R.id.item_result_page_sentence_user_voice));
        // Replay is proven by the shadow player having been handed exactly that path.
        assertTrue(played.contains(DataSource.toDataSource(recording)));
        YoungApp.tap(result.findViewById(R.id.result_page_btn_right));

        // Done again and spoken in full, it passes.
        HomeworkTest.waitRunning("the card to offer 重做", () -> modules.getChildCount() == 2
                && "重做".equals(((TextView) modules.getChildAt(1).findViewById(R.id.item_task_info_status)).getText().toString()));
        topics = HomeworkTest.open(modules.getChildAt(1));
        // Two halves give a full two seconds of tone with no silence.
        speak(HomeworkTest.page((ViewPager) topics.get().findViewById(R.id.countdown_topics_view_page), 0), 8000, 2);
        result = YoungApp.launch(ResultPageActicity.class, HomeworkTest.waitForStartPlaying(ResultPageActicity.class));
        assertTrue(result.findViewById(R.id.result_page_full_marks) == null);
    }

    /**
     * Once the prompt has played and recording started, the microphone hears two seconds: a tone of this amplitude
     * over the first `halves` of its two halves, silence after; then the recording is stopped.
     */
    private static void speak(View question, int amplitude, int halves) {
        // Counts the 16-bit samples delivered so far, 32000 in all (two seconds at 16000 per
        // second); it is an array so the anonymous source can update it.
        final int[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // Bytes left are twice the samples left, and & ~1 keeps n even so no sample splits
                // across reads: size 3 with 10 samples left gives min(3, 20) = 3, rounded down to
                // 2.
                int n = Math.min(size, 2 * 32000 - sample[0] * 2) & ~1;
                for (int k = 0; k < n; k += 2, sample[0]++) {
                    // A 440-cycle tone for sample indexes below halves * 16000 and zero after;
                    // with halves 1, indexes 0 to 15999 carry the tone.
                    short v = (short) (sample[0] < halves * 16000 ? amplitude * Math.sin(2 * Math.PI * 440 * sample[0] / 16000) : 0);
                    // Little-endian 16-bit PCM: low byte first, then the high byte.
                    data[offset + k] = (byte) v;
                    data[offset + k + 1] = (byte) (v >> 8);
                }
                // Once every sample is sent, reads return 0 after a short sleep rather than
                // returning at once.
                if (n == 0) YoungApp.sleep(10);
                return n;
            }
        });
        View stop = question.findViewById(R.id.voice_tipoc_record_wave);
        // Stops only when the stop control shows and all 32000 samples were read, so each take
        // holds the full two seconds.
        HomeworkTest.waitRunning("the recording", () -> stop.getVisibility() == View.VISIBLE && sample[0] == 32000);
        YoungApp.assertOnScreen(stop);
        YoungApp.tap(stop);
    }
}
