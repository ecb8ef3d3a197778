/*
 * Payment method named in PaymentCompletedEvent; WechatProcessor always posts Wechat.
 */
package com.jalrodex.shoppinglib.payment.common;

public enum PaymentType {
    Alipay,
    Wechat,
    Wallet
}
