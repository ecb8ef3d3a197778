/*
 * Hosts a web page in a WebLayout with four JavaScript bridges and runs native payments that the
 * page requests. init registers on the default EventBus, adds the bridges and sets the starting
 * URL from the "URL" extra; onDestroy unregisters. A PaymentInfo event starts a payment through
 * the processor it names and stores the success and failure pages. The later PaymentCompletedEvent
 * loads whichever of those pages matches the result. Both handlers act only while the app's
 * process is in the foreground.
 */
package com.alnoria.toefl.view.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.shoppinglib.jsapi.DailImp;
import com.jalrodex.shoppinglib.jsapi.FinishImp;
import com.jalrodex.shoppinglib.jsapi.PayImp;
import com.jalrodex.shoppinglib.jsapi.ShareImp;
import com.jalrodex.shoppinglib.payment.common.IPaymentProcessor;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentManager;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.utils.Logger;
import com.jalrodex.shoppinglib.widgets.WebLayout;
import com.alnoria.toefl.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class WebActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    public WebLayout rl_main;

    /**
     * Set when a payment starts and read when its completion event arrives; both stay null until
     * the first payment and are overwritten by each new one.
     */
    private String successUrl;
    private String failureUrl;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void findView() {
        rl_main = (WebLayout) findViewById(R.id.wl);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("URL");
        // Names and implementations are matched by position, so JavaPayInterface goes to PayImp,
        // JavaDailInterface to DailImp, and so on; reordering one list without the other pairs
        // them wrongly.
        String[] jsInterfaceName = {"JavaPayInterface", "JavaDailInterface", "JavaShareInterface", "JavaFinishInterface"};
        rl_main.addJSInterface(jsInterfaceName, new PayImp(this), new DailImp(this), new ShareImp(this), new FinishImp(this));
        rl_main.setmInitialUrl(url);
        Logger.v(TAG, "WebActivity url = " + url);
    }

    /**
     * Runs for every PaymentInfo event posted to the default bus while this activity is
     * registered.
     */
    public void onEvent(PaymentInfo paymentInfo) {
        if (isForeground(this)) {
            Logger.d(TAG, "PaymentInfo: " + new Gson().toJson(paymentInfo));
            PaymentManager paymentManager = new PaymentManager(this);
            IPaymentProcessor paymentProcessor = null;
            // The processor is chosen by the name carried in the event.
            paymentProcessor = paymentManager.getProcessor(paymentInfo.PaymentProcessorName);

            paymentProcessor.setOrderInfo(paymentInfo.OrderDetail);
            paymentProcessor.pay();
            successUrl = paymentInfo.successUrl;
            failureUrl = paymentInfo.failureUrl;
        }
    }

    public void onEvent(PaymentCompletedEvent paymentCompletedEvent) {
        if (isForeground(this)) {
            if (paymentCompletedEvent.getResult() == PaymentResultStatus.SUCCESS) {
                // An empty or unset URL means nothing is loaded and the page stays as it is.
                if (!TextUtils.isEmpty(successUrl)) {
                    rl_main.loadUrl(successUrl);
                }
            } else {
                if (!TextUtils.isEmpty(failureUrl)) {
                    rl_main.loadUrl(failureUrl);
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in init, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Checks the importance of the app's process, not whether this activity is visible. It finds
     * the running process whose name equals the package name and returns true only for
     * IMPORTANCE_FOREGROUND. No matching process or a null context gives false.
     */
    private boolean isForeground(Context context) {
        if (context == null){
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.processName.equals(context.getPackageName())) {
                int importance = appProcess.importance;
                if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Logger.i("前台", appProcess.processName);
                    return true;
                } else {
                    Logger.i("后台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public WebLayout getWebLayout() {
        return rl_main;
    }
}
