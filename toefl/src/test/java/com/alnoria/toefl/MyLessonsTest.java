package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.mylessons.ChooseTeacherActivity;
import com.alnoria.toefl.view.activities.mylessons.MyLessons;
import com.alnoria.toefl.view.activities.mylessons.MySchedual;
import com.alnoria.toefl.view.activities.mylessons.TeacherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs (not reached from the start, so opened directly): my 1-on-1 lessons — nothing is bought, so
 * the lessons tab says there is no lesson to attend and the weekly timetable's week is free; and
 * choosing a teacher for a lesson request lists the server's teachers and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLessonsTest {

    @Test
    public void lessonsTabAndWeeklyTimetable() throws Exception {
        VideoCourseTest.login();
        MyLessons lessons = ToeflApp.launch(MyLessons.class, new Intent());
        GridView tabs = lessons.findViewById(R.id.gv);
        tabs.performItemClick(null, 3, 3);
        TextView promote = lessons.findViewById(R.id.promote);
        ToeflApp.waitUntil("the lessons tab", 10000, () -> promote.getVisibility() == View.VISIBLE);
        assertEquals("亲，您还没有待上的课程", promote.getText().toString());

        ToeflApp.tap(lessons.findViewById(R.id.class_schedual));
        MySchedual week = ToeflApp.launch(MySchedual.class, ToeflApp.waitForStart(MySchedual.class, 5000));
        GridView grid = week.findViewById(R.id.gv_scheduale);
        ToeflApp.waitUntil("the week", 10000, () -> grid.getAdapter() != null);
        assertEquals(80, grid.getAdapter().getCount());
    }

    @Test
    public void chooseTeacherListsTeachers() throws Exception {
        VideoCourseTest.login();
        ChooseTeacherActivity choose = ToeflApp.launch(ChooseTeacherActivity.class, new Intent().putExtra("reqId", 7).putExtra("orderName", "托福1对1"));
        android.widget.ListView teachers = choose.findViewById(R.id.teacher_list);
        ToeflApp.waitUntil("the teachers", 10000, () -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 2);
        teachers.performItemClick(null, 1, 1);
        assertEquals(902, ToeflApp.waitForStart(TeacherDetailActivity.class, 5000).getIntExtra("teacherId", 0));
    }
}
