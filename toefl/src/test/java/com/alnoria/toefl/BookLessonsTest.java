/*
 * Drives the one-to-one lesson screens end to end under Robolectric. Each test signs in, sets up
 * paid or booked lessons through OneToOneBuyer, opens my lessons and taps through the screens.
 * Each next screen is reached by waiting for the Intent the previous one started and launching it
 * with ToeflApp.launch, so the test holds the Activity it asserts on. The first test picks a
 * teacher and a time and then moves the lesson, the second resubmits the dates after cancelling,
 * and the third rates a finished lesson. pick serves both time-grid steps.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.mylessons.ChooseTeacherActivity;
import com.alnoria.toefl.view.activities.mylessons.ConfirmSchedualActivity;
import com.alnoria.toefl.view.activities.mylessons.MyLessons;
import com.alnoria.toefl.view.activities.mylessons.PingJiaActivity;
import com.alnoria.toefl.view.activities.mylessons.PingJiaCompleteActivity;
import com.alnoria.toefl.view.activities.mylessons.ReChooseActivity;
import com.alnoria.toefl.view.activities.mylessons.ReChooseLessonActivity;
import com.alnoria.toefl.view.activities.mylessons.ReChooseSuccessActivity;
import com.alnoria.toefl.view.activities.mylessons.TeacherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflVideoEndpoints;

/**
 * Job (not reached from the start, so my lessons open directly): a paid 1-on-1 course's teacher and lesson time
 * chosen (none chosen is refused), one lesson moved to another time; after cancelling, the dates submitted again to
 * choose a teacher anew; a finished lesson rated and the rating viewed.
 */
@RunWith(RobolectricTestRunner.class)
public class BookLessonsTest {

    @Test
    public void chooseTeacherAndTimeThenMoveIt() throws Exception {
        // Each test in this file signs in with a different number, so the lessons set up below
        // belong to that account.
        String phone = "13700000093";
        Shopper.signIn(phone);
        OneToOneBuyer.paid(phone, 1);
        MyLessons screen = OneToOneBuyer.open();
        // Builds the first row with getView from the adapter that tab(screen, 2, 1) returns
        // instead of reading an on-screen child; its pay view must read 选择老师 before it is tapped.
        TextView choose = OneToOneBuyer.tab(screen, 2, 1).getView(0, null, null).findViewById(R.id.pay);
        assertEquals("选择老师", choose.getText().toString());
        ToeflApp.tap(choose);
        ChooseTeacherActivity teachers = ToeflApp.launch(ChooseTeacherActivity.class, ToeflApp.waitForStart(ChooseTeacherActivity.class, 5000));
        ListView list = teachers.findViewById(R.id.teacher_list);
        // Waits until the teacher list holds exactly two teachers; any other count keeps waiting
        // until the 10 s limit.
        ToeflApp.waitUntil("the teachers", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // performItemClick accepts a null view because the item listener only needs the position.
        list.performItemClick(null, 0, 0);
        TeacherDetailActivity teacher = ToeflApp.launch(TeacherDetailActivity.class, ToeflApp.waitForStart(TeacherDetailActivity.class, 5000));
        // Submitting before any time is picked must stay on this screen and show the toast asking
        // for a lesson first.
        ToeflApp.tap(teacher.findViewById(R.id.confict));
        assertEquals("请选择课程后再提交", ToeflApp.latestToast());
        // Spot 2 becomes grid cell 9 in pick.
        pick(teacher.findViewById(R.id.gv_scheduale), 2);
        ToeflApp.tap(teacher.findViewById(R.id.confict));
        ConfirmSchedualActivity confirm = ToeflApp.launch(ConfirmSchedualActivity.class, ToeflApp.waitForStart(ConfirmSchedualActivity.class, 10000));
        // back opens my lessons and leaves the confirmation
        confirm.onBackPressed();
        // The back press starts my lessons; the test waits for that start before checking that the
        // confirmation finished itself.
        ToeflApp.waitForStart(MyLessons.class, 5000);
        assertTrue(confirm.isFinishing());

        // Reads tab 3 again through the helper after the booking and taps the modify view of its
        // first lesson.
        BaseAdapter courses = OneToOneBuyer.tab(screen, 3, 1);
        ToeflApp.tap(OneToOneBuyer.lesson(courses, 0, 0).findViewById(R.id.modify));
        ReChooseLessonActivity move = ToeflApp.launch(ReChooseLessonActivity.class, ToeflApp.waitForStart(ReChooseLessonActivity.class, 5000));
        pick(move.findViewById(R.id.gv_scheduale), 3);
        ToeflApp.tap(move.findViewById(R.id.confict));
        ToeflApp.waitForStart(ConfirmSchedualActivity.class, 10000);
        // Reads tab 3 once more after the move is confirmed, so the detail text reflects the
        // change and must say the lesson was modified once.
        courses = OneToOneBuyer.tab(screen, 3, 1);
        assertEquals("已经修改过一次", ((TextView) OneToOneBuyer.lesson(courses, 0, 0).findViewById(R.id.tv_detail)).getText().toString());
    }

    @Test
    public void cancelledLessonsDatesSubmittedAgain() throws Exception {
        String phone = "13700000094";
        Shopper.signIn(phone);
        // book takes what paid returns, so the course is paid and then booked before cancelAll
        // undoes the bookings.
        OneToOneBuyer.book(OneToOneBuyer.paid(phone, 1), 902, "6");
        OneToOneBuyer.cancelAll();
        MyLessons screen = OneToOneBuyer.open();

        ToeflApp.tap(OneToOneBuyer.tab(screen, 5, 1).getView(0, null, null).findViewById(R.id.pay));
        ReChooseActivity dates = ToeflApp.launch(ReChooseActivity.class, ToeflApp.waitForStart(ReChooseActivity.class, 5000));
        TextView start = dates.findViewById(R.id.start_date);
        // Submit is tapped only after the start date has been filled in from the server.
        ToeflApp.waitUntil("the dates", 10000, () -> start.getText().length() > 0);
        ToeflApp.tap(dates.findViewById(R.id.submit));
        ReChooseSuccessActivity done = ToeflApp.launch(ReChooseSuccessActivity.class, ToeflApp.waitForStart(ReChooseSuccessActivity.class, 10000));
        // the back icon opens my lessons and leaves the confirmation
        ToeflApp.tap(done.findViewById(R.id.back));
        ToeflApp.waitForStart(MyLessons.class, 5000);
        assertTrue(done.isFinishing());
        // After the dates are resubmitted, the first row of tab 2 offers choosing a teacher again.
        TextView choose = OneToOneBuyer.tab(screen, 2, 1).getView(0, null, null).findViewById(R.id.pay);
        assertEquals("选择老师", choose.getText().toString());
    }

    @Test
    public void rateFinishedLessonAndViewRating() throws Exception {
        String phone = "13700000095";
        Shopper.signIn(phone);
        OneToOneBuyer.book(OneToOneBuyer.paid(phone, 1), 902, "8");
        // teach runs for this account before my lessons open, so tab 4 lists a lesson with a rate
        // view.
        ToeflVideoEndpoints.teach(phone, true);
        MyLessons screen = OneToOneBuyer.open();
        ToeflApp.tap(OneToOneBuyer.lesson(OneToOneBuyer.tab(screen, 4, 1), 0, 0).findViewById(R.id.tv_pingjia));
        PingJiaActivity rate = ToeflApp.launch(PingJiaActivity.class, ToeflApp.waitForStart(PingJiaActivity.class, 5000));
        // The rate screen is used only after the teacher name has loaded.
        ToeflApp.waitUntil("the teacher", 10000, () -> "陈老师".equals(((TextView) rate.findViewById(R.id.tv_teacher_name)).getText().toString()));
        // Taps star option rb3 and then the submit view tv_1; success is seen only through the
        // toast.
        ToeflApp.tap(rate.findViewById(R.id.rb3));
        ToeflApp.tap(rate.findViewById(R.id.tv_1));
        ToeflApp.waitUntil("the rating", 10000, () -> "评价成功".equals(ToeflApp.latestToast()));

        // Fetches the lesson row from tab 4 again; its rate view must now read 查看评价 and open the
        // finished rating.
        TextView view = OneToOneBuyer.lesson(OneToOneBuyer.tab(screen, 4, 1), 0, 0).findViewById(R.id.tv_pingjia);
        assertEquals("查看评价", view.getText().toString());
        ToeflApp.tap(view);
        PingJiaCompleteActivity rating = ToeflApp.launch(PingJiaCompleteActivity.class, ToeflApp.waitForStart(PingJiaCompleteActivity.class, 5000));
        ToeflApp.waitUntil("my rating", 10000, () -> "好评".equals(((TextView) rating.findViewById(R.id.rb1)).getText().toString()));
    }

    /** Picks a time spot of tomorrow (the first day of the order, the grid's first day column) once the times came. */
    private static void pick(GridView grid, int spot) {
        // The adapter stays null until the times arrive, and reading it earlier would throw.
        ToeflApp.waitUntil("the times", 10000, () -> grid.getAdapter() != null);
        // Rows are 8 cells wide and column 1 is the first day, so spot n maps to cell (n - 1) * 8
        // + 1: spot 2 gives 9 (row 1, column 1) and spot 3 gives 17 (row 2, column 1).
        int cell = (spot - 1) * 8 + 1;
        // Builds a fresh view for the cell and passes the cell index as both position and id to
        // fire the grid's item listener.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
    }
}
