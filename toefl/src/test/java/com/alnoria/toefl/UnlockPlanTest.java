/*
 * Buys a score-boost plan, id 2101, through ModuleManager.unlockSaveScorePlanProduct. The test
 * picks the first of two gifts, then confirms and pays from a wallet credited for the account.
 * Afterwards it queries the server directly through Shopper for the plan list and for the user's
 * coupons, rather than trusting the screen alone. The order confirmation is a fragment stacked
 * over the gift list, so the static top helper returns the last fragment's view and the pay button
 * is looked up there.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (NOT REACHED: only the unused plan list starts it): unlock a score-boost plan with
 * its free gift, confirm and pay from the credited wallet; the plan is then unlocked and the gift
 * (teacher's-correction coupons) is the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockPlanTest {

    @Test
    public void unlockAPlanWithItsGift() throws Exception {
        String phone = "13700000020";
        HomePageActivity home = Shopper.signIn(phone);
        // A credit of 500 is made before the order, so the wallet payment can succeed.
        ToeflShopEndpoints.credit(phone, 500);

        ModuleManager.unlockSaveScorePlanProduct(home, 2101);
        SaveScoresActivity order = ToeflApp.launch(SaveScoresActivity.class, ToeflApp.waitForStart(SaveScoresActivity.class, 5000));
        final ListView gifts = order.findViewById(R.id.listViewUnlockPlanGiftProducts);
        ToeflApp.waitUntil("the gifts", 20000, () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
        ToeflApp.assertOnScreen(order.findViewById(R.id.leftLayout), order.findViewById(R.id.title), order.findViewById(R.id.textViewUnlockPlanName), gifts.getChildAt(0));
        // The clicked view is a fresh one from getView, and position 0 selects the first gift.
        // This moves straight on to the order confirmation.
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);

        // top(order) is called again on every poll because the confirmation fragment is added
        // asynchronously, and a view fetched earlier would belong to the gift list.
        ToeflApp.waitUntil("the order confirmation", 20000, () -> top(order).findViewById(R.id.pay) != null && top(order).findViewById(R.id.pay).isShown());
        ToeflApp.tap(top(order).findViewById(R.id.pay));
        PayActivity pay = ToeflApp.launch(PayActivity.class, ToeflApp.waitForStart(PayActivity.class, 20000));
        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        // ToeflApp.texts over the whole decor view is used because the success message is matched
        // by its text, not by a single view.
        ToeflApp.waitUntil("the plan unlocked", 20000, () -> ToeflApp.texts(pay.getWindow().getDecorView()).toString().contains("口语高分计划已解锁"));
        ToeflApp.assertOnScreen(pay.findViewById(R.id.leftLayout), pay.findViewById(R.id.textViewMessage), pay.findViewById(R.id.textViewStartToExercise));
        // (?s) lets dot match line breaks. The lazy .*? requires "unlocked":true somewhere after
        // the first 2101 in the body, not necessarily inside the same entry.
        assertTrue(Shopper.get("/saveScorePlan/prodList.action").matches("(?s).*2101.*?\"unlocked\":true.*"));
        // the gift: three teacher's-correction coupons
        assertTrue(Shopper.post(ToeflApp.startServer(), "/order/myCoupon.action", "token=" + ToolsPreferences.getPreferences("token"))
                .contains("\"couponId\":\"2\",\"couponCount\":3"));
    }

    /** The view of the screen that the activity stacked last (its fragments stack over one another). */
    static View top(FragmentActivity activity) {
        // The fragments are kept in the order they were added, so the last one is the screen
        // stacked most recently.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // With no fragments, size() - 1 is -1 and get throws, so this is only called once a screen
        // has been added.
        return fragments.get(fragments.size() - 1).getView();
    }
}
