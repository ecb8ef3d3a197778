package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterDetailActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterReportActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Row 15, opened as the exercise history opens a follow-read or a retell unit: each sentence is recorded,
 * scored by the evaluator from the recording and the sentence, and the unit's report shows the
 * share of sentences passed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAfterTest {
    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void followReadScoredAndReported() throws Exception {
        readUnit(ReadAfterDetailActivity.class, "readInfo", 1);
    }

    @Test
    public void retellScoredAndReported() throws Exception {
        readUnit(RetellDetail.class, DownloadManager.RETELL, 2);
    }

    /**
     * Logs in, downloads the unit's audio into the module's folder and opens the unit as the history
     * item does; the first sentence is read in full, the second only half, and the report shows 50%.
     */
    private static void readUnit(Class<? extends FragmentActivity> type, String folder, int moduleType) throws Exception {
        ToeflApp.startServer();
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        // the model audio plays for 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        ToeflApp.waitForStart(com.alnoria.toefl.module.home.view.HomePageActivity.class, 10000);

        String url = Urls.BASE_URL + "/files/readafter/901.zip";
        DownloadManager.getInstance(login).download(2, url, FileOperate.createAudioFolder(folder), null);
        final File audio = new File(FileOperate.createAudioFolder(folder + "/901"), "2.mp3");
        ToeflApp.waitUntil("the unit's audio", 10000, audio::isFile);
        RetellEntity unit = new RetellEntity();
        unit.setGroup_id(901);
        unit.setGroup_sequence_number("1");
        unit.setZip_url(url);
        FragmentActivity reading = ToeflApp.launch(type, new Intent().putExtra("readInfo", unit)
                .putExtra("Audio", audio.getParent()).putExtra("position", 0).putExtra("group_id", 901).putExtra("moduleType", moduleType)
                .putExtra("questions_id", 3).putExtra("from", 1).putExtra("OriginName", "跟读"));
        final ViewPager pages = reading.findViewById(R.id.vp);
        ToeflApp.waitUntil("the sentences", 10000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);

        record(reading, 0, 3 * 32000);
        pages.setCurrentItem(1);
        record(reading, 1, 3 * 32000 / 2);
        ToeflApp.tap(reading.findViewById(R.id.tv_submit));

        ReadAfterReportActivity report = ToeflApp.launch(ReadAfterReportActivity.class, ToeflApp.waitForStart(ReadAfterReportActivity.class, 10000));
        assertTrue(ToeflApp.texts(report.getWindow().getDecorView()).toString(), ToeflApp.texts(report.getWindow().getDecorView()).contains("50%"));
    }

    /** Records 3 s, a voice for the given bytes and then silence, on the current page; waits for its score. */
    private static void record(FragmentActivity readAfter, int page, final int voiced) throws Exception {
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
        ToeflApp.tap(readAfter.findViewById(R.id.iv_recording));
        ToeflApp.waitUntil("the recording", 5000, () -> read[0] == 3 * 32000);
        Thread.sleep(1100);
        ToeflApp.tap(readAfter.findViewById(R.id.iv_recording));
        final View scored = readAfter.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.iv_toast);
        ToeflApp.waitUntil("the score", 10000, () -> scored.getVisibility() == View.VISIBLE);
    }
}
