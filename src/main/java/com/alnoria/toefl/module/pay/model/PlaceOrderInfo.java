/*
 * Collects one order's fields as the pay screens set them one at a time, and is then read back
 * field by field to build the request form. totalPrice, callBack and outOrderId are strings and
 * are sent exactly as they were set. goodId, couponId and attrId are ints, so an unset int reads 0
 * and an unset string reads null.
 */
package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * An order as the pay screens fill it; sent as form fields (PlanPayOrderPresenterImpl.getMap). attrId -100 means none, couponId at or below 0 means none.
 */
public class PlaceOrderInfo implements Serializable {

    private String userId;
    private String callBack;
    /**
     * Kept as text, so no rounding or formatting happens here. A value set as "99.00" goes out as
     * "99.00".
     */
    private String totalPrice;
    private String learnStartTime;
    /**
     * Has the same name and type as outOrderId in PlaceOutOrderResp, as callBack above matches
     * that class's callBack.
     */
    private String outOrderId;
    private String recommendPerson;
    private int goodId;
    private String phoneNum;
    /**
     * An unset coupon reads 0, which already falls in the "no coupon" range of 0 or below.
     */
    private int couponId;
    /**
     * An unset value reads 0, not -100. Leaving this field unset therefore does not mark "no
     * attribute"; it must be set to -100 for that.
     */
    private int attrId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getLearnStartTime() {
        return learnStartTime;
    }

    public void setLearnStartTime(String learnStartTime) {
        this.learnStartTime = learnStartTime;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public String getRecommendPerson() {
        return recommendPerson;
    }

    public void setRecommendPerson(String recommendPerson) {
        this.recommendPerson = recommendPerson;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getAttrId() {
        return attrId;
    }

    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }
}
