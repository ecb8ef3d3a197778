package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * Answer to placing an outside order: the callback and the outside order id to pay for.
 */
public class PlaceOutOrderResp implements Serializable {

    private String callBack;
    private String outOrderId;

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }
}
