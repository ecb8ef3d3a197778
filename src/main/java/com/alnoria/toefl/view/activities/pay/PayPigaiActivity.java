/*
 * Runs a payment for a marking or correction order and then routes the user onward depending on
 * how the screen was opened. On creation it picks a wallet or payment-list fragment from the
 * ORDER_INFO extra and stores the plan and navigation extras it will forward later. The child
 * fragments communicate through the default EventBus: a payment-method string starts the matching
 * processor, a PayFragment event stacks a new screen, and a wallet event switches to the list for
 * the remainder. A PaymentCompletedEvent then opens the waiting screen, closes the waiting
 * composition screens, or shows a result fragment. After any completed payment, back navigation
 * goes to a list chosen by origin.
 */
package com.alnoria.toefl.view.activities.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.shoppinglib.payment.common.IPaymentProcessor;
import com.jalrodex.shoppinglib.payment.common.OrderInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentManager;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.alnoria.toefl.R;
import com.alnoria.toefl.baofen.pigai.PigaiBaofenListAcitivity;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.event.PayRemainingAmountAfterWalletPaidEvent;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.CompositionYuCe;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.JingHuaClassListPage;
import com.alnoria.toefl.view.activities.correct.MaryFirstPageBank;
import com.alnoria.toefl.view.activities.correct.ZhenTiList;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkylistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class PayPigaiActivity extends FragmentActivity {

    public OrderResult orderInfo;
    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String ORDER_MONEY = "MONEY";
    private PayFragmentChangedListener payFragmentChangedListener;
    private PaymentManager mPaymentManager;
    private FragmentManager supportFragmentManager;
    private View backButton;
    private TextView title;
    /**
     * Set by every PaymentCompletedEvent, success or not; once true, backPressed opens a list
     * screen chosen by origin instead of just finishing.
     */
    private boolean isFailure;
    /**
     * Selects the destination in backPressed; read from the ORIGIN extra and forced to 8 for title
     * types 6 to 9 once a payment completes.
     */
    private int origin;
    private String payType;
    private Intent intent;

    /**
     * Chooses the branch in onEvent(PaymentCompletedEvent); 6 to 9 lead to the waiting screen,
     * anything else to the composition screens.
     */
    private int title_type;
    private int userPlanId;
    private int dateSeq;//现在是第几天
    private int openDate;//计划从哪天开工
    private int nextModuleType;
    private int nextDateSeq;
    private String planName;
    /**
     * Chooses the branch in gotoNext.
     */
    private int completeStatus;
    private int nextUnitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_pay);
        init();
        initViewListener();
    }

    private void init() {
        // Registration must come before any child fragment can post, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mPaymentManager = new PaymentManager(this);
        payFragmentChangedListener = new PayFragmentChangedListener();
        // The title view and the listener are set up before gotoPayFragment because addSubFragment
        // immediately writes the new fragment's title into this view.
        backButton = findViewById(R.id.leftLayout);
        title = (TextView) findViewById(R.id.title);

        gotoPayFragment();
        origin = getIntent().getIntExtra("ORIGIN", 0);
        planName = getIntent().getStringExtra("planName");
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        openDate = getIntent().getIntExtra("openDate", 0);
        nextModuleType = getIntent().getIntExtra("nextModuleType", 0);
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        nextDateSeq = getIntent().getIntExtra("nextDateSeq", 0);
        completeStatus = getIntent().getIntExtra("CompleteStatus", 0);
        nextUnitId = getIntent().getIntExtra("NextUnitId", 0);
        title_type = getIntent().getIntExtra("TITLE_TYPE", 0);
    }

    /**
     * completeStatus 0 asks ModuleManager to open the next unit and finishes only in its callback.
     * Status 1 does nothing, 2 starts the next-day screen and 3 or 4 the plan-completed screen,
     * each followed by finish(). Any other value does nothing.
     */
    protected void gotoNext() {
        switch (completeStatus) {
            case 0:
                ModuleManager.netService(this, nextUnitId, userPlanId, nextDateSeq, title_type, new CallBackInterfaceZdy() {

                    @Override
                    public Object callBack(Object... data) {
                        finish();
                        return null;
                    }
                });
                break;
            case 1:

                break;
            case 2:
                ModuleManager.startSaveScorePlanGoNextDayActivity(PayPigaiActivity.this,
                        planName, dateSeq, openDate, nextModuleType, userPlanId, nextDateSeq);
                finish();
                break;
            case 3:
            case 4:
                ModuleManager.startSaveScorePlanCompletedActivity(PayPigaiActivity.this,
                        planName, dateSeq, openDate, nextModuleType);
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
    }

    /**
     * The whole extras bundle is handed on as the fragment's arguments, so the child finds the
     * order under the same ORDER_INFO key.
     */
    protected void gotoPayFragment() {
        Bundle arguments = getIntent().getExtras();
        if (null == arguments) {
            ToastUtil.show(this, "参数传递异常");
            finish();
            return;
        }
        isFailure=false;
        this.orderInfo = (OrderResult) arguments.getSerializable(ORDER_INFO);
        // An order that allows wallet payment starts on the wallet screen; otherwise it goes
        // straight to the method list.
        PayFragment fragment = orderInfo.allowPayFromWallet() ? new WalletPayFragment() : new PayListFragment();
        fragment.setArguments(arguments);
        addSubFragment(fragment);
    }

    /**
     * Posted after the wallet covers part of the order; the method list is then stacked on top to
     * pay the rest.
     */
    public void onEvent(PayRemainingAmountAfterWalletPaidEvent event) {
        payRemainingAmountAfterWalletPaid();
    }

    @Override
    public void onDestroy() {
        // Without this the bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void payRemainingAmountAfterWalletPaid() {
        PayFragment fragment = new PayListFragment();
        fragment.setArguments(getIntent().getExtras());
        addSubFragment(fragment);
    }

    private void initViewListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed();
            }
        });
    }

    /**
     * The fragment is added over the current one, not swapped in, so earlier screens stay
     * underneath in the same container. Committing with state loss allows an EventBus callback to
     * add a screen even after the activity has saved its state, but that change may not survive a
     * restore.
     */
    private void addSubFragment(PayFragment fragment) {
        if (supportFragmentManager == null)
            supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.subFrameLayout, fragment);
        transaction.commitAllowingStateLoss();
        // Keeps the toolbar title in step with the screen just shown.
        payFragmentChangedListener.onChangeListener(fragment);
    }

    public void onEvent(PayFragment fragment) {
        addSubFragment(fragment);
    }

    /**
     * Only the two H5 method names are handled; any other string, including ones meant for other
     * subscribers, is ignored.
     */
    public void onEvent(String type) {
        if (TextUtils.isEmpty(type))
            return;
        if ("wechat-h5".equals(type) || "alipay-h5".equals(type)) {
            // Charges the order's actual amount unless the wallet is in use, in which case only
            // the surplus still owed is charged.
            BigDecimal amount = orderInfo.orderInfo.getActualAmount();

            if (orderInfo.allowPayFromWallet()) {
                amount = orderInfo.userWalletObj.surplusAmount;

                Logger.d(PayActivity.TAG,
                        String.format("已使用钱包余额支付金额: %s, 还需要支付金额: %s", orderInfo.userWalletObj.useAmount.toString(), amount.toString())
                );
            }

            Logger.d(PayActivity.TAG, "订单信息: " + new Gson().toJson(orderInfo));

            // Strips the "-h5" form, so "wechat-h5" becomes "wechat" and "alipay-h5" becomes
            // "alipay", the keys passed to PaymentManager.getProcessor.
            type = ("wechat-h5".equals(type)) ? "wechat" : ("alipay-h5".equals(type)) ? "alipay" : type;
            IPaymentProcessor processor = mPaymentManager.getProcessor(type);
            // The order name fills both the title and the description of the processor's order.
            processor.setOrderInfo(new OrderInfo(orderInfo.orderInfo.orderNum, orderInfo.orderInfo.orderName,
                    orderInfo.orderInfo.orderName, amount, ""));
            processor.pay();
        }
    }

    /**
     * Success leaves this screen for the next step; failure stacks a result fragment so the user
     * stays here and can retry or go back.
     */
    public void onEvent(PaymentCompletedEvent event) {
        isFailure = true;
        switch (title_type) {
            case 6:
            case 8:
                // Sending origin to 8 makes back navigation after a failure open
                // PigaiBaofenListAcitivity.
                origin = 8;
                if (event.getResult() == PaymentResultStatus.SUCCESS) {
                    // The waiting screen gets TYPE 1 plus every plan extra received in init, so it
                    // can continue the same plan step.
                    intent = new Intent(PayPigaiActivity.this, WaittingPigaiActiviy.class);
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("TITLE_TYPE", title_type);
                    intent.putExtra("planName", planName);
                    intent.putExtra("dateSeq", dateSeq);
                    intent.putExtra("openDate", openDate);
                    intent.putExtra("nextModuleType", nextModuleType);
                    intent.putExtra("userPlanId", userPlanId);
                    intent.putExtra("nextDateSeq", nextDateSeq);
                    intent.putExtra("CompleteStatus", completeStatus);
                    intent.putExtra("NextUnitId", nextUnitId);
                    startActivity(intent);
                    finish();
                } else {
                    PayPigaiResultFragment payResultFragment = new PayPigaiResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "支付结果");
                    bundle.putString("TYPE", payType);
                    // The isbf flag is set only for these title types and for 7 and 9, not in the
                    // default branch.
                    bundle.putBoolean("isbf", true);
                    payResultFragment.setArguments(bundle);
                    addSubFragment(payResultFragment);
                }
                break;
            case 7:
            case 9:
                origin = 8;
                if (event.getResult() == PaymentResultStatus.SUCCESS) {
                    // Same as the 6 and 8 branch except the waiting screen gets TYPE 3.
                    intent = new Intent(PayPigaiActivity.this, WaittingPigaiActiviy.class);
                    intent.putExtra("TYPE", 3);
                    intent.putExtra("TITLE_TYPE", title_type);
                    intent.putExtra("planName", planName);
                    intent.putExtra("dateSeq", dateSeq);
                    intent.putExtra("openDate", openDate);
                    intent.putExtra("nextModuleType", nextModuleType);
                    intent.putExtra("userPlanId", userPlanId);
                    intent.putExtra("nextDateSeq", nextDateSeq);
                    intent.putExtra("CompleteStatus", completeStatus);
                    intent.putExtra("NextUnitId", nextUnitId);
                    startActivity(intent);
                    finish();
                } else {
                    PayPigaiResultFragment payResultFragment = new PayPigaiResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "支付结果");
                    bundle.putString("TYPE", payType);
                    bundle.putBoolean("isbf", true);
                    payResultFragment.setArguments(bundle);
                    addSubFragment(payResultFragment);
                }
                break;
            default:
                if (event.getResult() == PaymentResultStatus.SUCCESS) {
                    // Each composition screen that is still alive is told the submission succeeded
                    // and then closed, before this activity closes too.
                    if (null != Composition.instance) {
                        Composition.instance.commitSuccessView1();
                        Composition.instance.finish();
                    }
                    if (null != ZhxzpgActivity.instance) {
                        ZhxzpgActivity.instance.commitSuccessView1();
                        ZhxzpgActivity.instance.finish();
                    }
                    if (null != DoingHomeWork.instance) {
                        DoingHomeWork.instance.commitSuccessView1();
                        DoingHomeWork.instance.finish();
                    }
                    finish();
                } else {
                    PayPigaiResultFragment payResultFragment = new PayPigaiResultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", "支付结果");
                    bundle.putString("TYPE", payType);
                    payResultFragment.setArguments(bundle);
                    addSubFragment(payResultFragment);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    private void backPressed() {
        // After a completed payment, origin picks the list to open, e.g. 1 the prediction list and
        // 8 the marking list. For 1 to 8 the activity starts that screen without finishing itself;
        // any other origin, or no completed payment, just finishes.
        if (isFailure) {
            switch (origin) {
                case 1:
                    // 作文预测
                    startActivity(new Intent(this, CompositionYuCe.class));
                    break;

                case 2:
                    startActivity(new Intent(this, ZhxzlistActivity.class));
                    break;

                case 3:
                    startActivity(new Intent(this, MaryFirstPageBank.class));
                    break;

                case 4:
                    startActivity(new Intent(this, ZhkylistActivity.class));
                    break;

                case 5:
                  startActivity(new Intent(this, ZhenTiList.class));
                    break;
                case 6:
                    startActivity(new Intent(this, ZhenTiList.class));
                    break;
                case 7:
                    startActivity(new Intent(this, JingHuaClassListPage.class));
                    break;
                case 8:
                    startActivity(new Intent(this, PigaiBaofenListAcitivity.class));
                    break;
                default:
                    finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Bridges PayFragment's change callback to the toolbar title; addSubFragment calls it for
     * every screen shown.
     */
    private class PayFragmentChangedListener implements PayFragment.FragmentChangeListener {

        @Override
        public void onChangeListener(PayFragment fragment) {
            title.setText(fragment.getTitle());
        }

    }

}
