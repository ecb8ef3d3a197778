/*
 * Wraps a raw payment result string in a PayResult and keeps the second constructor argument as
 * the order id.
 */
package com.jalrodex.shoppinglib.payment.processor.alipay;

import android.text.TextUtils;

import com.jalrodex.shoppinglib.payment.common.PaymentResult;

public class AlipayPaymentResult extends PaymentResult {

	public PayResult Result;
	
	public AlipayPaymentResult(String payResult, String result) {
		setPayResult(payResult);
		setOrderId(result);
	}
	
	public void setPayResult(String result) {
		// A null or empty string leaves Result unset, so it stays null.
		if (!TextUtils.isEmpty(result)) {
			this.Result = new PayResult(result);
		}
	}
}
