/*
 * Base for channel settings; it only keeps the Context passed in, which subclasses and callers can
 * read.
 */
package com.jalrodex.shoppinglib.payment.common;

import android.content.Context;

public abstract class PaymentSettings {
    protected Context mContext;

    public Context getContext() {
        return mContext;
    }

    public PaymentSettings(Context context) {
        mContext = context;
    }
}
