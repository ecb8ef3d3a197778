package com.jalrodex.shoppinglib.payment.common;

/**
 * A payment asked for by the shop's web page: the processor's name, the order and the pages to
 * show after success or failure.
 */
public class PaymentInfo {
    public String PaymentProcessorName;
    public OrderInfo OrderDetail;
    public String successUrl;
    public String failureUrl;
}
