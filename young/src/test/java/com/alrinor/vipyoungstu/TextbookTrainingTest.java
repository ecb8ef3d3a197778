/*
 * Drives 1v1 textbook training from the home tabs. The second page of the home pager lists
 * courses, and a course opens OneToOneGroupActivity with its unit's lesson groups. A group opens
 * OneToOneTopicActivity with two exercises, and finishing them starts OneToOneResultActivity. The
 * group screen stays alive meanwhile, so the test returns to it, picks Unit 2 from the title's
 * popup, and relaunches it from the same intent to check the pick was kept. Storage and audio
 * permissions are granted in setUp so the app's permission checks pass.
 */
package com.alrinor.vipyoungstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrinor.vipyoungstu.ui.main.MainActivity;
import com.alrinor.vipyoungstu.ui.one_to_one.result.OneToOneResultActivity;
import com.alrinor.vipyoungstu.ui.one_to_one.topic.OneToOneTopicActivity;
import com.alrinor.vipyoungstu.ui.one_to_one.topic_group.OneToOneGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** Job: 1v1 textbook training — a course, a lesson group of its unit, the group's exercises, the group result; the unit picked last is remembered. */
@RunWith(RobolectricTestRunner.class)
public class TextbookTrainingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = YoungApp.startServer();
        // Granted on the shadow application before any activity launches, so every screen in the
        // test sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void doAGroupSeeItsResultAndKeepTheUnitPicked() {
        MainActivity main = VocabularyPlanTest.logInOneToOne();
        ((ViewPager) main.findViewById(R.id.fragment_one_to_one_home_vp)).setCurrentItem(1);
        RecyclerView courses = main.findViewById(R.id.one_to_one_study_rv);
        HomeworkTest.waitRunning("the courses", () -> YoungApp.texts(courses).contains("少儿英语教材"));
        YoungApp.assertOnScreen(courses.getChildAt(0));
        YoungApp.tap(courses.getChildAt(0));
        // Kept so the same intent can reopen the group screen after Unit 2 is picked.
        Intent open = YoungApp.waitForStart(OneToOneGroupActivity.class, 5000);
        OneToOneGroupActivity groups = YoungApp.launch(OneToOneGroupActivity.class, open);
        HomeworkTest.waitRunning("the groups", () -> group(groups, "单词一") != null);
        assertEquals("Unit 1 Hello", ((TextView) groups.findViewById(R.id.title_name)).getText().toString());

        YoungApp.assertOnScreen(groups.findViewById(R.id.title_name), group(groups, "单词一"));
        YoungApp.tap(group(groups, "单词一"));
        // Built through a controller rather than launch() so it can be paused, stopped and
        // destroyed before the result screen opens.
        ActivityController<OneToOneTopicActivity> exercise = Robolectric.buildActivity(OneToOneTopicActivity.class,
                YoungApp.waitForStart(OneToOneTopicActivity.class, 5000)).setup();
        ViewPager pages = exercise.get().findViewById(R.id.evaluation_topics_view_page);
        // Two pages are expected, one per entry in picks.
        HomeworkTest.waitRunning("the exercises", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        String[] picks = {"你好", "谢谢"};
        for (int i = 0; i < picks.length; i++) {
            final int index = i;
            // The pager moves on by itself after a choice, so each step waits until page i is
            // current and its view exists.
            HomeworkTest.waitRunning("exercise " + (i + 1), () -> pages.getCurrentItem() == index && HomeworkTest.page(pages, index) != null);
            YoungApp.assertOnScreen(exercise.get().findViewById(R.id.evaluation_topics_paus));
            // The result below expects one of the two picks right and one wrong: 50.0% and a
            // single wrong topic.
            HomeworkTest.choose(HomeworkTest.page(pages, i), picks[i]);
        }
        // The result intent is caught first; only then is the exercise screen torn down and the
        // result screen launched from that intent.
        Intent resultIntent = HomeworkTest.waitForStartPlaying(OneToOneResultActivity.class);
        exercise.pause().stop().destroy();
        OneToOneResultActivity result = YoungApp.launch(OneToOneResultActivity.class, resultIntent);
        assertTrue(YoungApp.texts(result.getWindow().getDecorView()).toString(), YoungApp.texts(result.findViewById(R.id.result_right_num)).get(0).contains("50.0%"));
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.result_wrong_topic_rv)).getAdapter().getItemCount());
        YoungApp.assertOnScreen(result.findViewById(R.id.result_pass_status), result.findViewById(R.id.result_page_btn_left), result.findViewById(R.id.result_page_btn_right));

        // The unit picker: Unit 2, which the next visit opens with.
        YoungApp.tap(groups.findViewById(R.id.title_name));
        // The unit list is found in the latest PopupWindow the shadow application recorded, which
        // is the one the title tap opened.
        ViewGroup units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_one_to_one_group_list);
        // Child 1 is the second unit in the list, so the groups switch to Unit 2's.
        YoungApp.tap(units.getChildAt(1));
        HomeworkTest.waitRunning("Unit 2's groups", () -> group(groups, "颜色") != null);
        // The relaunch uses the first intent, which opened Unit 1's course; showing Unit 2 means
        // the pick was kept beyond the first activity.
        OneToOneGroupActivity again = YoungApp.launch(OneToOneGroupActivity.class, open);
        HomeworkTest.waitRunning("the remembered unit", () -> group(again, "颜色") != null);
        assertEquals("Unit 2 Colours", ((TextView) again.findViewById(R.id.title_name)).getText().toString());
    }

    /** The lesson group's tile with this name, once shown. */
    private static View group(OneToOneGroupActivity groups, String name) {
        // Each section of the content holds one RecyclerView of tiles; the search goes section by
        // section, then tile by tile.
        ViewGroup sections = groups.findViewById(R.id.one_to_one_froup_topic_content);
        for (int s = 0; s < sections.getChildCount(); s++) {
            RecyclerView tiles = sections.getChildAt(s).findViewById(R.id.item_one_to_one_group_topic_rv);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                // Returns the first tile whose texts contain the name; texts() skips invisible
                // views, so a hidden tile never matches.
                if (YoungApp.texts(tiles.getChildAt(i)).contains(name)) return tiles.getChildAt(i);
            }
        }
        // null means the tile is not shown yet, which the callers' waits poll on.
        return null;
    }
}
