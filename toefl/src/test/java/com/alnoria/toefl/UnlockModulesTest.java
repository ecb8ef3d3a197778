/*
 * Walks through buying a module. It signs in through Shopper, credits that account's wallet on
 * ToeflShopEndpoints, and opens the unlock screen with ModuleManager.unlockModule. It then picks
 * the first of three modules, fills in the contact form, confirms the order, and pays with the
 * wallet password on PayActivity. One SaveScoresActivity holds the module list, the contact form
 * and the order confirmation, so each step's views are looked up on it once waitUntil sees that
 * step. Finally the unlock screen is opened again, and the first ProductInfo it loads must report
 * hasUnlocked.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoria.toefl.entity.ProductInfo;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ToeflShopEndpoints;

/**
 * Job (then paying the order): from a locked module's unlock dialog, pick a module, give
 * name and phone, confirm the order and pay it from the wallet that the test has credited; the
 * module then shows unlocked. An empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockModulesTest {

    @Test
    public void unlockAModuleAndPayFromTheWallet() throws Exception {
        String phone = "13700000017";
        HomePageActivity home = Shopper.signIn(phone);
        // The credit of 100 is made before any payment, so the wallet covers the ￥68 price checked
        // on the confirmation.
        ToeflShopEndpoints.credit(phone, 100);

        ModuleManager.unlockModule(home);
        SaveScoresActivity shop = ToeflApp.launch(SaveScoresActivity.class, ToeflApp.waitForStart(SaveScoresActivity.class, 5000));
        final ListView modules = shop.findViewById(R.id.listView);
        // Three modules are expected, and the click below picks position 0.
        ToeflApp.waitUntil("the modules", 20000, () -> modules.getAdapter() != null && modules.getAdapter().getCount() == 3);
        ToeflApp.assertOnScreen(shop.findViewById(R.id.leftLayout), shop.findViewById(R.id.title), modules.getChildAt(0), shop.findViewById(R.id.textViewNextStep));
        // The clicked view comes from a fresh getView call, not from the row on screen. Only the
        // position, the first module, decides the choice.
        modules.performItemClick(modules.getAdapter().getView(0, null, modules), 0, 0);
        ToeflApp.tap(shop.findViewById(R.id.textViewNextStep));

        final EditText phoneNum = shop.findViewById(R.id.phoneNum);
        // The form fills the phone field with the signed-in number, so seeing that number means
        // the form step is showing.
        ToeflApp.waitUntil("the contact form", 20000, () -> phone.equals(phoneNum.getText().toString()));
        ToeflApp.assertOnScreen(shop.findViewById(R.id.leftLayout), phoneNum, shop.findViewById(R.id.clearIcon), shop.findViewById(R.id.userName),
                shop.findViewById(R.id.checkCode), shop.findViewById(R.id.checkCodeInput), shop.findViewById(R.id.next));
        // With the name field still empty, next is refused with a toast and the form stays, which
        // lets the same button be tapped again after the name is typed.
        ToeflApp.tap(shop.findViewById(R.id.next));
        assertEquals("请输入用户姓名", ToeflApp.latestToast());
        ((EditText) shop.findViewById(R.id.userName)).setText("张三");
        ToeflApp.tap(shop.findViewById(R.id.next));

        ToeflApp.waitUntil("the order confirmation", 20000, () -> shop.findViewById(R.id.pay) != null && shop.findViewById(R.id.pay).isShown());
        assertEquals("￥68", ((TextView) shop.findViewById(R.id.actualPrice)).getText().toString());
        // The pay button's parent is taken as the confirmation's container. The lookups below are
        // made inside it because the contact form also has views with the ids userName and
        // phoneNum.
        View confirmation = (View) shop.findViewById(R.id.pay).getParent();
        ToeflApp.assertOnScreen(confirmation.findViewById(R.id.cancel), confirmation.findViewById(R.id.pay), confirmation.findViewById(R.id.clause),
                confirmation.findViewById(R.id.userName), confirmation.findViewById(R.id.phoneNum), confirmation.findViewById(R.id.actualPrice),
                confirmation.findViewById(R.id.checkBox), confirmation.findViewById(R.id.textViewCheckBoxText),
                ((ListView) confirmation.findViewById(R.id.listView)).getChildAt(0));
        ToeflApp.tap(shop.findViewById(R.id.pay));

        PayActivity pay = ToeflApp.launch(PayActivity.class, ToeflApp.waitForStart(PayActivity.class, 20000));
        ToeflApp.waitUntil("the wallet payment", 20000, () -> pay.findViewById(R.id.piv_psw) != null);
        ToeflApp.assertOnScreen(pay.findViewById(R.id.leftLayout), pay.findViewById(R.id.title), pay.findViewById(R.id.piv_psw),
                pay.findViewById(R.id.tv2), pay.findViewById(R.id.tv1), pay.findViewById(R.id.tv5));
        ((EditText) pay.findViewById(R.id.piv_psw)).setText("abc123");
        // tv5 sends the typed wallet password and starts the payment.
        ToeflApp.tap(pay.findViewById(R.id.tv5));
        // The remind text, which starts with the module's name, appears only on the result page,
        // and that marks the payment as finished.
        ToeflApp.waitUntil("the payment result", 20000, () -> pay.findViewById(R.id.remind) != null
                && ((TextView) pay.findViewById(R.id.remind)).getText().toString().startsWith("逐句听写模块"));
        assertEquals("支付成功", ((TextView) pay.findViewById(R.id.resultTitle)).getText().toString());
        ToeflApp.assertOnScreen(pay.findViewById(R.id.leftLayout), pay.findViewById(R.id.resultIcon), pay.findViewById(R.id.resultTitle),
                pay.findViewById(R.id.remind), pay.findViewById(R.id.purchase), pay.findViewById(R.id.phone));

        // Opening the unlock screen again makes it load the modules from the server once more, so
        // the first item's flag reflects the payment just made.
        ModuleManager.unlockModule(home);
        SaveScoresActivity again = ToeflApp.launch(SaveScoresActivity.class, ToeflApp.waitForStart(SaveScoresActivity.class, 5000));
        final ListView list = again.findViewById(R.id.listView);
        ToeflApp.waitUntil("the modules", 20000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(((ProductInfo) list.getAdapter().getItem(0)).hasUnlocked());
    }
}
