package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;

import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.quasator.player.CCPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Job: a teacher's explanation video, reached from an exercise (the hub's integrated writing
 * question, whose menu's 名师讲解 hands the CC player the question's video id), streams from the
 * stand-in server's video host and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplanationVideoTest {

    @Test
    public void explanationOfAnExercisePlays() throws Exception {
        Shopper.signIn("13700000151");
        ZhxzpgActivity write = IntegratedWritingPracticeTest.openFirstQuestion(IntegratedWritingPracticeTest.openList());
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_iv_right)); // the menu
        ToeflApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_mingshi)); // 名师讲解
        plays(ToeflApp.waitForStart(CCPlayerActivity.class, 10000), "ccx302");
    }

    /** A playing video, left for another screen and come back to, goes on from where it was at the play button, not from the start. */
    @Test
    public void aVideoLeftAndCameBackToGoesOnWhereItWas() throws Exception {
        Shopper.signIn("13700000361");
        ActivityController<CCPlayerActivity> video = plays(new Intent().putExtra("mId1", "ccx302"), "ccx302");
        CCPlayer player = video.get().findViewById(R.id.xm_vv_sp);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        int position = player.getCurrentPosition();
        assertTrue(position >= 20000);
        video.pause().resume();
        ToeflApp.tap(video.get().findViewById(R.id.xm_rl_vv_iv_play));
        ToeflApp.waitUntil("the video to go on", 5000, player::isPlaying);
        assertTrue(player.getCurrentPosition() >= position);
    }

    /**
     * A video watched on in full screen, left and come back to (its surface destroyed and made again, as a device does),
     * goes on at the play button from where it was, not from where full screen began nor from the start.
     */
    @Test
    public void aFullScreenVideoLeftAndCameBackToGoesOnWhereItWas() throws Exception {
        Shopper.signIn("13700000363");
        ActivityController<CCPlayerActivity> video = plays(new Intent().putExtra("mId1", "ccx302"), "ccx302");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ToeflApp.tap(video.get().findViewById(R.id.flex_screen));
        VideoCourseTest.showSurface(video.get());
        CCPlayer player = video.get().findViewById(R.id.xm_vv_sp);
        ToeflApp.waitUntil("the video to go on in full screen", 5000, player::isPlaying);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        int position = player.getCurrentPosition();
        assertTrue(position >= 40000);
        video.pause().stop();
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(player.getHolder());
        }
        video.restart().start().resume();
        VideoCourseTest.showSurface(video.get());
        ToeflApp.tap(video.get().findViewById(R.id.xm_rl_vv_iv_play));
        ToeflApp.waitUntil("the video to go on", 5000, player::isPlaying);
        assertTrue(player.getCurrentPosition() >= position);
    }

    /** Opens the CC player (on Wi-Fi) with the intent that a screen sent: the video host serves the video it names, and it plays. */
    static ActivityController<CCPlayerActivity> plays(Intent intent, String videoId) throws Exception {
        assertEquals(videoId, intent.getStringExtra("mId1"));
        String url = System.getProperty("cc.host") + "/file/YOUR_CC_USER_ID/" + videoId + ".mp4";
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ActivityController<CCPlayerActivity> controller = Robolectric.buildActivity(CCPlayerActivity.class, intent).setup();
        CCPlayerActivity video = controller.get();
        VideoCourseTest.showSurface(video);
        ToeflApp.tap(video.findViewById(R.id.video_play));
        ToeflApp.waitUntil("the video to play", 5000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        return controller;
    }
}
