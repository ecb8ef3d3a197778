/*
 * Holds the reply to a WeChat order request: a status and message, the order id, and the app id,
 * partner id, prepay id, nonce, timestamp and sign from which a WeChat pay request is built.
 * Nothing is checked or converted here. Every string is null and status is 0 until set.
 */
package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * Answer to a WeChat order: the fields of the WeChat pay request, and the order id. status 1 means refused, with message.
 */
public class WxPayResp implements Serializable {

    /**
     * Only the value 1 has a stated meaning. An unset status reads 0.
     */
    private int status;
    private String message;
    private String orderId;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Spelled tempstamp, so if the data is bound by field name, the source key must use that same
     * spelling.
     */
    private String tempstamp;
    private String sign;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTempstamp() {
        return tempstamp;
    }

    public void setTempstamp(String tempstamp) {
        this.tempstamp = tempstamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
