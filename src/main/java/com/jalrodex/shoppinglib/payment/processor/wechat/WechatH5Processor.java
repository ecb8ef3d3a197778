package com.jalrodex.shoppinglib.payment.processor.wechat;

import android.content.Context;

/**
 * WeChat Pay for orders placed in the shop's web pages: the same flow as WechatProcessor with the
 * H5 prepay URL.
 */
public class WechatH5Processor extends WechatProcessor {

    public static final String TAG = "WechatH5Processor";

    public WechatH5Processor(Context context, WechatPaymentSettings settings) {
        super(context, settings);
    }

    @Override
    protected String getPrepayUrl() {
        return WechatPaymentSettings.WECHAT_PREPAY_API_URL_H5;
    }

    @Override
    public String getName() {
        return "wechat-h5";
    }
}
