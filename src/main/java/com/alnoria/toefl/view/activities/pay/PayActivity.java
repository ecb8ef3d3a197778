/*
 * Hosts the payment flow for an OrderResult passed in the Intent. It first loads offline bank
 * details, then shows a success screen for an already paid order, or else a pay fragment picked
 * from wallet use, amount and product type. addSubFragment swaps each fragment into one frame and
 * sets the header title from it. EventBus drives the later steps: a posted PayFragment replaces
 * the screen, an H5 pay-type string starts a payment through PaymentManager, a wallet event moves
 * on to the remainder, and PaymentCompletedEvent shows the outcome. Leaving returns paySuccess to
 * the caller and opens an order list.
 */
package com.alnoria.toefl.view.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.jalrodex.shoppinglib.payment.common.IPaymentProcessor;
import com.jalrodex.shoppinglib.payment.common.OrderInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentManager;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.OrderList;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.event.PayRemainingAmountAfterWalletPaidEvent;
import com.alnoria.toefl.listener.OnSuccessListener;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.WebActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;
import com.alnoria.toefl.view.global.Constant;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends FragmentActivity {

    /**
     * Points to the most recently created instance; assigned in onCreate.
     */
    public static PayActivity instance;
    public static final String ORDER_INFO = "ORDER_INFO";
    //支付界面回到上一个界面的Intent参数
    public static final String PAYSUCCESS = "PAYSUCCESS";
    public static final String REQUESTCODE = "REQUESTCODE";
    public static final String ORDER_MONEY = "MONEY";
    public final static String TAG = PayActivity.class.getSimpleName();
    /**
     * Threshold that allowOfflinePay compares the order's actual amount against.
     */
    public static final BigDecimal MAX_MONEY = new BigDecimal("5000.00");
    //用于左上角返回按钮
    private View backButton;
    //标题
    private TextView title;
    /**
     * 显示获取片段的容器
     */
    private DataContainerView dataContainerViewPay;
    /**
     * 切片状态改变的监听
     */
    private PayFragmentChangedListener payFragmentChangedListener;
    private FragmentManager supportFragmentManager;
    /**
     * 用于访问网络的队列
     */
    private RequestQueue requestQueue;
    private PaymentManager mPaymentManager;
    /**
     * 跳转到支付流程的类型
     */
    private String from;
    /**
     * Read from the ORDER_INFO extra; most paths use orderInfo.orderInfo without a null check, so
     * the extra has to be present.
     */
    public OrderResult orderInfo;
    /**
     * Set by PaymentCompletedEvent for orders other than type 21, and returned under PAYSUCCESS
     * when the user leaves.
     */
    private boolean paySuccess;
    /**
     * Offline bank details filled by getBankInfo and also posted on EventBus.
     */
    public PayMoreListFragment.Bank bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        instance = this;
        init();
        initViewListener();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }
    private void init() {
        // Registered before the bundle check, so even the early-finish path is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        //初始化网络队列
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        mPaymentManager = new PaymentManager(this);
        //初始化片段改变监听
        payFragmentChangedListener = new PayFragmentChangedListener();

        //初始化返回按钮
        backButton = findViewById(R.id.leftLayout);
        title = ((TextView) findViewById(R.id.title));
        dataContainerViewPay = (DataContainerView) findViewById(R.id.dataContainerViewPay);
        //获取传递过来的数据
        Bundle bundle = getIntent().getExtras();
        from = getIntent().getStringExtra("from");
        //异常
        if (bundle == null) {
            ToastUtil.show(this, "参数传递异常");
            this.finish();
            return;
        }


        //初始化重试按钮点击事件
        dataContainerViewPay.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络重试
                loadData();
            }
        });

        //取出传递过来的bundle数据
        orderInfo = (OrderResult) bundle.getSerializable(ORDER_INFO);
        //加载数据
        loadData();


    }

    /**
     * The fragment choice waits for the bank request's success callback; on any failure the retry
     * view stays up instead.
     */
    private void loadData(){
        getBankInfo(new OnSuccessListener() {
            @Override
            public void onSuccess() {
                bindData();
            }
        });
    }

    private void bindData(){
        dataContainerViewPay.switchToDataView();
        // An order already paid at load time skips the pay fragments and goes straight to the
        // success screen.
        if (orderInfo.orderInfo.hasPaid()){
            switchToPaySuccessFragment();
        }else {
            gotoPayFragment();
        }
    }

    /**
     * 是否允许线下支付:
     * 1. 大于5000
     * 2. 不是解锁计划
     */
    private boolean allowOfflinePay() {
        // Both conditions must hold. For example, 6000.00 on type 5 allows offline pay, while the
        // same amount on type 21, or 3000.00 on any type, does not.
        return CurrencyUtils.isGreaterThan(orderInfo.orderInfo.actualAmount, MAX_MONEY)
                && orderInfo.orderInfo.productTypeId != 21;
    }

    /**
     * 根据订单选择支付片段
     */

    protected void gotoPayFragment() {
        PayFragment payFragment;
        //是否使用了学习卡余额支付
        if (orderInfo.allowPayFromWallet()) {
            payFragment = new WalletPayFragment();
        } else {
            if (allowOfflinePay()) {
                payFragment = new PayMoreListFragment();
            } else {
                payFragment = new PayListFragment();
            }
        }

        // Each pay fragment receives the activity's full extras, including ORDER_INFO.
        payFragment.setArguments(getIntent().getExtras());
        addSubFragment(payFragment);
    }

    /**
     * 学习卡余额支付完成事件
     */
    public void onEvent(PayRemainingAmountAfterWalletPaidEvent event) {
        payRemainingAmountAfterWalletPaid();
    }

    /**
     * 学习卡余额支付完成后, 支付剩余金额
     */
    private void payRemainingAmountAfterWalletPaid() {
        PayFragment payFragment;
        // Same choice as gotoPayFragment without the wallet branch, so the wallet fragment is not
        // shown a second time.
        if (allowOfflinePay()) {
            payFragment = new PayMoreListFragment();
        } else {
            payFragment = new PayListFragment();
        }

        payFragment.setArguments(getIntent().getExtras());
        addSubFragment(payFragment);
    }

    /**
     * 初始化事件监听
     */
    private void initViewListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                Intent intent = new Intent();
                // The caller reads PAYSUCCESS to learn whether a payment on this screen succeeded.
                intent.putExtra(PAYSUCCESS, paySuccess);
                setResult(Activity.RESULT_OK, intent);
                finish();
                startOrderListActivity();
            }
        });

    }

    private void startOrderListActivity() {
        if (orderInfo == null){
            return;
        }

        // Types other than 3 open SaveScoresOrderListActivity with the type as TYPEID; type 3
        // opens WebActivity instead.
        int productTypeId = orderInfo.orderInfo.productTypeId;
        if (productTypeId != 3) {
            Intent intent = new Intent(this, SaveScoresOrderListActivity.class);
            intent.putExtra("TYPEID",productTypeId);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, WebActivity.class).putExtra("URL",
                    ""));
        }
    }
    /**
     * 将片段交给片段管理器加载
     * @param fragment 要加载的片段
     */
    private void addSubFragment(PayFragment fragment) {
        if (fragment==null) return;
        if (supportFragmentManager == null) {
            supportFragmentManager = getSupportFragmentManager();
        }
        // replace keeps only one pay fragment in subFrameLayout at a time. commitAllowingStateLoss
        // lets commits from network or payment callbacks that arrive after state is saved go
        // through without an IllegalStateException, but such a change is not kept in saved state.
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.subFrameLayout, fragment);
        //这里是加载了当前是哪个片段
        fragmentTransaction.commitAllowingStateLoss();
        //回调监听改变左上角的文字
        payFragmentChangedListener.onChangeListener(fragment);

    }

    /**
     * 收到片段事件时加载该片段
     * @param fragment 要加载的片段
     */
    public void onEvent(PayFragment fragment){
        // Any component can post a PayFragment on EventBus to replace the current screen.
        addSubFragment(fragment);
    }

    public void onEvent(String payType) {
        // Only wechat-h5 and alipay-h5 start a payment here; empty or other strings are ignored.
        if (TextUtils.isEmpty(payType)) {
            return;
        }
        if (!("wechat-h5".equals(payType) || "alipay-h5".equals(payType))) {
            return;
        }

        // The charge defaults to the order's actual amount; with wallet use it becomes the wallet
        // object's surplusAmount instead.
        BigDecimal payAmount = orderInfo.orderInfo.getActualAmount();
        //如果使用了学习卡后的金额
        if (orderInfo.allowPayFromWallet()) {
            payAmount = orderInfo.userWalletObj.surplusAmount;
            Logger.d(TAG, String.format("已使用钱包余额支付金额: %s, 还需要支付金额: %s", orderInfo.userWalletObj.useAmount.toString(), payAmount.toString()));
        }
        Logger.d(TAG, "订单信息: " + new Gson().toJson(orderInfo));

        // The processor is looked up by the same type string, and the order name fills both name
        // fields of OrderInfo.
        IPaymentProcessor weChatH5PaymentHelper = mPaymentManager.getProcessor(payType);
        weChatH5PaymentHelper.setOrderInfo(new OrderInfo(orderInfo.orderInfo.orderNum, orderInfo
                .orderInfo.orderName, orderInfo.orderInfo.orderName, payAmount,""));
        weChatH5PaymentHelper.pay();
    }

    private void switchToPaySuccessFragment() {
        // Result screen for an order found already paid at load time, keyed by its product type.
        PayResultFragment fragment = PayResultFragment.newInstance(
                orderInfo.orderInfo.productTypeId,
                true,
                "支付成功",null);

        addSubFragment(fragment);
    }

    public void onEvent(PaymentCompletedEvent event) {
        boolean success = event.getResult() == PaymentResultStatus.SUCCESS;
        String resultTitle = success ? "支付成功" : "支付出现问题";
        // Type 21 orders get their own success fragment and return before the shared result bundle
        // below is built.
        if (orderInfo.orderInfo.productTypeId == 21) {
            PayFragment fragment;
            if (success) {
                fragment = UnlockPlanPaySuccessFragment.newInstance(String.format("%s已解锁! \n所赠服务可以到\"我的优惠\"查看", orderInfo.getProductNames()));
            } else {
                fragment = PayResultFragment.newInstance(21, success, resultTitle, "");
            }
            addSubFragment(fragment);
            return;
        }
        Bundle bundle = new Bundle();
        // PayResultFragment reads these keys. REMIND depends on the type: 26 lists the unlocked
        // modules, 1 adds the order's weixin value, and other successful types get no REMIND.
        bundle.putInt("arg_product_type_id", orderInfo.orderInfo.productTypeId);
        //支付成功
        if (event.getResult() == PaymentResultStatus.SUCCESS) {
            paySuccess = true;
            bundle.putBoolean("SUCCESS", true);
            bundle.putString("TITLE", "支付成功");
            switch (orderInfo.orderInfo.productTypeId) {
                case 26:
                    Logger.d(TAG, "全日制解锁练习模块支付成功");
                    bundle.putString("REMIND", getUnlockModulePaySuccessMessage());
                    break;
                case 1:
                    Logger.d(TAG, "考前班支付成功");
                    bundle.putString("REMIND", "谢谢您选择示例的托福考前班\n请添加微信号加入考前班社群\n微信号: " + orderInfo.weixin);
                    break;
            }
            //支付失败
        } else {
            // Every failed type shares the same title and retry reminder.
            paySuccess = false;
            bundle.putBoolean("SUCCESS", false);
            bundle.putString("TITLE", "支付出现问题");
            bundle.putString("REMIND", "请稍后再次尝试支付\n谢谢您选择示例的托福课程");
        }

        PayResultFragment payResultFragment = new PayResultFragment();
        payResultFragment.setArguments(bundle);
        addSubFragment(payResultFragment);

    }

    /**
     * 获取解锁模块支付成功信息
     */
    private String getUnlockModulePaySuccessMessage() {
        // Returns an empty string when there is no order or no list entries.
        if (orderInfo == null || orderInfo.list == null || orderInfo.list.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (OrderList orderList : orderInfo.list) {
            String message = String.format(
                    "%s模块:\n%s所有关卡已解锁!",
                    orderList.productName,
                    (TextUtils.isEmpty(orderList.description) ? "" : orderList.description));

            // A newline goes only between messages, so modules A and B give
            // "A模块:\n所有关卡已解锁!\nB模块:\n所有关卡已解锁!" when both descriptions are empty.
            if (sb.length() > 0) {
                sb.append("\n");
                sb.append(message);
            }else{
                sb.append(message);
            }

        }
        return sb.toString();
    }
    /**
     * 获取银行信息
     */
    private void getBankInfo(final OnSuccessListener onSuccessListener) {
        //显示繁忙界面
        dataContainerViewPay.switchToBusyView();
        //获取银行信息
        NormalPostRequest request = new NormalPostRequest(Constant.getBank_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status 0 parses result into bank, posts it on EventBus and then runs the
                    // caller's listener. Any other status shows the server's message and the retry
                    // view.
                    int status = response.getInt("status");
                    //得到线下支付的银行信息
                    if (status == 0) {
                        bank = new Gson().fromJson(response.getString("result"), PayMoreListFragment.Bank.class);
                        EventBus.getDefault().post(bank);
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
                    } else {
                        ToastUtil.show(PayActivity.this, response.getString("message"));
                        //显示重试界面
                        dataContainerViewPay.switchToRetryView();

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key also ends on the retry view.
                    e.printStackTrace();
                    //显示重试界面
                    dataContainerViewPay.switchToRetryView();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors leave the user on the retry view, whose button calls loadData again.
            @Override
            public void onErrorResponse(VolleyError error) {
                //显示重试界面
                dataContainerViewPay.switchToRetryView();
            }
        });
        //加入请求队列
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // Back runs the top-left button's click handler, which sets the result before it finishes.
        //调用左上角的返回
        if (backButton != null) backButton.performClick(); else  super.onBackPressed();


    }


    //-----------------------------------内部类-----------------------------------//

    /**
     * 片段切换监听器
     */
    private class PayFragmentChangedListener implements PayFragment.FragmentChangeListener {
        /**
         * Each swap shows the new fragment's getTitle in the header.
         */
        @Override
        public void onChangeListener(PayFragment fragment) {
            //更改左上角的文字
            title.setText(fragment.getTitle());
        }
    }


}
