/*
 * Signs in a fresh user, places one score-boost order holding products 2201 and 2203 through the
 * stub shop, marks it paid, and opens it from the order list's second pager page. The detail must
 * show two item rows, each with a refund button: the second row's refund only raises a dialog
 * whose text contains "web端进行测评", while the first row's refund starts OnlineTestNoticeActivity
 * with the test type and detail number as intent extras.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.onlinetest.common.OnlineTestNoticeActivity;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: a paid score-boost tutoring order's detail, from the score-boost order list; a
 * writing item is refused (its test is taken on the web only), a speaking item's refund starts
 * with the online placement test.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest {

    @Test
    public void refundOfAnItemStartsWithTheOnlineTest() throws Exception {
        String phone = "13700000023";
        HomePageActivity home = Shopper.signIn(phone);
        // Both product ids go into a single order request, so the paid list later holds one order
        // whose detail has two rows; markPaid must follow so that order counts as paid.
        Shopper.get("/saveScorePlan/addOrderBfService.action?token=" + ToolsPreferences.getPreferences("token") + "&selectedProductIds=2201,2203");
        ToeflShopEndpoints.markPaid(phone);

        ModuleManager.startSaveScoreOrderListActivity(home);
        SaveScoresOrderListActivity orders = ToeflApp.launch(SaveScoresOrderListActivity.class, ToeflApp.waitForStart(SaveScoresOrderListActivity.class, 5000));
        final ViewPager pager = orders.findViewById(R.id.vp);
        // getChildAt(1) below needs the pager's second page to exist, so the wait checks both the
        // adapter and the child count.
        ToeflApp.waitUntil("the orders", 20000, () -> pager.getAdapter() != null && pager.getChildCount() > 1);
        ToeflApp.tap(orders.findViewById(R.id.payIcon));
        ListView paid = pager.getChildAt(1).findViewById(R.id.listView);
        // One order, not two, even though two products were selected.
        assertEquals(1, paid.getAdapter().getCount());
        ToeflApp.assertOnScreen(orders.findViewById(R.id.backIcon), paid.getChildAt(0).findViewById(R.id.orderState), ((ViewGroup) paid.getChildAt(0).findViewById(R.id.detailList)).getChildAt(1),
                paid.getChildAt(0).findViewById(R.id.orderTotal));
        // The row view is built fresh from the adapter for position 0 rather than taken from the
        // list's children.
        paid.performItemClick(paid.getAdapter().getView(0, null, paid), 0, 0);
        ToeflApp.waitUntil("the order detail", 5000, () -> UnlockPlanTest.top(orders).findViewById(R.id.total) != null);
        ViewGroup items = UnlockPlanTest.top(orders).findViewById(R.id.detailList);
        assertEquals(2, items.getChildCount());
        ToeflApp.assertOnScreen(UnlockPlanTest.top(orders).findViewById(R.id.total), items.getChildAt(0).findViewById(R.id.textViewRefund),
                items.getChildAt(1).findViewById(R.id.itemName), items.getChildAt(1).findViewById(R.id.itemAmount), items.getChildAt(1).findViewById(R.id.textViewRefund));

        ToeflApp.tap(items.getChildAt(1).findViewById(R.id.textViewRefund));
        ToeflApp.waitUntil("the web-only test message", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ToeflApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("web端进行测评"));

        ToeflApp.tap(items.getChildAt(0).findViewById(R.id.textViewRefund));
        Intent notice = ToeflApp.waitForStart(OnlineTestNoticeActivity.class, 20000);
        // The notice's type id is read from the started intent; -1 is only the default when the
        // extra is missing.
        assertEquals(24, notice.getIntExtra("arg_online_test_type_id", -1));
        // Only the suffix is checked, since the rest of the detail number comes from the order the
        // stub shop placed.
        assertTrue(notice.getStringExtra("arg_order_detail_number").endsWith("-1"));
    }
}
