/*
 * Abstract base for one payment channel, generic over its settings, result and order types. It
 * keeps the Context and settings and forwards completed results to an optional listener. It also
 * has helpers to broadcast events inside the app, show an alert and read a stream into bytes.
 * pay() hands the protected mOrderInfo to the abstract pay(O), so mOrderInfo must be set first or
 * null is passed.
 */
package com.jalrodex.shoppinglib.payment.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PaymentProcessor<S extends PaymentSettings, R extends PaymentResult, O extends OrderInfo> implements IPaymentProcessor {
    public static final String MESSAGE_BUSY             = "正在处理, 请稍候...";
    public static final String MESSAGE_NETWORK_ERROR    = "网络请求失败!";
    public static final String MESSAGE_SERVICE_ERROR    = "服务端返回数据错误。";

    public static final String PAYMENT_COMPLETED_EVENT = "Payme  ntProcessor.PAYMENT_COMPLETED_EVENT";

    private S mPaymentSettings;
    private Context mContext;
    private OnPaymentCompletedListener<R> mOnPaymentCompletedListener;
    protected O mOrderInfo;

    public PaymentProcessor(Context context, S settings) {
        mContext = context;
        mPaymentSettings = settings;
    }

    public S getSettings() {
        return mPaymentSettings;
    }

    public Context getContext() {
        return mContext;
    }

    public void setPaymentCompletedListener(OnPaymentCompletedListener<R> listener) {
        mOnPaymentCompletedListener = listener;
    }

    /**
     * Drops the result without notice when no listener has been set.
     */
    protected void onPaymentCompleted(R result) {
        if (mOnPaymentCompletedListener != null) {
            mOnPaymentCompletedListener.onPaymentCompleted(result);
        }
    }

    @Override
    public void pay() {
        this.pay(mOrderInfo);
    }

    public abstract void pay(O orderInfo);

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for the
     * same action string get it.
     */
    protected void postMessage(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.putExtras(extras);

        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    protected void broadcastPaymentCompletedEvent(Bundle extras) {
        this.postMessage(PaymentProcessor.PAYMENT_COMPLETED_EVENT, extras);
    }

    /**
     * AlertDialog needs an Activity context to be shown; the OK button just dismisses it.
     */
    protected void showMessage(String message) {
        new AlertDialog.Builder(this.getContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Copies data in 1024-byte chunks until read returns -1, then closes the stream. For example,
     * 2500 bytes read in full chunks arrive as 1024, 1024 and 452, and an empty stream yields an
     * empty array.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] data = new byte[1024];
        int len;
        while ((len = inputStream.read(data)) != -1) {
            byteArrayOutputStream.write(data, 0, len);
            data = new byte[1024];
        }

        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

}
