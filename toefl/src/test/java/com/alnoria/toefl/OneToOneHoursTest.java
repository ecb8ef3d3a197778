/*
 * Two tests drive the multi-step online 1-on-1 order screen. Its steps are support fragments
 * looked up by the tags cff, csf, ctf and cfof through the step helper. Each step appears only
 * after a server reply, so the tests wait until the fragment exists and its views are filled
 * before acting. The first test goes from kind and course through the contact form to the order
 * form and the pay screen. The second test recreates the screen partway through, goes back, and
 * checks the price of a very long hour count.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.view.activities.choose.ChooseOnlineOrNotActivity;
import com.alnoria.toefl.view.activities.choose.PlusOrReduceView;
import com.alnoria.toefl.view.activities.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job (NOT REACHED: nothing starts the 1-on-1 screen): choose online 1-on-1, a course,
 * give name and phone (an empty name is refused), keep one hour and place the order; the pay
 * screen opens with the order at the course's hourly price.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOneHoursTest {

    @Test
    public void orderOneHourOfOnlineSpeaking() throws Exception {
        String phone = "13700000024";
        Shopper.signIn(phone);
        // The screen needs the id extra from its intent; 24 is passed here.
        ChooseOnlineOrNotActivity screen = ToeflApp.launch(ChooseOnlineOrNotActivity.class, new Intent().putExtra("id", 24));

        ListView kinds = step(screen, "cff").findViewById(R.id.lv);
        ToeflApp.waitUntil("the kinds", 20000, () -> kinds.getAdapter() != null);
        // A row view built from the adapter is passed with position 0 and id 0, so the click has a
        // real view.
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        ToeflApp.waitUntil("the courses", 20000, () -> step(screen, "csf") != null
                && ((ListView) step(screen, "csf").findViewById(R.id.lv)).getAdapter() != null);
        ListView courses = step(screen, "csf").findViewById(R.id.lv);
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);

        ToeflApp.waitUntil("the contact form", 20000, () -> step(screen, "ctf") != null
                && phone.equals(((EditText) step(screen, "ctf").findViewById(R.id.et_phone)).getText().toString()));
        View form = step(screen, "ctf");
        // With the name still empty, the next tap is refused and a toast appears instead of a new
        // step.
        ToeflApp.tap(form.findViewById(R.id.next));
        assertEquals("姓名不能为空", ToeflApp.latestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ToeflApp.tap(form.findViewById(R.id.next));

        // The default one hour is priced at 300.
        ToeflApp.waitUntil("the order form", 20000, () -> step(screen, "cfof") != null
                && ((TextView) step(screen, "cfof").findViewById(R.id.final_price)).getText().toString().equals("实付：￥300"));
        ToeflApp.tap(step(screen, "cfof").findViewById(R.id.submit));
        OrderResult order = (OrderResult) ToeflApp.waitForStart(PayActivity.class, 20000).getSerializableExtra("ORDER_INFO");
        // The order handed to the pay screen carries the same amount that the order form showed.
        assertEquals(300, order.orderInfo.amount.intValue());
    }

    /**
     * The screen made again on the courses step (as a turn of the phone does) goes back to the
     * first step and on through the later ones; an hour count of eleven digits is priced by its
     * first three.
     */
    @Test
    public void stepsOutliveATurnAndALongHourCountIsPriced() throws Exception {
        String phone = "13700000362";
        Shopper.signIn(phone);
        // setup runs the screen through create to resume.
        ActivityController<ChooseOnlineOrNotActivity> turned = Robolectric.buildActivity(ChooseOnlineOrNotActivity.class, new Intent().putExtra("id", 24)).setup();
        chooseKind(turned.get());
        // recreate does what a turn of the phone does: it rebuilds the activity and restores its
        // fragments.
        turned.recreate();
        ChooseOnlineOrNotActivity screen = turned.get();
        // Back from the restored courses step returns to the first step, and the screen stays
        // open.
        screen.onBackPressed();
        ToeflApp.idle();
        assertFalse(screen.isFinishing());
        assertNull(step(screen, "csf"));

        ListView courses = chooseKind(screen);
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        ToeflApp.waitUntil("the contact form", 20000, () -> step(screen, "ctf") != null
                && phone.equals(((EditText) step(screen, "ctf").findViewById(R.id.et_phone)).getText().toString()));
        ((EditText) step(screen, "ctf").findViewById(R.id.et_name)).setText("李四");
        ToeflApp.tap(step(screen, "ctf").findViewById(R.id.next));
        ToeflApp.waitUntil("the order form", 20000, () -> step(screen, "cfof") != null
                && ((TextView) step(screen, "cfof").findViewById(R.id.final_price)).getText().toString().equals("实付：￥300"));
        ((PlusOrReduceView) step(screen, "cfof").findViewById(R.id.porView1)).et_amount.setText("12345678901");
        // Only the first three digits of 12345678901 count, so 123 hours at 300 each gives 36900.
        assertEquals("实付：￥36900", ((TextView) step(screen, "cfof").findViewById(R.id.final_price)).getText().toString());
    }

    /** Taps the first kind of lesson; returns the courses' list once it is filled. */
    private static ListView chooseKind(ChooseOnlineOrNotActivity screen) {
        // The test waits for the kinds list before clicking, then waits for the courses step,
        // whose list is returned for the caller to pick from.
        ListView kinds = step(screen, "cff").findViewById(R.id.lv);
        ToeflApp.waitUntil("the kinds", 20000, () -> kinds.getAdapter() != null);
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        ToeflApp.waitUntil("the courses", 20000, () -> step(screen, "csf") != null
                && ((ListView) step(screen, "csf").findViewById(R.id.lv)).getAdapter() != null);
        return step(screen, "csf").findViewById(R.id.lv);
    }

    /**
     * The helper returns null while no fragment has the tag or its view is not built yet, so the
     * waits can poll before a step appears.
     */
    private static View step(ChooseOnlineOrNotActivity screen, String tag) {
        android.support.v4.app.Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that exists but has no view yet also gives null, which the waits treat as not
        // ready.
        return fragment == null ? null : fragment.getView();
    }
}
