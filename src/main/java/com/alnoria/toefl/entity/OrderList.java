/*
 * Adds no methods; the two extra fields are public and start as null.
 */
package com.alnoria.toefl.entity;

/**
 * 订单中的一项商品。字段沿用购物库的订单商品，另加订单明细号和商品说明。
 */
public class OrderList extends com.jalrodex.shoppinglib.entity.OrderList {
    private static final long serialVersionUID = 1L;

    public String orderDetailNum;
    public String description;
}
