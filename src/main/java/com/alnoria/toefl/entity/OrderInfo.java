/*
 * Subclasses the shopping library's order type and adds no members of its own.
 */
package com.alnoria.toefl.entity;

/**
 * 订单信息。服务器返回的字段与购物库的订单信息相同（订单号、状态、实付金额、产品类型等），
 * 这里直接沿用。
 */
public class OrderInfo extends com.jalrodex.shoppinglib.entity.OrderInfo {
    private static final long serialVersionUID = 1L;
}
