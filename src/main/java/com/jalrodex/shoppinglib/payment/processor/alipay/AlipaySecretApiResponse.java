/*
 * Answer of the Alipay settings endpoint, read through plain getters; isSuccess tests only the
 * status, not whether the other fields are set.
 */
package com.jalrodex.shoppinglib.payment.processor.alipay;

/**
 * The shop server's answer with the Alipay merchant settings; status 0 is success.
 */
public class AlipaySecretApiResponse {
    /**
     * Starts at -1, so an answer that never sets status fails isSuccess; only 0 passes.
     */
    public int status = -1;
    public String message;
    public String notifyUrl;
    public String partnerId;
    public String rsaPrivateKey;
    public String seller;

    public boolean isSuccess() {
        return status == 0;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    public String getSeller() {
        return seller;
    }
}
