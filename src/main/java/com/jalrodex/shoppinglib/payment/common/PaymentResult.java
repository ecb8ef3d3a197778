/*
 * Base payment outcome holding a status, an order id and an error; success is judged only by the
 * error field.
 */
package com.jalrodex.shoppinglib.payment.common;

public abstract class PaymentResult {
    private PaymentResultStatus Status;
    private String orderId;
    private Exception Error;

    public PaymentResult() {
    }

    /**
     * A result with any status but no error counts as success.
     */
    public boolean IsSuccess() {
        return this.getError() == null;
    }

    public PaymentResultStatus getStatus() {
        return Status;
    }

    /**
     * Only subclasses and this package can set the status and order id, but any caller can set the
     * error.
     */
    protected void setStatus(PaymentResultStatus status) {
        Status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    protected void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Exception getError() {
        return Error;
    }

    public void setError(Exception error) {
        Error = error;
    }

}
