/*
 * Describes one product with an id, name, price, coupon list, exam date array and product type id.
 * It is both Serializable and a Product, so it can be passed whole and shown by its name. Every
 * field is public and also has a getter and setter.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.viewmodel.Product;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Result implements Serializable, Product {
    public int id;
    public String name;
    /**
     * BigDecimal keeps decimal prices exact, so an amount such as 0.1 is not rounded the way a
     * double would round it.
     */
    public BigDecimal price;
    public List<Coupon> couponList;
    public ExamDate[] examList;
    public int productTypeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    /**
     * Returns the same array, not a copy, so writes to its elements change this object.
     */
    public ExamDate[] getExamList() {
        return examList;
    }

    public void setExamList(ExamDate[] examList) {
        this.examList = examList;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    /** 商品的显示名称就是它的名称 */
    @Override
    public String getDisplayName() {
        return name;
    }
}
