/*
 * Serializable value for an order to pay; its fields are set only through the five-argument
 * constructor or by reflection, and are read through getters, since there are no setters.
 */
package com.jalrodex.shoppinglib.payment.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The order to pay: number, product name, description, amount and pay type.
 */
public class OrderInfo implements Serializable {
    /**
     * Fixed, so a serialized order stays readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private String productName;
    private String description;
    /**
     * BigDecimal keeps the amount exact; it is null when the no-argument constructor is used and
     * nothing fills it.
     */
    private BigDecimal price;
    private String payType;

    /**
     * Leaves every field null; Gson in PayImp fills the fields of the OrderDetail it reads from
     * the page's JSON.
     */
    public OrderInfo() {
    }

    public OrderInfo(String orderNumber, String productName, String description, BigDecimal price, String payType) {
        this.orderNumber = orderNumber;
        this.productName = productName;
        this.description = description;
        this.price = price;
        this.payType = payType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }
}
