package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * Answer to an Alipay order: status 0 means placed, then message is the signed order string for the Alipay client and result the order id; otherwise message says why.
 */
public class AlipyPayResp implements Serializable {

    private int status;
    private String message;
    private String result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
