/*
 * Orders score-boost tutoring from the shop. A fresh account signs in, places an unlock order for
 * product pair 2101_2111 and has it marked paid, all on the stub server. In the shop's second
 * product type, reading tutoring must first name its locked plan; speaking tutoring then goes
 * through the contact form and the order confirmation to payment. The order passed to PayActivity
 * is checked for its product type, amount and line count. The top helper reads whichever fragment
 * view SaveScoresActivity shows last, because each step is looked up there.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;
import com.alnoria.toefl.view.fragment.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (NOT REACHED: nothing starts the shop): score-boost tutoring from the shop's 高分计划
 * — a service whose plan is locked sends the user to unlock the plan first; a service of an
 * unlocked plan is ordered with contact details and goes to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoostTutoringTest {

    @Test
    public void orderTutoringOfAnUnlockedPlan() throws Exception {
        // The test uses its own account rather than ToeflApp.PHONE.
        String phone = "13700000021";
        Shopper.signIn(phone);
        // The token is read from preferences at this point, after the sign-in.
        Shopper.get("/saveScorePlan/addOrderDeblock.action?token=" + ToolsPreferences.getPreferences("token") + "&selectedProductAndCouponIdPairString=2101_2111");
        ToeflShopEndpoints.markPaid(phone);

        ShopActivity shop = ToeflApp.launch(ShopActivity.class, new Intent());
        final ListView types = shop.findViewById(R.id.listView);
        ToeflApp.waitUntil("the product types", 20000, () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        for (int i = 0; i < 4; i++) { // each type shows its picture, not plain white
            // getChildAt(i) sees only laid-out rows, so all four must be on screen, each with a
            // bitmap picture.
            assertTrue(((ImageView) types.getChildAt(i).findViewById(R.id.imageViewProductType)).getDrawable() instanceof BitmapDrawable);
        }
        // The second product type is opened, using a row view built by getView.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
        SaveScoresActivity order = ToeflApp.launch(SaveScoresActivity.class, ToeflApp.waitForStart(SaveScoresActivity.class, 5000));
        // The services list is taken from the last fragment's view.
        final ListView services = top(order).findViewById(R.id.listView);
        ToeflApp.waitUntil("the tutoring services", 20000, () -> services.getAdapter() != null && services.getAdapter().getCount() == 4);

        // reading tutoring: its plan is locked
        services.performItemClick(services.getAdapter().getView(1, null, services), 1, 0);
        ToeflApp.tap(top(order).findViewById(R.id.purchase));
        // The lookup is repeated on each poll, because the view that names the locked plans exists
        // only after the purchase tap.
        ToeflApp.waitUntil("the plan to unlock", 20000, () -> top(order).findViewById(R.id.textViewLockedPlanNames) != null
                && "阅读高分计划".equals(((TextView) top(order).findViewById(R.id.textViewLockedPlanNames)).getText().toString()));
        order.onBackPressed();
        // Back counts as done once the top fragment's list is the very same ListView as before.
        ToeflApp.waitUntil("the services again", 20000, () -> top(order).findViewById(R.id.listView) == services);
        services.performItemClick(services.getAdapter().getView(1, null, services), 1, 0);

        // speaking tutoring: its plan is bought
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        ToeflApp.tap(top(order).findViewById(R.id.purchase));
        // The contact form counts as ready once its phone field holds the signed-in phone number.
        ToeflApp.waitUntil("the contact form", 20000, () -> top(order).findViewById(R.id.phoneNum) instanceof EditText
                && phone.equals(((EditText) top(order).findViewById(R.id.phoneNum)).getText().toString()));
        ((EditText) top(order).findViewById(R.id.userName)).setText("王五");
        ToeflApp.tap(top(order).findViewById(R.id.next));
        // The pay button must exist and be shown before it is tapped.
        ToeflApp.waitUntil("the order confirmation", 20000, () -> top(order).findViewById(R.id.pay) != null && top(order).findViewById(R.id.pay).isShown());
        ToeflApp.tap(top(order).findViewById(R.id.pay));

        OrderResult placed = (OrderResult) ToeflApp.waitForStart(PayActivity.class, 20000).getSerializableExtra("ORDER_INFO");
        // The order must be of product type 22 and cost 1200, with exactly one line.
        assertEquals(22, placed.orderInfo.productTypeId);
        assertEquals(1200, placed.orderInfo.getActualAmount().intValue());
        assertEquals(1, placed.list.length);
    }

    private static View top(SaveScoresActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the last entry of getFragments; with no fragments, get(-1) throws.
        return fragments.get(fragments.size() - 1).getView();
    }
}
