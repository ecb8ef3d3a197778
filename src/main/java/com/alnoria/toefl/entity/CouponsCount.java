/*
 * Carries one int coupon count, which is public and also has a getter and setter.
 */
package com.alnoria.toefl.entity;

public class CouponsCount {
    public int couponNum;

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }
}
