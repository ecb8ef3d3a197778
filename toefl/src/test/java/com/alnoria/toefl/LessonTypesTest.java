package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alnoria.toefl.view.activities.mylessons.MyLessonsChooseActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job (not reached from the start, so opened directly): the lesson-type list of course products
 * comes from the server; a type opens its product orders.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTypesTest {

    @Test
    public void lessonTypesFromServer() throws Exception {
        VideoCourseTest.login();
        MyLessonsChooseActivity choose = ToeflApp.launch(MyLessonsChooseActivity.class, new Intent());
        ListView types = choose.findViewById(R.id.listView);
        ToeflApp.waitUntil("the lesson types", 10000, () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        assertTrue(ToeflApp.texts(types.getAdapter().getView(1, null, types)).contains("外教口语课"));
        types.performItemClick(null, 1, 0);
        assertEquals(22, ToeflApp.waitForStart(SaveScoresOrderListActivity.class, 5000).getIntExtra("TYPEID", 0));
    }
}
