/*
 * Callback that receives the dialog that was dismissed.
 */
package com.alnoria.toefl.utils;

import android.app.Dialog;

/**
 * 对话框关闭回调
 */
public interface OnDialogDismissListener {

    void onDialogDismiss(Dialog dialog);
}
