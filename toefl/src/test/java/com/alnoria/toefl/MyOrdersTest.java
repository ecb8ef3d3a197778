/*
 * Exercises the module-unlock order list opened with TYPE_ID 26. The first test shows the list
 * survives being rebuilt by recreate and then closes on back. The second places two orders through
 * direct server calls, one then marked paid, so that each tab holds exactly one. It then pays the
 * unpaid order, which stays unpaid, follows its terms link and cancels it. Finally it checks the
 * paid tab.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.view.activities.PurchaseClauseActivity;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: my module-unlock orders, as the pay screen's back button opens them — the unpaid
 * tab can pay (opens the pay screen; Alipay leaves it unpaid) or cancel an order, the paid tab holds the paid one, and each
 * order links to the purchase terms; the list, made again as the phone turns, closes with the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void turnedThenBack() throws Exception {
        // Points the shopping library at the local server, so its requests reach the same
        // endpoints as the app's.
        com.jalrodex.shoppinglib.global.Constant.JAVA_PATH = ToeflApp.startServer().baseUrl();
        Shopper.signIn("13700000028");
        // setup takes the screen through create, start and resume before the wait.
        ActivityController<SaveScoresOrderListActivity> screen = Robolectric.buildActivity(SaveScoresOrderListActivity.class,
                new Intent().putExtra(SaveScoresOrderListActivity.TYPE_ID, 26)).setup();
        ViewPager pager = screen.get().findViewById(R.id.vp);
        ToeflApp.waitUntil("the orders", 20000, () -> pager.getChildCount() > 0);
        // recreate rebuilds the activity as a configuration change does. The pager is looked up
        // again because the old view is gone.
        screen.recreate();
        ViewPager again = screen.get().findViewById(R.id.vp);
        ToeflApp.waitUntil("the orders again", 20000, () -> again.getChildCount() > 0);
        assertFalse(screen.get().isFinishing());
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void unpaidAndPaidTabsPayCancelAndTerms() throws Exception {
        String phone = "13700000022";
        com.jalrodex.shoppinglib.global.Constant.JAVA_PATH = ToeflApp.startServer().baseUrl();
        Shopper.signIn(phone);
        // The saved token lets the test place orders directly, as the signed-in user.
        String token = com.alnoria.toefl.utils.ToolsPreferences.getPreferences("token");
        Shopper.get("/fullTimeProduct/addOrderDeblockFt.action?token=" + token + "&selectedProductIds=2602");
        // Marks the first order paid before the second is placed, so the second stays unpaid.
        ToeflShopEndpoints.markPaid(phone);
        Shopper.get("/fullTimeProduct/addOrderDeblockFt.action?token=" + token + "&selectedProductIds=2603");

        SaveScoresOrderListActivity orders = ToeflApp.launch(SaveScoresOrderListActivity.class,
                new Intent().putExtra(SaveScoresOrderListActivity.TYPE_ID, 26));
        final ViewPager pager = orders.findViewById(R.id.vp);
        ToeflApp.waitUntil("the orders", 20000, () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Pager child 0 is the unpaid tab, holding only the second order.
        ListView unpaid = pager.getChildAt(0).findViewById(R.id.listView);
        assertEquals(1, unpaid.getAdapter().getCount());
        View order = unpaid.getAdapter().getView(0, null, unpaid);
        assertTrue(ToeflApp.texts(order).contains("未支付"));

        // paying it by Alipay: the stand-in answers cancelled and the order stays unpaid
        ToeflApp.tap(order.findViewById(R.id.pay));
        PayActivity pay = ToeflApp.launch(PayActivity.class, ToeflApp.waitForStart(PayActivity.class, 20000));
        ToeflApp.waitUntil("the payment choice", 20000, () -> pay.findViewById(R.id.aliLayout) != null);
        ToeflApp.assertOnScreen(pay.findViewById(R.id.leftLayout), pay.findViewById(R.id.title), pay.findViewById(R.id.weixinLayout), pay.findViewById(R.id.aliLayout));
        ToeflApp.tap(pay.findViewById(R.id.aliLayout));
        // The result title shows up only after the payment answer, and its text shows the payment
        // did not go through.
        ToeflApp.waitUntil("the payment result", 20000, () -> pay.findViewById(R.id.resultTitle) != null
                && "支付出现问题".equals(((TextView) pay.findViewById(R.id.resultTitle)).getText().toString()));
        ToeflApp.tap(order.findViewById(R.id.clause));
        // The terms link carries the order number that the clause view holds as its tag.
        assertTrue(ToeflApp.waitForStart(PurchaseClauseActivity.class, 5000).getStringExtra("URL").endsWith("orderNum=" + order.findViewById(R.id.clause).getTag()));

        ToeflApp.tap(order.findViewById(R.id.cancel));
        // The latest dialog is the confirmation opened by the cancel tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ToeflApp.tap(confirm.findViewById(R.id.delete_certain));
        // A cancelled order stays in the list with a cancelled label, so the row is rebuilt and
        // its texts read.
        ToeflApp.waitUntil("the cancelled order", 20000, () -> ToeflApp.texts(unpaid.getAdapter().getView(0, null, unpaid)).contains("已取消"));

        // The paid-tab control switches the pager to child 1.
        ToeflApp.tap(orders.findViewById(R.id.payIcon));
        ListView paid = pager.getChildAt(1).findViewById(R.id.listView);
        assertEquals(1, paid.getAdapter().getCount());
        assertTrue(ToeflApp.texts(paid.getAdapter().getView(0, null, paid)).contains("已支付"));
    }
}
