/*
 * Logs in and opens the live-class and replay lists from the home page's "all". It books one
 * upcoming class with its row button and then cancels it with the same button. It then switches to
 * the replay tab, searches replays and checks a refused empty search. Reopening search shows the
 * earlier term in the history. names and button read the list adapters directly, so rows need not
 * be on screen.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.view.PlayBackListActivity;
import com.alnoria.toefl.module.playback.view.PlayBackSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: from the home page's "all" open the live classes and replays: book a class to come and
 * cancel it, see the finished classes under replays, search the replays and find the search kept
 * in the local history; an empty search is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {

    @Test
    public void bookCancelReplaysAndSearch() throws Exception {
        PlayBackListActivity lists = openLists(VideoCourseTest.login());
        ViewPager pager = lists.findViewById(R.id.viewpager);
        ListView lives = pager.getChildAt(0).findViewById(R.id.playback_listView);
        // Six classes, counted without section titles, are expected in the live list.
        assertEquals(6, names(lives).size());
        // If the class is missing, indexOf gives -1, and button then throws "no row -1" instead of
        // tapping a wrong row.
        int row = names(lives).indexOf("综合口语模考");
        // One button toggles: the first tap books the class and the second cancels it, each
        // confirmed by its toast.
        ToeflApp.tap(button(lives, row));
        ToeflApp.waitUntil("the booking", 5000, () -> "book success".equals(ToeflApp.latestToast()));
        ToeflApp.tap(button(lives, row));
        ToeflApp.waitUntil("the cancellation", 5000, () -> "book cancle".equals(ToeflApp.latestToast()));

        pager.setCurrentItem(1);
        // The layout after switching pages lets the second page's list exist before it is looked
        // up.
        VideoCourseTest.layout(lists);
        ListView replays = pager.getChildAt(1).findViewById(R.id.playback_listView);
        ToeflApp.waitUntil("the replays", 10000, () -> names(replays).size() == 3);
        assertTrue(names(replays).contains("听力讲座精讲"));

        ToeflApp.tap(lists.getWindow().getDecorView().findViewById(R.id.right_btn));
        // A controller is kept so that this search screen can be destroyed before search opens
        // again.
        ActivityController<PlayBackSearchActivity> search = Robolectric.buildActivity(PlayBackSearchActivity.class,
                ToeflApp.waitForStart(PlayBackSearchActivity.class, 5000)).setup();
        // With the input still empty, the search is refused with a toast and no request is sent.
        ToeflApp.tap(search.get().findViewById(R.id.search_button));
        assertEquals("请输入搜索内容", ToeflApp.latestToast());
        ((EditText) search.get().findViewById(R.id.search_input)).setText("听力");
        ToeflApp.tap(search.get().findViewById(R.id.search_button));
        ListView found = search.get().findViewById(R.id.playback_listView);
        ToeflApp.waitUntil("the search result", 10000, () -> names(found).size() == 1);
        assertEquals("听力讲座精讲", names(found).get(0));
        // Destroying this screen makes the next search a fresh launch, which has to read the
        // history kept from this search.
        search.pause().stop().destroy();

        ToeflApp.tap(lists.getWindow().getDecorView().findViewById(R.id.right_btn));
        PlayBackSearchActivity again = ToeflApp.launch(PlayBackSearchActivity.class, ToeflApp.waitForStart(PlayBackSearchActivity.class, 5000));
        // The history area has to hold the term searched earlier.
        assertTrue(ToeflApp.texts(again.findViewById(R.id.course_type)).contains("听力"));
    }

    /** Home "all" > the live classes and replays, the live classes loaded. */
    static PlayBackListActivity openLists(HomePageActivity home) {
        ToeflApp.tap(home.findViewById(R.id.tv_all));
        PlayBackListActivity lists = ToeflApp.launch(PlayBackListActivity.class, ToeflApp.waitForStart(PlayBackListActivity.class, 5000));
        VideoCourseTest.layout(lists);
        ListView lives = ((ViewPager) lists.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.playback_listView);
        ToeflApp.waitUntil("the live classes", 10000, () -> names(lives).contains("综合口语模考"));
        return lists;
    }

    /** The class names of a list's rows (section titles left out). */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // A null adapter ends the loop at once, giving an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only the live-class and replay item types carry names; any other item, such as a
            // section title, gives null and is skipped.
            String name = item instanceof LiveCastResp.ResultsBean ? ((LiveCastResp.ResultsBean) item).getName()
                    : item instanceof PlayBackListResp.ResultsBean ? ((PlayBackListResp.ResultsBean) item).getName() : null;
            if (name != null) out.add(name);
        }
        return out;
    }

    /** The book/play button of the row of the n-th class. */
    static View button(ListView list, int n) {
        // seen counts only rows of view type 0, taken as class rows, so n is zero-based among
        // classes. For types [1, 0, 0] and n = 1, seen reaches 1 at i = 2, so row 2 is used.
        for (int i = 0, seen = -1; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0 && ++seen == n) {
                // getView with no view to reuse builds a new row from the adapter, and its button
                // is returned.
                return list.getAdapter().getView(i, null, list).findViewById(R.id.btn_home_live);
            }
        }
        // Reached when n is negative or beyond the number of class rows.
        throw new AssertionError("no row " + n);
    }
}
