/*
 * Describes one product and implements Product, so it can be passed wherever a Product is
 * expected. All fields except displayName are public and also have getters and setters;
 * hasUnlocked and getUnlocked both return the unlocked field.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.viewmodel.Product;

import java.math.BigDecimal;
import java.util.List;

public class ProductInfo implements Product {
    private String displayName;
    public String name;
    public int category;
    public int productTypeId;
    public int id;
    public String description;
    /**
     * price is a BigDecimal, so amounts stay exact; compare prices with compareTo, because equals
     * also checks scale and treats 9.9 and 9.90 as different.
     */
    public BigDecimal price;
    /**
     * checked and unlocked are primitive booleans that default to false, and their getters use a
     * get prefix rather than is.
     */
    public boolean checked;
    /**
     * couponList is null until set and is returned by reference, so edits to it change this
     * product.
     */
    public List<Coupon> couponList;
    public boolean unlocked;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /** 该商品（计划或模块）是否已解锁 */
    public boolean hasUnlocked() {
        return unlocked;
    }
}
