package com.jalrodex.shoppinglib.payment.common;

/**
 * A way to pay (Alipay, WeChat, ...), found by its name in PaymentManager.
 */
public interface IPaymentProcessor {
    String getName();

    void setOrderInfo(OrderInfo orderInfo);

    /** Pays the order set with setOrderInfo; the result comes as a PaymentCompletedEvent. */
    void pay();
}
