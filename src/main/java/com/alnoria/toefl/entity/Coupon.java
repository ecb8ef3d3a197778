/*
 * Stores a coupon's id, price, count and name as public fields. Each field also has a getter and
 * setter, and the class is Serializable.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/**
 * The serialization version is computed from the class shape, so adding, removing or retyping a
 * field makes earlier serialized copies fail to read back.
 */
public class Coupon implements Serializable {
    public int id;
    public int price;
    public int couponCount;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
