/*
 * Wraps the coupon list from the server. CouponsListActivity reorders that list and treats a null
 * list as empty.
 */
package com.alnoria.toefl.module.coupon.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's coupons for a good.
 */
public class CouponInfo implements Serializable {

    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
