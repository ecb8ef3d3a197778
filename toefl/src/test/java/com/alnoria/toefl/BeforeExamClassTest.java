/*
 * Walks the shop's multi-step purchase in SaveScoresActivity, whose steps show up as fragments
 * added one after another. top returns the last fragment's view and rows returns its
 * purchaseLayout, so each lookup reads the current step instead of a view kept from an earlier
 * one. Each step is awaited with ToeflApp.waitUntil on its layout. The test picks an exam row,
 * confirms it, picks a bundled service, enters a name, confirms and pays. It ends by checking the
 * OrderResult passed to PayActivity.
 */
package com.alnoria.toefl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;
import com.alnoria.toefl.view.fragment.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Jobs (NOT REACHED, started directly): the shop's product types, then the pre-exam class (row
 * 18) — an exam too close is refused by the server, a later one is taken with a bundled service,
 * contact details, confirmation, and the order goes to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class BeforeExamClassTest {

    @Test
    public void buyThePreExamClassFromTheShop() throws Exception {
        Shopper.signIn("13700000018");
        ShopActivity shop = ToeflApp.launch(ShopActivity.class, new Intent());
        final ListView types = shop.findViewById(R.id.listView);
        // The wait polls for up to 20 seconds until the shop's adapter holds four product types.
        ToeflApp.waitUntil("the product types", 20000, () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        // A real row view from the adapter is passed, so the click listener gets a view rather
        // than null.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        SaveScoresActivity order = ToeflApp.launch(SaveScoresActivity.class, ToeflApp.waitForStart(SaveScoresActivity.class, 5000));

        ToeflApp.waitUntil("the exam dates", 20000, () -> rows(order).getChildCount() == 3);
        // the rows themselves: the code gives their icon and first line random ids, which name no resource
        ToeflApp.assertOnScreen(order.findViewById(R.id.leftLayout), order.findViewById(R.id.title), rows(order).getChildAt(0), rows(order).getChildAt(2),
                ((ViewGroup) rows(order).getChildAt(2)).getChildAt(2), top(order).findViewById(R.id.itemPrice), top(order).findViewById(R.id.purchase));
        // Each row's first child is its selection icon. Tapping the first exam date gets the
        // server's refusal toast instead of a selection.
        ToeflApp.tap(((ViewGroup) rows(order).getChildAt(0)).getChildAt(0));
        ToeflApp.waitUntil("the closed exam refused", 20000, () -> "该考期的考前班已截止报名".equals(ToeflApp.latestToast()));
        final ImageView later = (ImageView) ((ViewGroup) rows(order).getChildAt(1)).getChildAt(0);
        ToeflApp.tap(later);
        // A selected row is recognised by its icon's drawable having been created from xuanze_3.
        ToeflApp.waitUntil("the later exam chosen", 20000, () -> shadowOf(later.getDrawable()).getCreatedFromResId() == R.drawable.xuanze_3);
        ToeflApp.tap(top(order).findViewById(R.id.purchase));
        // The next step has two rows. Checking itemPrice as well makes sure the new fragment's
        // view is in place.
        ToeflApp.waitUntil("the bundled services", 20000, () -> top(order).findViewById(R.id.itemPrice) != null && rows(order).getChildCount() == 2);
        ToeflApp.assertOnScreen(rows(order).getChildAt(0), rows(order).getChildAt(1), ((ViewGroup) rows(order).getChildAt(1)).getChildAt(1),
                top(order).findViewById(R.id.itemPrice), top(order).findViewById(R.id.purchase));
        ToeflApp.tap(((ViewGroup) rows(order).getChildAt(0)).getChildAt(0));
        ToeflApp.tap(top(order).findViewById(R.id.purchase));

        // The contact step is ready when phoneNum is an EditText filled in with the signed-in
        // number.
        ToeflApp.waitUntil("the contact form", 20000, () -> top(order).findViewById(R.id.phoneNum) instanceof EditText
                && "13700000018".equals(((EditText) top(order).findViewById(R.id.phoneNum)).getText().toString()));
        ((EditText) top(order).findViewById(R.id.userName)).setText("李四");
        ToeflApp.tap(top(order).findViewById(R.id.next));
        ToeflApp.waitUntil("the order confirmation", 20000, () -> top(order).findViewById(R.id.pay) != null && top(order).findViewById(R.id.pay).isShown());
        ToeflApp.tap(top(order).findViewById(R.id.pay));

        // waitForStart returns the intent that started PayActivity, and the placed order travels
        // in its "ORDER_INFO" extra.
        OrderResult placed = (OrderResult) ToeflApp.waitForStart(PayActivity.class, 20000).getSerializableExtra("ORDER_INFO");
        assertEquals(1, placed.orderInfo.productTypeId);
        assertEquals(2980, placed.orderInfo.getActualAmount().intValue());
        assertEquals("赠5张名师批改券", placed.list[0].description);
    }

    /**
     * The newest step is the last fragment in the manager's list, so at least one fragment must be
     * added before this is called.
     */
    private static View top(SaveScoresActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    /**
     * The step's rows are looked up in the current top fragment each time, so they are read fresh
     * after every step change.
     */
    private static ViewGroup rows(SaveScoresActivity activity) {
        return top(activity).findViewById(R.id.purchaseLayout);
    }
}
