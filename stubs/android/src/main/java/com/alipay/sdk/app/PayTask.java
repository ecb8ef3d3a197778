// Stand-in for Alipay's PayTask: there is no Alipay here, so every payment answers unpaid (status 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real call, and answers in Alipay's result form. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
