package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alnoria.toefl.entity.ReciteInfoAllData;
import com.alnoria.toefl.module.pay.view.ChooseBuyActivity;
import com.alnoria.toefl.view.global.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (NOT REACHED: nothing starts the VIP list): buy VIP membership on the buy screen, started
 * with the good as the list would hand it on. A stale price is refused by the server; an Alipay
 * order is placed at the shown price and stays unpaid (the Alipay stand-in answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyMemberTest {

    @Test
    public void buyMembershipByAlipayStaysUnpaid() throws Exception {
        String phone = "13700000074";
        Shopper.signIn(phone);

        ChooseBuyActivity stale = ToeflApp.launch(ChooseBuyActivity.class, buy(9900));
        ToeflApp.tap(stale.findViewById(R.id.btn_pay));
        ToeflApp.waitUntil("the refusal", 20000, stale::isFinishing);
        assertEquals("商品价格已变动，请重新购买", ToeflApp.latestToast());

        ChooseBuyActivity screen = ToeflApp.launch(ChooseBuyActivity.class, buy(19800));
        assertEquals("¥198.00", ((TextView) screen.findViewById(R.id.tv_member_money)).getText().toString());
        ToeflApp.tap(screen.findViewById(R.id.iv_choose_alipay));
        ToeflApp.tap(screen.findViewById(R.id.btn_pay));
        ToeflApp.waitUntil("Alipay's answer", 20000, () -> "ChooseBuyActivity".equals(ChooseBuyActivity.lastActivity));
        assertFalse(screen.isFinishing());
        assertTrue(ToeflShopEndpoints.markPaid(phone));
    }

    private static Intent buy(int localPrice) {
        ReciteInfoAllData.ResultBean good = new ReciteInfoAllData.ResultBean();
        good.setName("VIP会员 一年");
        good.setLocalprice(localPrice);
        return new Intent().putExtra(Constant.PLANID, 31).putExtra(Constant.GOODID, 901)
                .putExtra(Constant.CURRENTTYPE, 1).putExtra(Constant.COURSEINFO, good);
    }
}
