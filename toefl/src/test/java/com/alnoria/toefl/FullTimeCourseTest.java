/*
 * Drives the shop's full-time course flow end to end through Robolectric screens backed by the
 * test server, with the Shopper helper preparing account state through direct server calls. The
 * ordering test signs in, buys and pays for a module, then walks the shop list, the order screen's
 * stacked fragments, the contact form and the discount to the pay screen, and checks that screen's
 * order extra. The refund test starts from a course already bought, applies for the refund from
 * the paid-orders page, and confirms it both in a dialog and in the server's order list. The top
 * helper lets the checks follow the order screen as fragments are pushed and popped.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;
import com.alnoria.toefl.view.fragment.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (NOT REACHED: nothing starts the shop): full-time course add-ons from the shop's
 * 全日制课程 — a course whose practice module is locked sends the user to unlock it first; a course
 * of an unlocked module is ordered with the discount and goes to payment; a paid course's refund
 * is applied for from the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FullTimeCourseTest {

    @Test
    public void orderAnOnlineCourseOfAnUnlockedModule() throws Exception {
        String phone = "13700000019";
        Shopper.signIn(phone);
        // The token read here is the one signIn stored, so this call must come after it; ordering
        // product 2601 and marking it paid gives the account an unlocked module before the shop
        // opens.
        Shopper.get("/fullTimeProduct/addOrderDeblockFt.action?token=" + ToolsPreferences.getPreferences("token") + "&selectedProductIds=2601");
        ToeflShopEndpoints.markPaid(phone);

        ShopActivity shop = ToeflApp.launch(ShopActivity.class, new Intent());
        final ListView types = shop.findViewById(R.id.listView);
        // Of the four product types, index 2 leads to the order screen; the wait gives up after 20
        // s if the list never fills.
        ToeflApp.waitUntil("the product types", 20000, () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 0);
        SaveScoresActivity order = ToeflApp.launch(SaveScoresActivity.class, ToeflApp.waitForStart(SaveScoresActivity.class, 5000));
        ListView kinds = top(order).findViewById(R.id.listView);
        assertEquals(3, kinds.getAdapter().getCount());
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
        // A new fragment is on top once its list is a different view from the kinds list, and its
        // adapter must be set before its rows are counted.
        ToeflApp.waitUntil("the online courses", 20000, () -> top(order).findViewById(R.id.listView) != kinds
                && ((ListView) top(order).findViewById(R.id.listView)).getAdapter() != null);
        final ListView courses = top(order).findViewById(R.id.listView);
        assertEquals(2, courses.getAdapter().getCount());

        // the vocabulary course: its module is locked
        courses.performItemClick(courses.getAdapter().getView(1, null, courses), 1, 0);
        ToeflApp.tap(top(order).findViewById(R.id.purchase));
        ToeflApp.waitUntil("the module to unlock", 20000, () -> top(order).findViewById(R.id.textViewLockedPlanNames) != null
                && "词汇挑战".equals(((TextView) top(order).findViewById(R.id.textViewLockedPlanNames)).getText().toString()));
        order.onBackPressed();
        // Back pops the unlock fragment, so the top view's list is again the same courses
        // instance.
        ToeflApp.waitUntil("the courses again", 20000, () -> top(order).findViewById(R.id.listView) == courses);
        // The vocabulary row is tapped a second time before the listening row is chosen; the
        // amount of 1500 checked below belongs to the listening course alone.
        courses.performItemClick(courses.getAdapter().getView(1, null, courses), 1, 0);

        // the listening course: its module is bought; 1600 less 100 off
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        ToeflApp.tap(top(order).findViewById(R.id.purchase));
        ToeflApp.waitUntil("the contact form", 20000, () -> top(order).findViewById(R.id.phoneNum) instanceof EditText
                && phone.equals(((EditText) top(order).findViewById(R.id.phoneNum)).getText().toString()));
        ((EditText) top(order).findViewById(R.id.userName)).setText("赵六");
        ToeflApp.tap(top(order).findViewById(R.id.next));
        ToeflApp.waitUntil("the discount", 20000, () -> top(order).findViewById(R.id.linearLayoutDiscount) != null
                && top(order).findViewById(R.id.linearLayoutDiscount).isShown());
        ToeflApp.tap(top(order).findViewById(R.id.pay));

        // waitForStart hands back the pay screen's intent, and its ORDER_INFO extra deserializes
        // to the placed order.
        OrderResult placed = (OrderResult) ToeflApp.waitForStart(PayActivity.class, 20000).getSerializableExtra("ORDER_INFO");
        // Type 27 is the same course-order type that the refund test passes as TYPEID.
        assertEquals(27, placed.orderInfo.productTypeId);
        assertEquals(1500, placed.orderInfo.getActualAmount().intValue());
    }

    @Test
    public void refundAPaidCourse() throws Exception {
        String token = Shopper.boughtListeningCourse("13700000119");

        // the order list as the pay screen opens it for a course order
        SaveScoresOrderListActivity orders = ToeflApp.launch(SaveScoresOrderListActivity.class, new Intent().putExtra("TYPEID", 27));
        ViewPager pager = orders.findViewById(R.id.vp);
        // The pager builds its pages lazily, so the second page, which holds the paid orders,
        // exists only once the pager has more than one child.
        ToeflApp.waitUntil("the orders", 20000, () -> pager.getChildCount() > 1);
        ListView paid = pager.getChildAt(1).findViewById(R.id.listView);
        assertEquals(2, paid.getAdapter().getCount());
        paid.performItemClick(paid.getAdapter().getView(0, null, paid), 0, 0);
        ToeflApp.waitUntil("the order detail", 5000, () -> orders.findViewById(R.id.textViewRefund) != null);
        ToeflApp.tap(orders.findViewById(R.id.textViewRefund));
        // The dialogs are scanned for the success text because the refund is confirmed in a
        // dialog, not on the order screen.
        ToeflApp.waitUntil("the refund applied", 20000, () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> ToeflApp.texts(d.getWindow().getDecorView()).contains("退款申请已提交")));
        // Reading the server's order list shows the refund was recorded there, not only reported
        // in the UI.
        assertTrue(Shopper.get("/fullTimeProduct/ftOrderList.action?token=" + token).contains("\"refundStatus\":2"));
    }

    /**
     * Returns the view of the last fragment the manager lists, which is the one most recently
     * added on the order screen; an empty list makes the index -1 and throws.
     */
    private static View top(SaveScoresActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }
}
