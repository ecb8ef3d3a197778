/*
 * Takes a plan's audio lesson from the list to playback under Robolectric. The test signs in,
 * opens the first of the five plans, switches to the audio tab and taps the first lesson. It then
 * feeds the start intent the app fired to AudioCourseService by hand, because Robolectric only
 * records started services. The service instance is created by the test and registered as the
 * binder for bindService, so the tab's bind reaches that same instance. ShadowMediaPlayer's
 * media-info provider decides playability: first every source has info, then none, which drives
 * the failure path.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alnoria.toefl.module.home.view.AllPlanActivity;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.plan.service.AudioCourseService;
import com.alnoria.toefl.utils.AudioUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Job: listen to a plan's audio lessons — the plan page's audio tab lists the lessons; a trial
 * lesson of a plan not joined yet is downloaded from the server and played by the background
 * service (Robolectric's media player).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioLessonTest {

    @Test
    public void planAudioLessonDownloadsAndPlays() throws Exception {
        HomePageActivity home = LabelPlanTest.signIn("13600080006");
        // Every data source reports a duration of 1900 ms and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1900, 0));
        // The permission is granted up front so that reading the downloaded file needs no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the service that the audio tab binds, as Android would create it
        ServiceController<AudioCourseService> service = Robolectric.buildService(AudioCourseService.class).create();
        // Any bindService for AudioCourseService gets this service's own onBind binder, which ties
        // the plan page to the service that startCommand drives later.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioCourseService.class), service.get().onBind(new Intent()));
        ToeflApp.tap(home.findViewById(R.id.btn_addplan));
        AllPlanActivity all = ToeflApp.launch(AllPlanActivity.class, ToeflApp.waitForStart(AllPlanActivity.class, 5000));
        final ListView plans = all.findViewById(R.id.all_listView);
        // The wait polls until the list holds all five plans; the first of them is then clicked
        // with no item view.
        ToeflApp.waitUntil("all plans", 10000, () -> plans.getAdapter().getCount() == 5);
        plans.performItemClick(null, 0, 0);

        NewPlanActivity plan = ToeflApp.launch(NewPlanActivity.class, ToeflApp.waitForStart(NewPlanActivity.class, 5000));
        ViewPager pages = plan.findViewById(R.id.view_pager);
        // The third page, at index 2, must be the audio tab before it is selected.
        assertEquals("音频", pages.getAdapter().getPageTitle(2).toString());
        pages.setCurrentItem(2);
        final RecyclerView lessons = plan.findViewById(R.id.rv_content);
        // The wait needs both lessons and a laid-out first holder, because the tap below needs
        // that holder's view.
        ToeflApp.waitUntil("the audio lessons", 10000, () -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2
                && lessons.findViewHolderForAdapterPosition(0) != null);
        ToeflApp.assertOnScreen(plan.findViewById(R.id.iv_previous), plan.findViewById(R.id.iv_play), plan.findViewById(R.id.iv_next),
                lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_audio));
        ToeflApp.tap(lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_audio));

        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        final Intent[] start = new Intent[1];
        ToeflApp.waitUntil("the downloaded lesson to be played", 10000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // getNextStartedService removes each intent it returns, so intents whose "option" is
            // not 1 are dropped while the loop looks for the play request.
            if (next != null && next.getIntExtra("option", 0) == 1) start[0] = next;
            return start[0] != null;
        });
        File lesson = new File(start[0].getStringExtra("path"));
        // A missing file has a length of 0, so a length above 44 means the download wrote data to
        // the path the intent names.
        assertTrue(lesson.length() > 44);

        // The play request is started with flags 0 and start id 1. The service's private
        // mediaPlayer field is then read by reflection to check that it is playing.
        service.withIntent(start[0]).startCommand(0, 1);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(service.get(), "mediaPlayer")).isPlaying());

        // a lesson file that the player cannot read: the user is told, the tab shows it stopped and
        // the next tap starts it afresh
        ToeflApp.tap(lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_audio));
        // The slot is cleared so the second wait cannot reuse the first play request.
        start[0] = null;
        ToeflApp.waitUntil("the lesson to be played again", 10000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getIntExtra("option", 0) == 1) start[0] = next;
            return start[0] != null;
        });
        // From now on no source has media info, so the shadow player cannot play the lesson file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        service.withIntent(start[0]).startCommand(0, 2);
        // idle runs the tasks that were posted, so the toast and the tab's state are updated
        // before the checks.
        ToeflApp.idle();
        assertEquals("当前音频不能播放,请重试", ToeflApp.latestToast());
        assertFalse(plan.findViewById(R.id.iv_play).isSelected());
        // The failure resets the shared AudioUtil.CURRENT_OPTION to 0, so the next tap starts the
        // lesson from scratch.
        assertEquals(0, AudioUtil.CURRENT_OPTION);
    }
}
