package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.video.view.AllVideoCourseActivity;
import com.alnoria.toefl.module.video.view.VideoCourseActivity;
import com.alnoria.toefl.module.video.view.VideoListDetailActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job: browse the video-course catalogue from the home page's "more", open a course, one of its
 * parts and a lesson, which the CC player streams from the stand-in server; the lesson then counts
 * as watched.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

    @Test
    public void catalogueCourseLessonPlays() throws Exception {
        VideoListDetailActivity lessons = openPart(login());
        RecyclerView list = lessons.findViewById(R.id.rv_content);
        assertTrue(ToeflApp.texts(lessons.getWindow().getDecorView()).contains("听力场景词汇"));
        String url = System.getProperty("cc.host") + "/file/YOUR_CC_USER_ID/cc1101.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        showSurface(lessons);
        ToeflApp.tap(list.getChildAt(1).findViewById(R.id.video_body));
        ToeflApp.waitUntil("the lesson to play", 10000, () -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
        assertTrue(((TextView) lessons.findViewById(R.id.already_watch)).getText().toString().contains("1"));
    }

    /** Home "more" > the catalogue > the first course > its first part: the part's lesson list, laid out. */
    static VideoListDetailActivity openPart(HomePageActivity home) {
        ToeflApp.tap(home.findViewById(R.id.more));
        AllVideoCourseActivity all = ToeflApp.launch(AllVideoCourseActivity.class, ToeflApp.waitForStart(AllVideoCourseActivity.class, 5000));
        GridView grid = all.findViewById(R.id.rv_content);
        ToeflApp.waitUntil("the catalogue", 10000, () -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        VideoCourseActivity course = ToeflApp.launch(VideoCourseActivity.class, ToeflApp.waitForStart(VideoCourseActivity.class, 5000));
        RecyclerView parts = course.findViewById(R.id.rvToDoList);
        ToeflApp.waitUntil("the course's parts", 10000, () -> parts.getAdapter().getItemCount() == 3);
        layout(course);
        ToeflApp.tap(parts.getChildAt(1).findViewById(R.id.video_img));

        VideoListDetailActivity lessons = ToeflApp.launch(VideoListDetailActivity.class, ToeflApp.waitForStart(VideoListDetailActivity.class, 5000));
        RecyclerView list = lessons.findViewById(R.id.rv_content);
        ToeflApp.waitUntil("the part's lessons", 10000, () -> list.getAdapter().getItemCount() == 5);
        layout(lessons);
        return lessons;
    }

    static HomePageActivity login() throws Exception {
        ToeflApp.startServer();
        System.setProperty("cc.host", Urls.BASE_URL);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(ToeflApp.PHONE);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(ToeflApp.PASSWORD);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        return ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 10000));
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 2000);
        ToeflApp.idle();
    }

    /** The display gives the player's surface, as a device does once the view shows. */
    static void showSurface(Activity activity) {
        SurfaceView surface = activity.findViewById(R.id.xm_vv_sp);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }
}
