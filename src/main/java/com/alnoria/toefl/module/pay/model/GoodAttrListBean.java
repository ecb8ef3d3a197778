/*
 * Describes one selectable attribute of a good as a Serializable bean with a nested list of
 * payment type codes; GoodsInfo holds lists of it, so every one of these types has to be
 * Serializable for a GoodsInfo to be written out.
 */
package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * One attribute of a good: its value, its added price and the payment types it allows.
 */
public class GoodAttrListBean implements Serializable {

    private int id;
    private String attrValue;
    /**
     * A binary double, so sums of prices can carry rounding error; 0.1 plus 0.2, for example, does
     * not equal 0.3 exactly.
     */
    private double price;
    /**
     * Null when never set; the getter returns this same list, not a copy.
     */
    private List<SupportPaymentTypes> paymentTypes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<SupportPaymentTypes> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(List<SupportPaymentTypes> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    /**
     * A payment type code: 1900 wallet, 1901 Alipay, 1902 WeChat.
     */
    public static class SupportPaymentTypes implements Serializable {

        /**
         * When never set it reads 0, which matches none of the three codes.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
