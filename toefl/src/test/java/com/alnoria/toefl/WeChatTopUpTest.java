package com.alnoria.toefl;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: a wallet top-up by WeChat Pay. WeChat is a stand-in that never pays: the test plays it, marks the order paid and
 * answers WeChat's pay callback; back in the wallet, the app asks the server for the order's result and shows the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTopUpTest {

    @Test
    public void theWalletChecksTheOrderWhenWeChatAnswers() throws Exception {
        final String phone = "13700000011";
        HomePageActivity home = Shopper.signIn(phone);
        ToeflApp.tap(home.findViewById(R.id.rl_wallet));
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
                ToeflApp.waitForStart(WalletActivity.class, 10000)).setup();
        WalletActivity wallet = controller.get();
        final ListView goods = wallet.findViewById(R.id.all_listView);
        ToeflApp.waitUntil("the top-up goods", 10000, () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
        ToeflApp.tap(goods.getAdapter().getView(0, null, goods).findViewById(R.id.charge));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ToeflApp.tap(popup.getContentView().findViewById(R.id.layout_weichat_pay));
        ToeflApp.waitUntil("the WeChat order to be paid", 10000, () -> ToeflShopEndpoints.markPaid(phone));

        controller.pause();
        assertTrue(Shopper.answerWeChatPay(0).isFinishing());
        controller.resume();
        final TextView money = wallet.findViewById(R.id.money);
        ToeflApp.waitUntil("the new balance", 10000, () -> money.getText().toString().endsWith(" 50.00"));
    }
}
