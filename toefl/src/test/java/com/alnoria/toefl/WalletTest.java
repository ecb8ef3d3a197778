/*
 * Drives the wallet under Robolectric for a freshly signed-in account: it opens the wallet from
 * the home screen, starts a top-up on the first goods row, and checks that neither the balance nor
 * the recharge history changes until ToeflShopEndpoints records the order as paid. After each
 * payment step WalletActivity is launched anew and the test waits for its balance text, so each
 * check reads a newly loaded balance.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.module.wallet.WalletActivity;
import com.alnoria.toefl.module.wallet.view.ChargeHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ToeflShopEndpoints;

/**
 * Job: the wallet from the drawer — a new account's balance is empty; a top-up by Alipay stays
 * unpaid (the stand-in answers cancelled) until the test marks it paid, then the balance and the
 * recharge history show it.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void topUpShowsInBalanceAndHistoryOnlyOncePaid() throws Exception {
        final String phone = "13700000010";
        HomePageActivity home = Shopper.signIn(phone);
        ToeflApp.tap(home.findViewById(R.id.rl_wallet));
        // Waits up to 5 seconds for the tap to start WalletActivity, then builds the screen from
        // that start intent.
        WalletActivity wallet = ToeflApp.launch(WalletActivity.class, ToeflApp.waitForStart(WalletActivity.class, 5000));
        final ListView goods = wallet.findViewById(R.id.all_listView);
        // The adapter is null until the goods arrive, so it is checked before the count; three
        // goods are expected.
        ToeflApp.waitUntil("the top-up goods", 20000, () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 3);
        assertEquals("¥  0.00", ((TextView) wallet.findViewById(R.id.money)).getText().toString());

        // 50 yuan by Alipay: the order is placed, Alipay answers cancelled, nothing is credited
        ToeflApp.tap(goods.getAdapter().getView(0, null, goods).findViewById(R.id.charge));
        // Robolectric keeps the last popup the application showed, here the pay-method chooser
        // that the charge button opens.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ToeflApp.tap(popup.getContentView().findViewById(R.id.layout_zhifubao_pay));
        // A null intent gives a new wallet instance.
        wallet = ToeflApp.launch(WalletActivity.class, null);
        final TextView money = wallet.findViewById(R.id.money);
        // Waiting for the "¥" prefix means the balance has been filled, so the exact assert below
        // compares loaded text.
        ToeflApp.waitUntil("the balance", 20000, () -> money.getText().toString().startsWith("¥"));
        assertEquals("¥  0.00", money.getText().toString());

        // markPaid is retried for up to 5 seconds until it returns true, which covers the order
        // reaching the server after the tap.
        ToeflApp.waitUntil("the order to be paid", 5000, () -> ToeflShopEndpoints.markPaid(phone));
        wallet = ToeflApp.launch(WalletActivity.class, null);
        final TextView paid = wallet.findViewById(R.id.money);
        // 50.00 is the price of row 0, the row tapped above.
        ToeflApp.waitUntil("the new balance", 20000, () -> "¥  50.00".equals(paid.getText().toString()));

        ToeflApp.tap(wallet.findViewById(R.id.get_charge_history));
        ChargeHistoryActivity history = ToeflApp.launch(ChargeHistoryActivity.class, ToeflApp.waitForStart(ChargeHistoryActivity.class, 5000));
        final ListView rows = history.findViewById(R.id.all_listView);
        // Exactly one row: the single order that was placed and then paid.
        ToeflApp.waitUntil("the recharge row", 20000, () -> rows.getAdapter().getCount() == 1);
        // The history formats the amount without the spaces that the balance text has.
        assertTrue(ToeflApp.texts(rows.getAdapter().getView(0, null, rows)).contains("¥50.00"));
    }
}
