package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alnoria.toefl.view.activities.coursereplay.CourseReplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job (not reached from the start, so opened directly): course replays by class category, the
 * code's placeholder — picking "周末强化班" shows the no-course panel, whose "course centre" only
 * answers with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseReplayTest {

    @Test
    public void categoriesAndPlaceholder() throws Exception {
        CourseReplayActivity replays = ToeflApp.launch(CourseReplayActivity.class, new Intent());
        assertTrue(ToeflApp.texts(replays.getWindow().getDecorView()).contains("课程回放"));
        ListView categories = replays.findViewById(R.id.xm_pg_lv);
        categories.performItemClick(null, 3, 3);
        ToeflApp.idle();
        View panel = replays.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_content);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ToeflApp.assertOnScreen(categories.getChildAt(3), panel.findViewById(R.id.tv_no_course), panel.findViewById(R.id.tv_go_course_center));
        ToeflApp.tap(panel.findViewById(R.id.tv_go_course_center));
        assertEquals("去课程中心查看", ToeflApp.latestToast());
    }
}
