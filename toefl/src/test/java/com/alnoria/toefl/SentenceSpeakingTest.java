package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.new_sentence_speaking.NewSentenceSpeaking;
import com.alnoria.toefl.view.activities.new_sentence_speaking.NewSentenceSpeakingReportActivity;
import com.alnoria.toefl.view.activities.sentence_speaking.SentenceSpeaking;
import com.alnoria.toefl.view.activities.sentence_speaking.SentenceSpeakingReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * Sentence speaking, both versions, opened as plan 201's day list opens a sentence-speaking group (modules 21
 * and 24): a silent recording is refused, each voiced one is scored, uploaded and the group
 * submitted; the report, loaded again from the server as for a done group, lists each sentence
 * with its kept recording, also when a recording was cut short by the screen's pause and when the page was
 * turned before the recording's upload came back.
 */
@RunWith(RobolectricTestRunner.class)
public class SentenceSpeakingTest {
    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void firstVersionScoredAndReported() throws Exception {
        speakGroup(SentenceSpeaking.class, SentenceSpeakingReportActivity.class, DownloadManager.SENTENCE_SPEAK, 21, false);
    }

    @Test
    public void secondVersionScoredAndReported() throws Exception {
        speakGroup(NewSentenceSpeaking.class, NewSentenceSpeakingReportActivity.class, DownloadManager.SENTENCE_RETELL, 24, false);
    }

    @Test
    public void secondVersionPausedWhileRecordingThenPageTurnedWhileUploading() throws Exception {
        speakGroup(NewSentenceSpeaking.class, NewSentenceSpeakingReportActivity.class, DownloadManager.SENTENCE_RETELL, 24, true);
    }

    /**
     * The first version, as a user may do it: the page turns while a recording still uploads, which
     * stays its own sentence's; the first page's clip, over 30 s, allows a 120 s answer.
     */
    @Test
    public void firstVersionKeepsAnUploadOnItsSentence() throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleItem task = downloadGroup(home, DownloadManager.SENTENCE_SPEAK, 21);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(45000, 0));
        FragmentActivity speaking = Exercises.open(home, task, SentenceSpeaking.class);
        final ViewPager pages = speaking.findViewById(R.id.vp);
        ToeflApp.waitUntil("the sentences", 10000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("120s", ((TextView) speaking.findViewById(R.id.tv_time)).getText().toString());

        assertTrue(record(speaking, 0, 3 * 32000, () -> pages.setCurrentItem(1)).getText().toString().contains("我的录音"));
        record(speaking, 1, 3 * 32000);
        ToeflApp.tap(speaking.findViewById(R.id.tv_submit));
        Activity report = ToeflApp.launch(SentenceSpeakingReportActivity.class, ToeflApp.waitForStart(SentenceSpeakingReportActivity.class, 10000));
        ListView list = report.findViewById(R.id.lv);
        for (int i = 0; i < 2; i++) {
            assertFalse(((SentenceQuestion) list.getAdapter().getItem(i)).getUrl().isEmpty());
        }
    }

    /** Plan 201's sentence-speaking item as its day list holds it, its archive downloaded. */
    private static ModuleItem downloadGroup(HomePageActivity home, String folder, int module) throws Exception {
        ModuleItem task = Exercises.task(module, module == 21 ? 24 : 25, 1601, 0, 0, "句子跟我说");
        task.setResourceUrl(Urls.BASE_URL + "/files/sentence/1601.zip");
        Exercises.download(home, task, new File(FileOperate.createAudioFolder(folder + "/1601"), "2.mp3"));
        return task;
    }

    /**
     * Logs in and opens plan 201's sentence-speaking item as its day list does: its archive downloaded, then the group;
     * when interrupted, a first recording is cut short by the screen's pause, and the next one's page is turned as
     * it stops, before its upload is back.
     */
    private static void speakGroup(Class<? extends FragmentActivity> screen, Class<? extends Activity> reportType, String folder, int module,
            boolean interrupted) throws Exception {
        HomePageActivity home = Exercises.login();
        ModuleItem task = downloadGroup(home, folder, module);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        new PlanPresenterImpl(home).switchModule(task);
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen, ToeflApp.waitForStart(screen, 10000)).setup();
        FragmentActivity speaking = controller.get();
        final ViewPager pages = speaking.findViewById(R.id.vp);
        ToeflApp.waitUntil("the sentences", 10000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);

        TextView first = record(speaking, 0, 0);
        assertEquals("对比失败,请重新录", first.getText().toString());
        if (interrupted) {
            speak(speaking, 3 * 32000);
            controller.pause().resume();
            // the record button starts a new recording
            speak(speaking, 3 * 32000);
            speaking.findViewById(R.id.xm_pg_rl_iv_record).performClick();
            pages.setCurrentItem(1);
            ToeflApp.waitUntil("the first recording", 10000, () -> first.getText().toString().contains("我的录音"));
        } else {
            assertTrue(record(speaking, 0, 3 * 32000).getText().toString().contains("我的录音"));
            assertEquals(View.VISIBLE, speaking.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_toast).getVisibility());
            pages.setCurrentItem(1);
        }
        record(speaking, 1, 3 * 32000);
        ToeflApp.tap(speaking.findViewById(R.id.tv_submit));
        ToeflApp.waitForStart(reportType, 10000);

        // the report as the plan opens a done group: read back from what the server kept
        task.setIsDone(1);
        Activity report = Exercises.open(home, task, reportType);
        final ListView list = report.findViewById(R.id.lv);
        ToeflApp.waitUntil("the report", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertFalse(((SentenceQuestion) list.getAdapter().getItem(i)).getUrl().isEmpty());
        }
    }

    private static TextView record(FragmentActivity speaking, int page, final int voiced) throws Exception {
        return record(speaking, page, voiced, null);
    }

    /**
     * Records 3 s, a voice for the given bytes then silence, on the current page, and takes the
     * step (if any) at once after the stop, before the upload answers; answers the page's recording
     * label once it is scored or refused.
     */
    private static TextView record(FragmentActivity speaking, int page, final int voiced, Runnable afterStop) throws Exception {
        final TextView label = speaking.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.my_record);
        label.setText("");
        speak(speaking, voiced);
        if (afterStop == null) {
            ToeflApp.tap(speaking.findViewById(R.id.xm_pg_rl_iv_record));
        } else {
            speaking.findViewById(R.id.xm_pg_rl_iv_record).performClick();
            afterStop.run();
        }
        ToeflApp.waitUntil("the score", 10000, () -> label.getText().length() > 0);
        return label;
    }

    /** Starts recording on the current page and speaks 3 s, a voice for the given bytes then silence; the recording still runs. */
    private static void speak(FragmentActivity speaking, final int voiced) throws Exception {
        final int[] read = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                int n = Math.min(size, 3 * 32000 - read[0]) & ~1;
                for (int i = 0; i < n; i += 2, read[0] += 2) {
                    short v = (short) (read[0] < voiced ? 8000 * Math.sin(read[0] * Math.PI * 440 / 16000) : 0);
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return n;
            }
        });
        // the record button takes no second tap within a second
        Thread.sleep(1100);
        ToeflApp.tap(speaking.findViewById(R.id.xm_pg_rl_iv_record));
        ToeflApp.waitUntil("the recording", 5000, () -> read[0] == 3 * 32000);
        if (speaking instanceof SentenceSpeaking) {
            // while it records, the first version's cover takes the taps meant for the page
            View cover = speaking.findViewById(R.id.ll_forbid_click);
            ToeflApp.assertOnScreen(cover);
            assertEquals(speaking.findViewById(R.id.vp).getHeight(), cover.getHeight());
        }
        Thread.sleep(1100);
    }
}
