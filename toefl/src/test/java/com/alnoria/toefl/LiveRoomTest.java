/*
 * Drives the live and replay lists after login through Robolectric. The first test opens the live
 * page, taps a named class to reach the player room, and sends a chat line that must appear as the
 * chat's only row. It then switches to the replay page, where an unbought plan's replay raises a
 * dialog and a free replay opens the replay screen, which starts once its status control is
 * tapped. Rows are found by name through LiveClassesTest helpers. Each wait names what it waits
 * for and gives up after its millisecond limit. The second test builds the replay screen through
 * an ActivityController, so it can pause and resume it before the tap.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoria.toefl.module.livecast.view.PlayerActivity;
import com.alnoria.toefl.module.playback.view.PlayBackActivity;
import com.alnoria.toefl.module.playback.view.PlayBackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: attend the class that is live now (the room is joined and a public chat message sent shows
 * in the chat), then watch a free replay (it plays, with blank video); a replay of an unbought
 * plan offers the plan instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void joinLiveChatThenWatchReplay() throws Exception {
        PlayBackListActivity lists = LiveClassesTest.openLists(VideoCourseTest.login());
        ViewPager pager = lists.findViewById(R.id.viewpager);
        // Pager child 0 is taken as the live page. This relies on the children being in page
        // order, as page 1 is later for replays.
        ListView lives = pager.getChildAt(0).findViewById(R.id.playback_listView);
        ToeflApp.tap(LiveClassesTest.button(lives, LiveClassesTest.names(lives).indexOf("阅读长难句")));
        // waitForStart hands back the Intent the list fired, and launch builds the room from it,
        // so the room gets whatever extras the list put in.
        PlayerActivity room = ToeflApp.launch(PlayerActivity.class, ToeflApp.waitForStart(PlayerActivity.class, 10000));
        // Lets pending posted work finish before typing, so the room is ready to send.
        ToeflApp.idle();
        ((EditText) room.findViewById(R.id.chat_edittext)).setText("老师好");
        ToeflApp.tap(room.findViewById(R.id.chat_sendmsg));
        ListView chat = room.findViewById(R.id.chat_context_listview);
        // The chat starts empty, so a count of exactly one means this message and nothing else
        // arrived.
        ToeflApp.waitUntil("the chat message", 5000, () -> chat.getAdapter().getCount() == 1);
        // Each chat item is a String array whose element 1 holds the message text.
        assertEquals("老师好", ((String[]) chat.getAdapter().getItem(0))[1]);
        // The room is closed so that the lists screen is the one driven from here on.
        room.finish();

        pager.setCurrentItem(1);
        // Laying out after the page change makes page 1's child exist before getChildAt(1) reads
        // it.
        VideoCourseTest.layout(lists);
        ListView replays = pager.getChildAt(1).findViewById(R.id.playback_listView);
        // Waits until all three replays have loaded, so the indexOf lookups below find their rows.
        ToeflApp.waitUntil("the replays", 10000, () -> LiveClassesTest.names(replays).size() == 3);
        ToeflApp.tap(LiveClassesTest.button(replays, LiveClassesTest.names(replays).indexOf("写作高分句型")));
        ToeflApp.waitUntil("the plan offer", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The offer is dismissed so the next row's button can be tapped on the list.
        ShadowDialog.getLatestDialog().dismiss();

        ToeflApp.tap(LiveClassesTest.button(replays, LiveClassesTest.names(replays).indexOf("听力讲座精讲")));
        PlayBackActivity replay = ToeflApp.launch(PlayBackActivity.class, ToeflApp.waitForStart(PlayBackActivity.class, 10000));
        assertTrue(ToeflApp.texts(replay.getWindow().getDecorView()).contains("听力讲座精讲"));
        ToeflApp.idle();
        // The play status, video switch and hide controls and the landscape back and title must
        // all be on screen before play is tapped.
        ToeflApp.assertOnScreen(replay.findViewById(R.id.player_status), replay.findViewById(R.id.switch_video), replay.findViewById(R.id.hide_video),
                replay.findViewById(R.id.landscape_back), replay.findViewById(R.id.landscape_video_name));
        ToeflApp.tap(replay.findViewById(R.id.player_status));
        View spinner = replay.findViewById(R.id.progressbar);
        // The progress spinner going GONE is the sign that playback started.
        ToeflApp.waitUntil("the replay to start", 5000, () -> spinner.getVisibility() == View.GONE);
        assertNotNull(replay.findViewById(R.id.player_status));
    }

    /** A replay screen left and come back to before play is tapped still starts the replay on that tap. */
    @Test
    public void replayStartsAfterLeavingAndComingBack() throws Exception {
        PlayBackListActivity lists = LiveClassesTest.openLists(VideoCourseTest.login());
        ViewPager pager = lists.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        VideoCourseTest.layout(lists);
        ListView replays = pager.getChildAt(1).findViewById(R.id.playback_listView);
        ToeflApp.waitUntil("the replays", 10000, () -> LiveClassesTest.names(replays).size() == 3);
        ToeflApp.tap(LiveClassesTest.button(replays, LiveClassesTest.names(replays).indexOf("听力讲座精讲")));
        ActivityController<PlayBackActivity> replay = Robolectric.buildActivity(PlayBackActivity.class,
                ToeflApp.waitForStart(PlayBackActivity.class, 10000)).setup();
        ToeflApp.idle();
        // Pausing then resuming mimics leaving the screen and coming back before play is tapped.
        replay.pause().resume();
        ToeflApp.tap(replay.get().findViewById(R.id.player_status));
        View spinner = replay.get().findViewById(R.id.progressbar);
        ToeflApp.waitUntil("the replay to start", 5000, () -> spinner.getVisibility() == View.GONE);
    }
}
