/*
 * Outcome carried by PaymentCompletedEvent: success, failure or cancel.
 */
package com.jalrodex.shoppinglib.payment.common;

public enum PaymentResultStatus {
    SUCCESS,
    FAILED,
    CANCELLED
}
