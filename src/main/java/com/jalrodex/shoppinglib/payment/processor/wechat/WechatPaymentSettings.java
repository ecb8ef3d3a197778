package com.jalrodex.shoppinglib.payment.processor.wechat;

import android.content.Context;

import com.jalrodex.shoppinglib.global.Constant;
import com.jalrodex.shoppinglib.payment.common.PaymentSettings;

/**
 * WeChat Pay settings: the app id registered with WeChat and the shop server's prepay URLs,
 * which answer the signed payment request for an order.
 */
public class WechatPaymentSettings extends PaymentSettings {
    public static final String WECHAT_PREPAY_API_URL = Constant.JAVA_PATH + "/pay/wechat/prepay";
    public static final String WECHAT_PREPAY_API_URL_H5 = Constant.JAVA_PATH + "/pay/wechat/prepay/h5";

    private String appId = "YOUR_WECHAT_APP_ID";

    public WechatPaymentSettings(Context context) {
        super(context);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
