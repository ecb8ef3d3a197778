/*
 * A Dialog that can close itself after a set delay: show posts a delayed task on a Handler, and
 * that task dismisses the dialog and then notifies the OnDialogDismissListener. The delay starts
 * at -1, which means no automatic dismissal. A delay set while the dialog is showing takes effect
 * only at the next show.
 */
package com.alnoria.toefl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 自定义提示框
 */
public class AutoDismissDialog extends Dialog {

    /**
     * Zero or any negative value disables the timer, and disableAutoDismiss sets it back to -1.
     */
    private long mAutoDismissDelayMillis = -1;
    private Handler mHandler;
    protected OnDialogDismissListener mOnDialogDismissListener;

    public AutoDismissDialog(Context context) {
        super(context);
        initialize();
    }

    public AutoDismissDialog(Context context, int theme) {
        super(context, theme);
        initialize();
    }

    protected AutoDismissDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initialize();
    }

    protected void initialize() {
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // dialog must be created on a thread that has one, normally the main thread.
        mHandler = new Handler();
    }

    public void setAutoDismissDelayTime(long millis) {
        mAutoDismissDelayMillis = millis;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        mOnDialogDismissListener = onDialogDismissListener;
    }

    protected void onDialogDismiss() {
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.onDialogDismiss(this);
        }
    }

    public void disableAutoDismiss() {
        mAutoDismissDelayMillis = -1;
    }

    /**
     * Reads the delay at show time. Each call removes any pending dismissal before posting a
     * new one.
     */
    protected void autoDismiss() {
        mHandler.removeCallbacksAndMessages(null);
        if (mAutoDismissDelayMillis <= 0) {
            return;
        }

        // With a delay of 3000, the dialog closes 3000 ms after show, and the listener runs just
        // after that.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // This listener runs only for timed dismissals, not for dismiss calls made
                // elsewhere.
                onDialogDismiss();
            }
        }, mAutoDismissDelayMillis);
    }


    @Override
    public void show() {
        super.show();
        // The timer is armed after super.show, so the delay counts from when the dialog appears.
        autoDismiss();
    }
}
