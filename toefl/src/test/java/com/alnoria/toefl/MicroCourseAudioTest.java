package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.home.view.MicroCourseAudioActivity;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.AudioUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job: listen to micro-course audio. Nothing in the app hands the player a course's audios (the
 * course detail's sound action is empty), so the player is started directly with one audio that
 * the stand-in server serves: it is downloaded, kept, and played by the media service.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseAudioTest {

    @Test
    public void microCourseAudioDownloadsAndPlays() throws Exception {
        play("13600080008");
        assertTrue(MediaService.mediaPlayer.isPlaying());
    }

    /** A screen opened over the lesson (a plan's videos or audio lessons, the consultant) pauses it; the service keeps its player. */
    @Test
    public void anotherScreenPausesTheLesson() throws Exception {
        ServiceController<MediaService> service = play("13600080018");
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), MediaService.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        MediaService.pauseMediaServiceAudio(RuntimeEnvironment.getApplication());
        Intent pause;
        do {
            pause = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (pause != null && pause.getIntExtra("option", 0) != 2);
        assertNotNull("the pause is handed to the service", pause);
        service.withIntent(pause).startCommand(0, 2);
        assertFalse(MediaService.mediaPlayer.isPlaying());
    }

    /** An audio file that the player cannot read is handled as a player error: the player shows it stopped and the next tap loads it afresh. */
    @Test
    public void unreadableAudioStopsThePlayer() throws Exception {
        ServiceController<MediaService> service = play("13600080028");
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        service.startCommand(0, 2);
        ToeflApp.idle();
        assertEquals(0, AudioUtil.CURRENT_OPTION);
    }

    private static ServiceController<MediaService> play(String phone) throws Exception {
        LabelPlanTest.signIn(phone);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Course.Audio audio = new Course.Audio();
        audio.setId(21);
        audio.setTitle("让步句型");
        audio.setPlayUrl(Urls.BASE_URL + "/stubs/audio/course-2-21-1.wav");
        ArrayList<Course.Audio> audios = new ArrayList<>();
        audios.add(audio);
        ToeflApp.launch(MicroCourseAudioActivity.class, new Intent()
                .putExtra("courseId", 2).putExtra("audioId", 21).putParcelableArrayListExtra("audios", audios));

        final Intent[] start = new Intent[1];
        ToeflApp.waitUntil("the downloaded audio to be played", 10000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getIntExtra("option", 0) == 1) start[0] = next;
            return start[0] != null;
        });
        assertTrue(new File(start[0].getStringExtra("path")).length() > 44);
        return Robolectric.buildService(MediaService.class, start[0]).create().startCommand(0, 1);
    }
}
