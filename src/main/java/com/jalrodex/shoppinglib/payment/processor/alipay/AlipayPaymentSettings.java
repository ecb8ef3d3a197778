/*
 * Mutable holder for the Alipay merchant values: notify URL, partner id, RSA private key and
 * seller, each null until its setter is called. The two URL constants name the shop server
 * endpoints that answer these values, and AlipaySecretH5ApiResponse wraps the answer of the H5
 * one.
 */
package com.jalrodex.shoppinglib.payment.processor.alipay;

import android.content.Context;

import com.jalrodex.shoppinglib.global.Constant;
import com.jalrodex.shoppinglib.payment.common.PaymentSettings;

/**
 * Alipay merchant settings. They are fetched from the shop server (ALIPAY_SECRET_API_URL) before
 * each payment and set here.
 */
public class AlipayPaymentSettings extends PaymentSettings {
    /**
     * Built from Constant.JAVA_PATH, so both endpoints move with that constant.
     */
    public static final String ALIPAY_SECRET_API_URL = Constant.JAVA_PATH + "/pay/alipay/secret";
    public static final String ALIPAY_SECRET_API_URL_H5 = Constant.JAVA_PATH + "/pay/alipay/secret/h5";

    private String notifyUrl;
    private String partnerId;
    /**
     * Base64 PKCS#8 key text that SignUtils.sign decodes; if it is null or empty, the signature
     * comes back null.
     */
    private String rsaPrivateKey;
    private String seller;

    public AlipayPaymentSettings(Context context) {
        super(context);
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    public void setRsaPrivateKey(String rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }
}
