package com.jalrodex.shoppinglib.payment.common;

/**
 * Posted on the EventBus when a payment has finished, with how it was paid and the result.
 */
public class PaymentCompletedEvent {
    private PaymentType paymentType;
    private PaymentResultStatus result;

    public PaymentCompletedEvent(PaymentType paymentType, PaymentResultStatus result) {
        this.paymentType = paymentType;
        this.result = result;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public PaymentResultStatus getResult() {
        return result;
    }
}
