/*
 * Keeps one shared loading dialog tied to a single remembered Activity. attach switches the
 * remembered Activity and drops any dialog made for the previous one. detach forgets the Activity
 * only if it is still the current one. showLoadingDialog creates the dialog lazily on that
 * Activity and updates its text. The Activity is held weakly, so if it has been collected or is
 * finishing, a show request does nothing.
 */
package com.alrinor.vipyoungstu.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;

import java.lang.ref.WeakReference;

/**
 * 加载框：显示在当前前台的 Activity 上（BaseActivity 在 onResume 时 attach）。
 */
public class LoadingUtil {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static Dialog loadingDialog;

    public static void attach(Activity activity) {
        if (currentActivity.get() != activity) {
            // The dialog belongs to the old Activity's window, so it is dismissed and nulled
            // before switching.
            dismiss();
            currentActivity = new WeakReference<>(activity);
        }
    }

    public static void detach(Activity activity) {
        // A late detach from an Activity that is no longer current leaves the newer one untouched.
        if (currentActivity.get() == activity) {
            dismiss();
            currentActivity = new WeakReference<>(null);
        }
    }

    public static void showLoadingDialog(boolean isShow) {
        showLoadingDialog(isShow, "加载中...");
    }

    public static void showLoadingDialog(boolean isShow, String message) {
        if (!isShow) {
            dismiss();
            return;
        }
        Activity activity = currentActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Created lazily. Afterwards only the tip text changes, and the dialog stays bound to the
        // Activity it was built on until dismiss nulls it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(activity, R.style.message_button_dialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
            loadingDialog.setCancelable(false);
        }
        TextView tip = loadingDialog.findViewById(R.id.loading_dialog_tip);
        tip.setText(TextUtils.isEmpty(message) ? "加载中..." : message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private static void dismiss() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (RuntimeException ignored) {
                    // 窗口已随 Activity 关闭
                }
            }
            // Nulling after every dismiss makes the next show build a fresh dialog on whichever
            // Activity is current then.
            loadingDialog = null;
        }
    }
}
