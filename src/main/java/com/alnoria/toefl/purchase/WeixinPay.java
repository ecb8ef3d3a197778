/*
 * Pay implementation for the Weixin payment route; generateOrder takes variadic arguments.
 */
package com.alnoria.toefl.purchase;

import java.util.Map;

public class WeixinPay implements Pay {
    @Override
    public Map<String, String> generateOrder(String... args) {
        // TODO: 获取微信支付订单
        return null;
    }
}
