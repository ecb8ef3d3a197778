package com.alnoria.toefl.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class PigaiEvent {
    private static final String TAG = "PigaiEvent";
    private static PigaiEvent instance;

    public static PigaiEvent getInstance() {
        // Lazy singleton. The second check inside the lock stops two threads that both saw null
        // from creating two instances.
        if (instance == null) {
            synchronized (PigaiEvent.class) {
                if (instance == null) {
                    instance = new PigaiEvent();
                }
            }
        }
        return instance;
    }

    private PigaiEvent() {

    }

    public void addCorrectOrder(Context context, String paper_id, String type, String question, String mode) {
    }

    public void getMyCoupon(final Context context, String couponId, String couponAmount, ProgressDialog mCouponLoadingDialog) {
    }


}
