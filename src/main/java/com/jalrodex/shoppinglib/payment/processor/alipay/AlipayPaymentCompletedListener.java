/*
 * Turns a completed payment result into a PaymentCompletedEvent on the default EventBus by mapping
 * the SDK's result status string onto PaymentResultStatus.
 */
package com.jalrodex.shoppinglib.payment.processor.alipay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalrodex.shoppinglib.payment.common.PaymentCompletedEvent;
import com.jalrodex.shoppinglib.payment.common.PaymentCompletedListener;
import com.jalrodex.shoppinglib.payment.common.PaymentResultStatus;
import com.jalrodex.shoppinglib.payment.common.PaymentType;

import de.greenrobot.event.EventBus;

public class AlipayPaymentCompletedListener extends PaymentCompletedListener<AlipayPaymentResult> {

    private static final String TAG = AlipayPaymentCompletedListener.class.getSimpleName();

    public AlipayPaymentCompletedListener(Context context) {
        super(context);
    }

    @Override
    public void onPaymentCompleted(AlipayPaymentResult result) {
        handleAlipayPaymentResult(result);
    }

    private void handleAlipayPaymentResult(AlipayPaymentResult result) {
        // The status starts as FAILED, so an unsuccessful result, or any code not matched below,
        // is reported as a failure.
        PaymentResultStatus paymentResultStatus = PaymentResultStatus.FAILED;

        if (result.IsSuccess()) {
            String resultStatus = result.Result.getResultStatus();
            Log.d(TAG, "Alipay Result Status: " + resultStatus);

            if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                paymentResultStatus = PaymentResultStatus.SUCCESS;
            } else if (TextUtils.equals(resultStatus, "8000")) {// 支付结果确认中
                paymentResultStatus = PaymentResultStatus.SUCCESS;
            } else if (TextUtils.equals(resultStatus, "6001")) {// 支付取消
                // Cancellation is the only outcome besides success that gets its own status.
                paymentResultStatus = PaymentResultStatus.CANCELLED;
            } else {// 支付失败
            }
        }
        PaymentCompletedEvent event = new PaymentCompletedEvent(PaymentType.Alipay, paymentResultStatus);
        // An event is posted for every outcome, so subscribers get exactly one event per completed
        // payment.
        EventBus.getDefault().post(event);
    }
}
