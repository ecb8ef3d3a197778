package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.MainActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterDetailActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterListActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterMainActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterReportActivity;
import com.alnoria.toefl.view.activities.retell.RetellDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Follow-read and retell, from the hub's Basic tab: a follow-read or a retell unit's sentences are each recorded,
 * scored by the evaluator from the recording and the sentence, and the unit's report shows the
 * share of sentences passed; a score that comes after the page was turned stays with the sentence recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAfterTest {
    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void followReadScoredAndReported() throws Exception {
        readUnit(R.id.il_basis_3, ReadAfterDetailActivity.class);
    }

    @Test
    public void retellScoredAndReported() throws Exception {
        readUnit(R.id.il_basis_4, RetellDetail.class);
    }

    /** Under a locale whose decimal separator is a comma, the report still opens and reads 50%. */
    @Test
    @Config(qualifiers = "+de")
    public void followReadReportedUnderACommaLocale() throws Exception {
        readUnit(R.id.il_basis_3, ReadAfterDetailActivity.class);
    }

    @Test
    public void followReadSubmitRefused() throws Exception {
        submitRefused(R.id.il_basis_3, ReadAfterDetailActivity.class);
    }

    @Test
    public void retellSubmitRefused() throws Exception {
        submitRefused(R.id.il_basis_4, RetellDetail.class);
    }

    @Test
    public void followReadTappedEarlyThenPageTurnedWhileScoring() throws Exception {
        ActivityController<ReadAfterDetailActivity> reading = Robolectric.buildActivity(ReadAfterDetailActivity.class, openUnit(R.id.il_basis_3)).create();
        // the record button tapped as the screen opens, before its sentences came, does nothing
        reading.get().findViewById(R.id.iv_recording).performClick();
        pageTurnedWhileScoring(reading.start().postCreate(null).resume().visible().get());
    }

    @Test
    public void retellPageTurnedWhileScoring() throws Exception {
        pageTurnedWhileScoring(ToeflApp.launch(RetellDetail.class, openUnit(R.id.il_basis_4)));
    }

    /**
     * Logs in and opens the hub's Basic tile (跟读 or 复述): the units' grid, where the second unit is locked
     * until the first is passed; the first unit's audio is downloaded and its sentence list opens the
     * reading; the first sentence is read in full, the second only half, and the report shows 50%.
     */
    private static void readUnit(int tile, Class<? extends FragmentActivity> type) throws Exception {
        FragmentActivity reading = ToeflApp.launch(type, openUnit(tile));
        final ViewPager pages = reading.findViewById(R.id.vp);
        ToeflApp.waitUntil("the sentences", 10000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);

        record(reading, 0, 3 * 32000);
        pages.setCurrentItem(1);
        record(reading, 1, 3 * 32000 / 2);
        ToeflApp.tap(reading.findViewById(R.id.tv_submit));

        ReadAfterReportActivity report = ToeflApp.launch(ReadAfterReportActivity.class, ToeflApp.waitForStart(ReadAfterReportActivity.class, 10000));
        assertTrue(ToeflApp.texts(report.getWindow().getDecorView()).toString(), ToeflApp.texts(report.getWindow().getDecorView()).contains("50%"));
    }

    /** Scores that the server refuses (a unit it no longer has): the wait closes, the user is told, the reading stays. */
    private static void submitRefused(int tile, Class<? extends FragmentActivity> type) throws Exception {
        Intent open = openUnit(tile);
        RetellEntity unit = (RetellEntity) open.getSerializableExtra("readInfo");
        unit.setGroup_id(-1);
        FragmentActivity reading = ToeflApp.launch(type, open.putExtra("readInfo", unit));
        final ViewPager pages = reading.findViewById(R.id.vp);
        ToeflApp.waitUntil("the sentences", 10000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        ToeflApp.tap(reading.findViewById(R.id.tv_submit));
        ToeflApp.waitUntil("the refusal", 10000, () -> "提交失败，请稍候重试".equals(ToeflApp.latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reading.isFinishing());
    }

    /** The first sentence read in full and the page turned as the recording stops: its score shows on the first page only. */
    private static void pageTurnedWhileScoring(FragmentActivity reading) throws Exception {
        final ViewPager pages = reading.findViewById(R.id.vp);
        ToeflApp.waitUntil("the sentences", 10000, () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        speak(reading, 3 * 32000);
        reading.findViewById(R.id.iv_recording).performClick();
        pages.setCurrentItem(1);
        final View first = reading.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_toast);
        ToeflApp.waitUntil("the first sentence's score", 10000, () -> first.getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, reading.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.iv_toast).getVisibility());
    }

    /** Opens the first unit's first sentence of the hub's Basic tile, its units' grid checked on the way; the reading screen's intent. */
    private static Intent openUnit(int tile) throws Exception {
        ShadowStatFs.registerStats(FileOperate.getParentDirectory(), 100000, 50000, 50000);
        // the model audio plays for 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        HubTest.logIn(ToeflApp.PHONE, ToeflApp.PASSWORD);
        MainActivity hub = HubTest.openHub();
        ToeflApp.tap(hub.findViewById(R.id.rl2));
        ToeflApp.tap(hub.getSupportFragmentManager().getFragments().get(1).getView().findViewById(tile));
        ReadAfterMainActivity main = ToeflApp.launch(ReadAfterMainActivity.class, shadowOf(hub).getNextStartedActivity());
        final GridView units = main.findViewById(R.id.vocabulary_main_listview);
        ToeflApp.waitUntil("the units", 10000, () -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        units.performItemClick(null, 1, 0);
        assertTrue(ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("前一单元通过率90%才能解锁当前单元"));

        ToeflApp.tap(units.getAdapter().getView(0, null, units).findViewById(R.id.ll_bg));
        final RetellEntity unit = (RetellEntity) units.getAdapter().getItem(0);
        ToeflApp.waitUntil("the unit's audio", 10000, () -> ToolsPreferences.getPreferences(0, unit.getZip_url() + "state", 0) == 3);
        units.performItemClick(null, 0, 0);
        ReadAfterListActivity list = ToeflApp.launch(ReadAfterListActivity.class, shadowOf(main).getNextStartedActivity());
        final ListView sentences = list.findViewById(R.id.lv);
        ToeflApp.waitUntil("the sentences", 10000, () -> sentences.getAdapter() != null && sentences.getAdapter().getCount() == 2);
        sentences.performItemClick(null, 0, 0);
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /** Records 3 s, a voice for the given bytes and then silence, on the current page; waits for its score. */
    private static void record(FragmentActivity readAfter, int page, final int voiced) throws Exception {
        speak(readAfter, voiced);
        ToeflApp.tap(readAfter.findViewById(R.id.iv_recording));
        final View scored = readAfter.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.iv_toast);
        ToeflApp.waitUntil("the score", 10000, () -> scored.getVisibility() == View.VISIBLE);
    }

    /** Starts recording and speaks 3 s, a voice for the given bytes and then silence, into the microphone; the recording still runs. */
    private static void speak(FragmentActivity readAfter, final int voiced) throws Exception {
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
        if (readAfter instanceof ReadAfterDetailActivity) {
            // while it records, the follow-read screen's cover takes the taps meant for the page
            View cover = readAfter.findViewById(R.id.ll_forbid_click);
            ToeflApp.assertOnScreen(cover);
            assertEquals(readAfter.findViewById(R.id.vp).getHeight(), cover.getHeight());
        }
        Thread.sleep(1100);
    }
}
