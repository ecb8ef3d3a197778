package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.activities.mylessons.MyLessons;
import com.alnoria.toefl.view.activities.mylessons.MySchedual;
import com.alnoria.toefl.view.activities.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflVideoEndpoints;

/**
 * Job (not reached from the start, so my lessons open directly): my 1-on-1 orders — the unpaid tab pays an order
 * (the pay screen opens; billing stays unpaid) or cancels one; my lessons — cancel a booked lesson, appeal one that
 * the teacher missed, and the weekly timetable shows the lesson; a tab emptied meanwhile, pulled to refresh, says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLessonsTest {

    @Test
    public void unpaidOrdersPayOrCancel() throws Exception {
        Shopper.signIn("13700000091");
        OneToOneBuyer.order(1);
        OneToOneBuyer.order(2);
        MyLessons screen = OneToOneBuyer.open();
        BaseAdapter orders = OneToOneBuyer.tab(screen, 1, 2);
        ToeflApp.tap(orders.getView(1, null, null).findViewById(R.id.pay));
        OrderResult order = (OrderResult) ToeflApp.waitForStart(PayActivity.class, 10000).getSerializableExtra("ORDER_INFO");
        assertEquals(600, order.orderInfo.amount.intValue());

        ToeflApp.tap(orders.getView(0, null, null).findViewById(R.id.cancle));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        ToeflApp.waitUntil("the order cancelled", 10000, () -> orders.getCount() == 1);
        assertEquals("订单已取消", ToeflApp.latestToast());
    }

    @Test
    public void pullToRefreshAnEmptiedTab() throws Exception {
        String phone = "13700000096";
        Shopper.signIn(phone);
        int reqId = OneToOneBuyer.paid(phone, 1);
        MyLessons screen = OneToOneBuyer.open();
        OneToOneBuyer.tab(screen, 2, 1);
        // its lesson booked meanwhile, as the teacher screen books it: no order waits for a teacher now
        OneToOneBuyer.book(reqId, 902, "5");
        pull(screen.findViewById(R.id.lv));
        TextView prompt = screen.findViewById(R.id.promote);
        ToeflApp.waitUntil("the empty tab", 10000, () -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("亲，您还没有待选课程", prompt.getText().toString());
    }

    /** Pulls the list down from its top by 400 px and lets go, as a finger does to refresh it. */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 410, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    @Test
    public void cancelLessonAppealAndTimetable() throws Exception {
        String phone = "13700000092";
        Shopper.signIn(phone);
        OneToOneBuyer.book(OneToOneBuyer.paid(phone, 2), 901, "3@4");
        MyLessons screen = OneToOneBuyer.open();
        BaseAdapter courses = OneToOneBuyer.tab(screen, 3, 1);
        ToeflApp.tap(OneToOneBuyer.lesson(courses, 0, 0).findViewById(R.id.cancel));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        ToeflApp.waitUntil("the lesson cancelled", 10000, () -> "课程已取消，课时已退回".equals(ToeflApp.latestToast()));

        ToeflVideoEndpoints.teach(phone, false);
        courses = OneToOneBuyer.tab(screen, 4, 1);
        ToeflApp.tap(OneToOneBuyer.lesson(courses, 0, 0).findViewById(R.id.tv_accuse));
        ToeflApp.tap(MyDialog.dlgHomeWork.findViewById(R.id.delete_certain));
        ToeflApp.waitUntil("the appeal", 10000, () -> "申诉成功".equals(ToeflApp.latestToast()));
        assertEquals("申诉中，等待老师确认", ((android.widget.TextView) OneToOneBuyer.lesson(courses, 0, 0).findViewById(R.id.tv_detail)).getText().toString());

        ToeflApp.tap(screen.findViewById(R.id.class_schedual));
        MySchedual week = ToeflApp.launch(MySchedual.class, ToeflApp.waitForStart(MySchedual.class, 5000));
        GridView grid = week.findViewById(R.id.gv_scheduale);
        ToeflApp.waitUntil("the week", 10000, () -> grid.getAdapter() != null);
        assertTrue(ToeflApp.texts(grid.getAdapter().getView(3 * 8 + 2, null, grid)).toString().contains("在线"));
    }
}
