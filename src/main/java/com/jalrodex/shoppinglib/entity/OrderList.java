/*
 * Serializable line item of an order, with a display-name helper that depends on the parent
 * order's product type.
 */
package com.jalrodex.shoppinglib.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderList implements Serializable {
    private static final long serialVersionUID = 4L;
    public int id;
    public long endDate;
    public int category;
    public long startDate;
    public int buyCount;
    public double actualPrice;
    public BigDecimal refund;
    public BigDecimal price;
    public String email;
    public String refundNum;
    public int orderId;
    public long examDate;
    public String productName;
    public int refundStatus;
    public String refundStatusName;
    public int productId;
    public int examId;

    /**
     * Example: with productName "A", id 21 gives "解锁A" and any other id gives "A". A null
     * productName with id 21 becomes the text "解锁null".
     */
    public String getProductName(int productTypeId) {
        // 如果产品类型id 为解锁存分，则需要在商品前面加 ”解锁“
        return (productTypeId == 21) ? "解锁" + this.productName : this.productName;
    }

}
