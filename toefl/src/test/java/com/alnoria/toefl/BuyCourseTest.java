/*
 * Runs the course buy screen under Robolectric with a plan Intent from plan(). One test pays from
 * the wallet, first while it is empty and then after it is credited. The other sends a bare new
 * Intent to the running screen. The wallet is kept by the server helpers, so the second launch
 * sees the credit, and the last wallet read checks what the payment took.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.module.pay.model.PayGoodInfo;
import com.alnoria.toefl.module.pay.view.ChooseCourseActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (NOT REACHED: nothing starts the course buy screen): buy a study plan with its longer
 * option, paid from the wallet that the test has credited. With an empty wallet the screen asks
 * for a top-up instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    @Test
    public void buyAPlanWithItsOptionFromTheWallet() throws Exception {
        String phone = "13700000075";
        Shopper.signIn(phone);

        // With nothing credited, paying from the wallet must open the top-up dialog instead of a
        // confirmation; waiting for the coupon text first ensures the screen has loaded.
        ChooseCourseActivity empty = ToeflApp.launch(ChooseCourseActivity.class, plan());
        ToeflApp.waitUntil("the coupons", 20000, () -> "暂无可用".equals(((TextView) empty.findViewById(R.id.tv_cut_money)).getText().toString()));
        ToeflApp.tap(empty.findViewById(R.id.iv_choose_wallet));
        ToeflApp.tap(empty.findViewById(R.id.btn_pay));
        AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足，请充值", ((TextView) topUp.findViewById(R.id.dialog_price)).getText().toString());
        ToeflApp.tap(topUp.findViewById(R.id.dialog_cancel));

        // Credits 300 and then launches a new screen, so its balance loads with the credit.
        ToeflShopEndpoints.credit(phone, 300);
        ChooseCourseActivity screen = ToeflApp.launch(ChooseCourseActivity.class, plan());
        TextView balance = screen.findViewById(R.id.tv_balance);
        ToeflApp.waitUntil("the balance", 20000, () -> "¥  300.00".equals(balance.getText().toString()));
        ViewGroup options = screen.findViewById(R.id.layout_course);
        // The last option child is the six-month option: its 10000 is added to the base 19900,
        // giving 29900, shown as ¥299.00.
        ToeflApp.tap(options.getChildAt(options.getChildCount() - 1));
        assertEquals("¥299.00", ((TextView) screen.findViewById(R.id.tv_member_money)).getText().toString());
        ToeflApp.tap(screen.findViewById(R.id.iv_choose_wallet));
        Thread.sleep(1100); // the pay button ignores a tap within a second of the last one
        ToeflApp.tap(screen.findViewById(R.id.btn_pay));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("购买需支付299.00元", ((TextView) confirm.findViewById(R.id.dialog_price)).getText().toString());
        ToeflApp.tap(confirm.findViewById(R.id.dialog_certain));
        // Each poll advances the main looper clock by one second, so delayed posts run until the
        // screen finishes.
        ToeflApp.waitUntil("the payment", 20000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.isFinishing();
        });
        assertEquals("支付成功", ToeflApp.latestToast());
        // The 300 credited minus the 299.00 paid leaves 1.0 in the wallet.
        assertEquals("{\"balance\":1.0}", Shopper.get("/mall/wallet/"));
    }

    /** The payment app's return intent, without the screen's extras, leaves the plan and its two options as they were. */
    @Test
    public void returnIntentKeepsThePlanAndItsOptions() throws Exception {
        Shopper.signIn("13700000076");
        // setup() takes the screen through create, start and resume, so newIntent reaches a
        // running Activity.
        ActivityController<ChooseCourseActivity> screen = Robolectric.buildActivity(ChooseCourseActivity.class, plan()).setup();
        // The new Intent has no extras; the screen must still show both options and the plan name
        // from the first Intent.
        screen.newIntent(new Intent());
        assertEquals(2, ((ViewGroup) screen.get().findViewById(R.id.layout_course)).getChildCount());
        assertEquals("托福 100 分冲刺方案", ((TextView) screen.get().findViewById(R.id.tv_member_name)).getText().toString());
    }

    /**
     * Builds the Intent with the good as a PayGoodInfo extra: two options, the second adding 10000
     * to the base 19900, and one learning start date.
     */
    private static Intent plan() {
        PayGoodInfo good = new PayGoodInfo();
        good.setGoodName("托福 100 分冲刺方案");
        good.setLocalprice(19900);
        PayGoodInfo.GoodAttrsesBean threeMonths = new PayGoodInfo.GoodAttrsesBean();
        threeMonths.setAttrId(1);
        threeMonths.setAttrValue("3个月");
        PayGoodInfo.GoodAttrsesBean sixMonths = new PayGoodInfo.GoodAttrsesBean();
        sixMonths.setAttrId(2);
        sixMonths.setAttrValue("6个月");
        sixMonths.setAttrPrice(10000);
        good.setGoodAttrses(Arrays.asList(threeMonths, sixMonths));
        PayGoodInfo.LearnStartTimeBean start = new PayGoodInfo.LearnStartTimeBean();
        start.setTime("2027-01-04");
        good.setLearnStartTime(Collections.singletonList(start));
        return new Intent().putExtra("goodId", 911).putExtra("type", 0).putExtra("planId", 41).putExtra("goodInfo", good);
    }
}
