package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: pay for a teacher's correction of an essay (the order that the essay screen places, 120
 * yuan) from the wallet that the test has credited, with the login password (letters and digits)
 * typed key by key; a wrong payment password is refused first.
 * With an empty wallet the essay's correction is paid by Alipay, a stand-in that leaves it unpaid:
 * the payment's failure page offers to pay again.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCorrectionTest {

    @Test
    public void payTheCorrectionFromTheWallet() throws Exception {
        String phone = "13700000025";
        Shopper.signIn(phone, "Es2026pw");
        ToeflShopEndpoints.credit(phone, 200);
        String order = Shopper.post(ToeflApp.startServer(), "/android/addCorrectOrder.action",
                "token=" + ToolsPreferences.getPreferences("token") + "&productId=22&question=12_3");
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, new Intent()
                .putExtra("ORDER_INFO", new Gson().fromJson(order, OrderDetailResult.class).result));

        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ToeflApp.assertOnScreen(pay.findViewById(R.id.leftLayout), pay.findViewById(R.id.title), pay.findViewById(R.id.piv_psw),
                pay.findViewById(R.id.tv2), pay.findViewById(R.id.tv1), pay.findViewById(R.id.tv5));
        type(pay.findViewById(R.id.piv_psw), "Es2026pv");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        ToeflApp.waitUntil("the wrong-password hint", 20000, () -> pay.findViewById(R.id.tv4).getVisibility() == View.VISIBLE);
        assertEquals("支付密码错误，请重新输入", ((TextView) pay.findViewById(R.id.tv4)).getText().toString());

        ((EditText) pay.findViewById(R.id.piv_psw)).setText("");
        type(pay.findViewById(R.id.piv_psw), "Es2026pw");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        ToeflApp.waitUntil("the paid correction", 20000, pay::isFinishing);
        assertTrue(Shopper.get("/wallet/openMyWallet").contains("\"balance\":80.0"));
    }

    /** Types the text into the box key by key, as a keyboard does. */
    static void type(View box, String text) {
        box.requestFocus();
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) box.dispatchKeyEvent(key);
        ToeflApp.idle();
    }

    @Test
    public void alipayLeavesTheCorrectionUnpaid() throws Exception {
        String phone = "13700000026";
        Shopper.signIn(phone);
        Composition write = SubmitEssayForCorrectionTest.firstQuestion(SubmitEssayForCorrectionTest.correctionHome());
        ((EditText) write.findViewById(R.id.et_content)).setText(SubmitEssayForCorrectionTest.ESSAY);
        ToeflApp.tap(write.findViewById(R.id.xm_pg_rl_tv_right));
        Exercises.tapDialog("支付");
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, ToeflApp.waitForStart(PayPigaiActivity.class, 10000));

        ToeflApp.waitUntil("the payment choice", 20000, () -> pay.findViewById(R.id.aliLayout) != null);
        ToeflApp.tap(pay.findViewById(R.id.aliLayout));
        ToeflApp.waitUntil("the failure page", 20000, () -> pay.findViewById(R.id.resultTitle) != null);
        assertTrue(ToeflApp.texts(pay.findViewById(R.id.rl_success)).containsAll(java.util.Arrays.asList("支付出现问题", "支付失败，请重新支付！", "重新付款")));
        ToeflApp.tap(pay.findViewById(R.id.tv_goto_question));
        assertEquals("选择支付方式", ((TextView) pay.findViewById(R.id.title)).getText().toString());
        assertTrue(ToeflShopEndpoints.markPaid(phone)); // the order is still there, unpaid
    }
}
