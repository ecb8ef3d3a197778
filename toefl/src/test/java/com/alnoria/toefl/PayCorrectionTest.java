package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: pay for a teacher's correction of an essay (the order that the essay screen places, 120
 * yuan) from the wallet that the test has credited; a wrong payment password is refused first.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCorrectionTest {

    @Test
    public void payTheCorrectionFromTheWallet() throws Exception {
        String phone = "13700000025";
        Shopper.signIn(phone);
        ToeflShopEndpoints.credit(phone, 200);
        String order = Shopper.post(ToeflApp.startServer(), "/android/addCorrectOrder.action",
                "token=" + ToolsPreferences.getPreferences("token") + "&productId=22&question=12_3");
        PayPigaiActivity pay = ToeflApp.launch(PayPigaiActivity.class, new Intent()
                .putExtra("ORDER_INFO", new Gson().fromJson(order, OrderDetailResult.class).result));

        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("wrong1");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        ToeflApp.waitUntil("the wrong-password hint", 20000, () -> pay.findViewById(R.id.tv4).getVisibility() == View.VISIBLE);

        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        ToeflApp.waitUntil("the paid correction", 20000, pay::isFinishing);
        assertTrue(Shopper.get("/wallet/openMyWallet").contains("\"balance\":80.0"));
    }
}
