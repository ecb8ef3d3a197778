/*
 * Holds a coupon id with two int counts, couponCount and maxCount, stored as given; nothing here
 * keeps couponCount at or below maxCount.
 */
package com.alnoria.toefl.entity;

public class PigaiCoupon {
    private String couponId;
    private int couponCount;
    private int maxCount;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
