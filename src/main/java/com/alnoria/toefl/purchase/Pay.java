/*
 * Turns the caller's string arguments into the form fields of one payment order.
 */
package com.alnoria.toefl.purchase;

import java.util.Map;

/**
 * 一种支付方式：生成支付订单的参数
 */
public interface Pay {
    Map<String, String> generateOrder(String... args);
}
