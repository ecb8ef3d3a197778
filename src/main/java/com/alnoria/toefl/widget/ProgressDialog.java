/*
 * Shows one app-wide modal loading dialog, built in code from a spinner and an optional text line.
 * The dialog is kept in a static field so the next showLoading or destroyDialog can close it.
 * showLoading closes the current dialog before building a new one, so there is never more than one
 * on screen. destroyDialog closes the current dialog whichever screen showed it.
 */
package com.alnoria.toefl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局唯一的加载对话框：showLoading 显示（visibility 控制提示文字是否显示），destroyDialog 关闭。
 */
public class ProgressDialog {

    private static Dialog sDialog;

    private ProgressDialog() {
    }

    public static void showLoading(Context context, int visibility) {
        showLoading(context, visibility, null);
    }

    public static void showLoading(Context context, int visibility, String message) {
        // Nothing is shown for a null context or for an Activity that is finishing, and in that
        // case the current dialog is left as it is.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        destroyDialog();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // This is 16 dp in pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(TextUtils.isEmpty(message) ? "加载中..." : message);
        // Only View.GONE hides the text. VISIBLE, INVISIBLE or any other value shows it. A null or
        // empty message falls back to the default text.
        text.setVisibility(visibility == View.GONE ? View.GONE : View.VISIBLE);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Back dismisses the dialog but a touch outside does not. Either way sDialog still points
        // at the dialog until the next destroyDialog or showLoading.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is stored before show so that a show which fails because the window is gone
        // can clear the field again.
        sDialog = dialog;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The window may already be gone.
            sDialog = null;
        }
    }

    /**
     * Dismisses the dialog only if it is showing, and prints any error raised by a window that is
     * already gone. The reference is always dropped, so repeated calls do nothing more.
     */
    public static void destroyDialog() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            sDialog = null;
        }
    }
}
