/*
 * Callback that receives a processor's result, typed for each processor by R.
 */
package com.jalrodex.shoppinglib.payment.common;

public interface OnPaymentCompletedListener<R extends PaymentResult> {
    void onPaymentCompleted(R result);
}
