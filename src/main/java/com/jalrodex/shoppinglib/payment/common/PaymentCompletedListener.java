package com.jalrodex.shoppinglib.payment.common;

import android.content.Context;

/**
 * Base of the listeners that turn a processor's result into a PaymentCompletedEvent.
 */
public abstract class PaymentCompletedListener<R extends PaymentResult> implements OnPaymentCompletedListener<R> {
    protected Context mContext;

    public PaymentCompletedListener(Context context) {
        mContext = context;
    }
}
