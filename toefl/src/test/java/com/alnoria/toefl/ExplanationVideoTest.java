package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alnoria.toefl.view.activities.CCPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job: a teacher's explanation video, opened as the exercise screens open it (the CC video id as
 * "mId1"), streams from the stand-in server's video host and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplanationVideoTest {

    @Test
    public void explanationStreamsFromServer() throws Exception {
        VideoCourseTest.login();
        String url = System.getProperty("cc.host") + "/file/YOUR_CC_USER_ID/ccx301.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        CCPlayerActivity video = ToeflApp.launch(CCPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CCPlayerActivity.class).putExtra("mId1", "ccx301"));
        VideoCourseTest.showSurface(video);
        ToeflApp.tap(video.findViewById(R.id.video_play));
        ToeflApp.waitUntil("the explanation to play", 5000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
    }
}
