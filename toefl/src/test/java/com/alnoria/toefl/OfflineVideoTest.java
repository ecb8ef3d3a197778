/*
 * Two tests cover offline video. The first downloads a part's three lessons through
 * DownloadService and plays one from the part's list. It then finds the course in the video cache,
 * plays a lesson from its file and deletes the course. The second checks that the service can be
 * told its task was removed and then destroyed. The service is created directly and registered for
 * bindService, so the screens that bind it get its real binder. The start intent the download
 * screen sends is taken from the started-services queue and delivered by hand. A ShadowMediaPlayer
 * create listener captures each new player, so its state and data source can be checked.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.video.view.CCPlayerActivity;
import com.alnoria.toefl.module.video.view.VideoListDetailActivity;
import com.alnoria.toefl.module.videocache.service.DownloadService;
import com.alnoria.toefl.module.videocache.view.DownloadedDetailActivity;
import com.alnoria.toefl.module.videocache.view.DownloadedEditActivity;
import com.alnoria.toefl.module.videocache.view.VideoDownloadActivity;
import com.alnoria.toefl.module.videocache.view.VideoManageActivity;
import com.alnoria.toefl.view.global.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Jobs: download a part's lessons for offline viewing (the CC downloader fetches them from the
 * stand-in server) and watch one from the part's list, now from its cached copy; then in the
 * personal centre's video cache find them under the finished tab, watch one from its local file
 * and delete the course's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideoTest {

    @Test
    public void downloadPartThenWatchOffline() throws Exception {
        HomePageActivity home = VideoCourseTest.login();
        VideoListDetailActivity lessons = VideoCourseTest.openPart(home);
        // Android's part: the service that the screens bind and start, storage and its permission
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Binding the service's component now returns this instance's binder, so the screens and
        // the test share one DownloadService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // External storage is given 100000 blocks with 50000 free and 50000 available, so that a
        // free-space reading has room to report.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        ToeflApp.tap(lessons.findViewById(R.id.offline_video));
        VideoDownloadActivity download = ToeflApp.launch(VideoDownloadActivity.class, ToeflApp.waitForStart(VideoDownloadActivity.class, 5000));
        ToeflApp.tap(download.findViewById(R.id.select_all));
        ToeflApp.tap(download.findViewById(R.id.download));
        Intent start;
        // getNextStartedService removes each intent it returns. The loop discards earlier starts
        // until it reaches the one that carries the lessons list extra.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start != null && !start.hasExtra("lessionsDetailForAppBeenList"));
        // Robolectric only records startService, so the download is run by calling onStartCommand
        // directly.
        service.onStartCommand(start, 0, 1);
        File[] files = new File[3];
        // The files are named from the index: for i = 0 the name is cc1101.mp4, and for i = 2 it
        // is cc1103.mp4.
        for (int i = 0; i < 3; i++) files[i] = new File(Constant.VIDEO_DOWNLOAD_PATH, "cc110" + (i + 1) + ".mp4");
        // Each file must reach its own exact length, so a cut-off or swapped download fails.
        ToeflApp.waitUntil("the three lessons downloaded", 10000, () -> files[0].length() == 48000 && files[1].length() == 52000 && files[2].length() == 61000);

        // the part's list now plays a downloaded lesson from its cached copy
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A lambda cannot assign a local variable, so the captured player is kept in a one-element
        // array.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Layout gives the lessons list its child rows, and a shown surface lets the player start.
        // Child 2 is the third row.
        VideoCourseTest.layout(lessons);
        VideoCourseTest.showSurface(lessons);
        ToeflApp.tap(((RecyclerView) lessons.findViewById(R.id.rv_content)).getChildAt(2).findViewById(R.id.video_body));
        ToeflApp.waitUntil("the cached copy to play", 5000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        // The data source must differ from the remote URL built from the cc.host property, which
        // shows the player used the cached copy rather than streaming.
        assertNotEquals(DataSource.toDataSource(System.getProperty("cc.host") + "/file/YOUR_CC_USER_ID/cc1102.mp4"), player[0].getDataSource());

        ToeflApp.tap(home.findViewById(R.id.layout_video_cache));
        VideoManageActivity manage = ToeflApp.launch(VideoManageActivity.class, ToeflApp.waitForStart(VideoManageActivity.class, 5000));
        RecyclerView courses = manage.findViewById(R.id.downloaded_list);
        // One course is expected, because all three lessons belong to the same part.
        ToeflApp.waitUntil("the downloaded course", 5000, () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 1);
        VideoCourseTest.layout(manage);
        assertTrue(ToeflApp.texts(courses).contains("托福听力入门"));
        ToeflApp.tap(courses.getChildAt(0).findViewById(R.id.item));

        DownloadedDetailActivity detail = ToeflApp.launch(DownloadedDetailActivity.class, ToeflApp.waitForStart(DownloadedDetailActivity.class, 5000));
        RecyclerView videos = detail.findViewById(R.id.edit_list);
        VideoCourseTest.layout(detail);
        // The detail list holds all three downloaded lessons.
        assertEquals(3, videos.getAdapter().getItemCount());
        ToeflApp.tap(videos.getChildAt(0).findViewById(R.id.item));
        Intent play = ToeflApp.waitForStart(CCPlayerActivity.class, 10000);
        String path = play.getStringExtra("path");
        // The captured player is cleared so the next wait sees the new player screen's player, not
        // the list's earlier one.
        player[0] = null;
        CCPlayerActivity local = ToeflApp.launch(CCPlayerActivity.class, play);
        VideoCourseTest.showSurface(local);
        ToeflApp.waitUntil("the local copy to play", 5000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        // The path extra points at the first lesson's file, whose 48000 bytes match the first
        // downloaded file.
        assertEquals(48000, new File(path).length());

        // edit the finished tab: select the course, delete it, leave the editor
        ToeflApp.tap(manage.getWindow().getDecorView().findViewById(R.id.right_btn));
        // The right-hand button on the cache screen opens the editor.
        Intent editing = ToeflApp.waitForStart(DownloadedEditActivity.class, 5000);
        DownloadedEditActivity edit = ToeflApp.launch(DownloadedEditActivity.class, editing);
        VideoCourseTest.layout(edit);
        ToeflApp.tap(((RecyclerView) edit.findViewById(R.id.edit_list)).getChildAt(0).findViewById(R.id.item));
        ToeflApp.tap(edit.findViewById(R.id.delete));
        LabelPlanTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.confirm));
        ToeflApp.tap(edit.getWindow().getDecorView().findViewById(R.id.right_btn));
        // Robolectric does not pass the editor's result back by itself, so the cache screen
        // receives it by hand before it refreshes.
        shadowOf(manage).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ToeflApp.idle();
        assertEquals(0, courses.getAdapter().getItemCount());
        // The deletion removes the course's row and its three files on disk.
        assertTrue(!files[0].exists() && !files[1].exists() && !files[2].exists());
    }

    /** The app swiped away from the recent tasks while the download service runs, then the service stopping: no crash. */
    @Test
    public void downloadServiceStopsAfterTheTaskIsRemoved() {
        // The test passes if neither onTaskRemoved nor the onDestroy that follows throws.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onTaskRemoved(new Intent());
        service.onDestroy();
    }
}
