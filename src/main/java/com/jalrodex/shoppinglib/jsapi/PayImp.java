package com.jalrodex.shoppinglib.jsapi;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.jalrodex.shoppinglib.payment.common.PaymentInfo;
import com.jalrodex.shoppinglib.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Called by the shop's web page to pay: the page passes the payment as JSON (PaymentInfo), which
 * is posted on the EventBus for the visible page's host to run.
 */
public class PayImp {
    private static final String TAG = "PayImp";
    private Context mContext;

    public PayImp(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void pay(String paymentInfoJson) {
        Logger.d(TAG, "pay: " + paymentInfoJson);
        PaymentInfo paymentInfo = new Gson().fromJson(paymentInfoJson, PaymentInfo.class);
        if (paymentInfo != null) {
            EventBus.getDefault().post(paymentInfo);
        }
    }
}
