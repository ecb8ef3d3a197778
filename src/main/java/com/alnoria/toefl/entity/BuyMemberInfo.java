/*
 * A Serializable product entry holding an id, day count, detail text, name, price and a url, with
 * no logic.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the one Java derives.
 */
public class BuyMemberInfo implements Serializable {
    private int productId;
    /**
     * An int day count that reads 0 when unset.
     */
    private int pruduceDays;
    private String productDetail;
    private String productName;
    /**
     * Stored as a double, so amounts such as 0.1 are not exact; format before display and avoid
     * exact equality tests.
     */
    private double productMoney;
    private String produceUrl;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getPruduceDays() {
        return pruduceDays;
    }

    public void setPruduceDays(int pruduceDays) {
        this.pruduceDays = pruduceDays;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductMoney() {
        return productMoney;
    }

    public void setProductMoney(double productMoney) {
        this.productMoney = productMoney;
    }

    public String getProduceUrl() {
        return produceUrl;
    }

    public void setProduceUrl(String produceUrl) {
        this.produceUrl = produceUrl;
    }
}
