/*
 * Shows at most one toast at a time through one static Toast: each show call cancels the previous
 * toast, then creates and shows a new one with the application context. The public methods default
 * to centred gravity. A gravity of -1 keeps the platform's default placement.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.alrinor.vipyoungstu.application.MyApplication;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * The last toast shown, kept so that the next show call or cancleToast can cancel it.
     */
    private static Toast toast;

    public static void cancleToast() {
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * 短时间 屏幕中央
     * @param msg
     */
    public static void showToastShort(String msg) {
        showToastShort(msg, Gravity.CENTER);
    }

    // -1 使用默认Gravity
    public static void showToastShort(String msg, int gravity) {
        showToastShort(MyApplication.getContext(), msg, gravity);
    }

    /**
     * 长时间 屏幕中央
     * @param msg
     */
    public static void showToastLong(String msg) {
        showToastLong(msg, Gravity.CENTER);
    }

    // -1 使用默认Gravity
    public static void showToastLong(String msg, int gravity) {
        showToastLong(MyApplication.getContext(), msg, gravity);
    }

    private static void showToastShort(Context context, String text, int gravity) {
        if (null != toast)
            toast.cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // A gravity of -1 or below leaves the toast where the platform places it; any other value,
        // including 0, is applied with zero x and y offsets.
        if (gravity > -1)
            toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    private static void showToastLong(Context context, String text, int gravity) {
        if (null != toast)
            toast.cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        if (gravity > -1)
            toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
