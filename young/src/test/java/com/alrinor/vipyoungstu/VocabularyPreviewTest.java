/*
 * Logs in as the 1v1 pupil, opens the preview of today's words and checks three words with their
 * meanings. It then taps the second row and checks that the player was given that word's audio
 * file from the server. setUp installs a media info provider on ShadowMediaPlayer that records
 * each data source the app sets, so the test sees what was played without real audio.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.alrinor.vipyoungstu.ui.customizing_study.preview.CustomizingStudyPreviewOldActivity;
import com.alrinor.vipyoungstu.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Job: preview today's vocabulary — the list of today's new words, a tap plays the word. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPreviewTest {

    private StubServer server;
    /**
     * Filled by the media info provider in the order the app sets data sources; each test instance
     * starts with an empty list.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Called for each data source the app sets; MediaInfo(300, 0) gives the shadow player a
        // 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysWordsAreListedAndATapPlaysOne() {
        MainActivity main = VocabularyPlanTest.logInOneToOne();
        HomeworkTest.waitRunning("the plan", () -> main.findViewById(R.id.customizing_study_preview_btn).isShown());
        YoungApp.tap(main.findViewById(R.id.customizing_study_preview_btn));
        CustomizingStudyPreviewOldActivity preview = YoungApp.launch(CustomizingStudyPreviewOldActivity.class,
                YoungApp.waitForStart(CustomizingStudyPreviewOldActivity.class, 5000));
        RecyclerView words = preview.findViewById(R.id.preview_rv);
        // One row per new word, three in all.
        HomeworkTest.waitRunning("the words", () -> words.getChildCount() == 3);
        List<String> texts = YoungApp.texts(words);
        assertTrue(texts.toString(), texts.containsAll(List.of("cat", "猫", "dog", "狗", "bird", "鸟")));

        YoungApp.tap(words.getChildAt(1));
        // The equality needs exactly one data source, the tapped word's file under the server's
        // /files path; any other play fails it.
        assertEquals(List.of(DataSource.toDataSource(server.baseUrl() + "/files/dog.wav")), played);
        // After the tap the row's voice view is in the selected state.
        assertTrue(words.getChildAt(1).findViewById(R.id.item_customizing_study_voice).isSelected());
    }
}
