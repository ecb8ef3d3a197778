package com.jalrodex.shoppinglib.payment.processor.alipay;

/**
 * The shop server's answer with the Alipay merchant settings for H5 orders, under "result";
 * status 0 is success.
 */
public class AlipaySecretH5ApiResponse {
    public int status = -1;
    public String message;
    public AlipaySecretApiResponse result;

    public boolean isSuccess() {
        return status == 0 && result != null;
    }

    public String getErrorMessage() {
        return message;
    }
}
