/*
 * Holds one entry with a name, comments, a price, a coupon count and a type id.
 */
package com.alnoria.toefl.entity;

public class UanmeEntity {
    private String name;
    private String comments;
    /**
     * Price and coupon count are kept as Strings exactly as set; nothing here parses them, so
     * arithmetic on them needs a conversion that can fail on non-numeric text.
     */
    private String price;
    private String couponCount;
    private int typeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
