/*
 * Receives the Dialog whose button was clicked, so the handler can act on it.
 */
package com.alnoria.toefl.listener;

import android.app.Dialog;

/**
 * 对话框按钮点击回调
 */
public interface OnDialogButtonClickListener {

    void onClick(Dialog dialog);
}
