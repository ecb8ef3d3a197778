package com.alnoria.toefl;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnoria.toefl.view.activities.mylessons.MyLessons;
import com.alnoria.toefl.view.global.GloableParameters;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import stubs.server.ToeflShopEndpoints;

/**
 * The 1-on-1 tests' user: orders online speaking hours from tomorrow for a week (as the 1-on-1 order screen does),
 * which only the test's own call marks paid; books times as the teacher screen sends them; drives my lessons' tabs.
 */
final class OneToOneBuyer {

    private OneToOneBuyer() {
    }

    static void order(int hours) throws Exception {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Shopper.post(ToeflApp.startServer(), "/android/addOrder.action", "token=" + GloableParameters.userInfo.getToken()
                + "&id=24011&count=" + hours + "&start=" + tomorrow + "&end=" + tomorrow.plusDays(6));
    }

    /** A paid order of these hours; the reqId of its lesson request. */
    static int paid(String phone, int hours) throws Exception {
        order(hours);
        ToeflShopEndpoints.markPaid(phone);
        String rows = Shopper.post(ToeflApp.startServer(), "/order/v2/getOrderList.action", "token=" + GloableParameters.userInfo.getToken() + "&typeId=2&pageId=1");
        return JsonParser.parseString(rows).getAsJsonObject().getAsJsonArray("result").get(0).getAsJsonObject().get("reqId").getAsInt();
    }

    /** Books the request's lessons with the teacher tomorrow at these time spots ("3@4"). */
    static void book(int reqId, int teacherId, String spots) throws Exception {
        String answer = Shopper.post(ToeflApp.startServer(), "/sws/submitStudChoose.action", "token=" + GloableParameters.userInfo.getToken()
                + "&reqId=" + reqId + "&teacherId=" + teacherId + "&chooseResult=" + LocalDate.now().plusDays(1) + ":" + spots);
        JsonObject o = JsonParser.parseString(answer).getAsJsonObject();
        if (o.get("status").getAsInt() != 0) throw new AssertionError(answer);
    }

    /** Cancels the signed-in user's lessons to come of the first course, as the lessons tab sends it. */
    static void cancelAll() throws Exception {
        String token = GloableParameters.userInfo.getToken();
        JsonObject course = JsonParser.parseString(Shopper.get("/sws/v2/getLessonList.action?type=1&token=" + token))
                .getAsJsonObject().getAsJsonArray("result").get(0).getAsJsonObject();
        for (JsonElement lesson : course.getAsJsonArray("detailList")) {
            Shopper.post(ToeflApp.startServer(), "/sws/v2/cancelLesson.action", "token=" + token + "&lessonId=" + lesson.getAsJsonObject().get("lessonId"));
        }
    }

    /**
     * Opens my lessons as setup() does, laid out before it is shown: its first order list (from the local server) may
     * come before the window's first frame, and the screen marks its tab in the grid's laid-out children.
     */
    static MyLessons open() {
        ActivityController<MyLessons> controller = Robolectric.buildActivity(MyLessons.class, new Intent()).create();
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Taps a tab of my lessons once the screen's last load is done; the list's rows once the tab's own rows came. */
    static BaseAdapter tab(MyLessons screen, int tab, int rows) {
        ListView list = screen.findViewById(R.id.lv);
        View progress = screen.findViewById(R.id.pb);
        ToeflApp.waitUntil("my lessons loaded", 10000, () -> progress.getVisibility() == View.GONE);
        ListAdapter before = list.getAdapter();
        ((GridView) screen.findViewById(R.id.gv)).performItemClick(null, tab, tab);
        ToeflApp.waitUntil("tab " + tab, 10000, () -> list.getAdapter() != before && list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == rows);
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** One lesson row of a course row of the lessons tabs. */
    static View lesson(BaseAdapter courses, int course, int lesson) {
        ListView inner = courses.getView(course, null, null).findViewById(R.id.no_scroll_lv);
        return inner.getAdapter().getView(lesson, null, inner);
    }
}
