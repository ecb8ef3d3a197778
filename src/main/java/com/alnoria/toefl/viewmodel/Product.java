/*
 * Implementations supply all five values; this interface adds no default behaviour, validation or
 * ordering among them.
 */
package com.alnoria.toefl.viewmodel;

import com.alnoria.toefl.entity.Coupon;

import java.math.BigDecimal;
import java.util.List;

/**
 * 可加入订单的商品：OrderHandler 和下单各页按此读取编号、类型、名称、价格和可用优惠券。
 */
public interface Product {
    int getId();

    int getProductTypeId();

    String getDisplayName();

    BigDecimal getPrice();

    List<Coupon> getCouponList();
}
