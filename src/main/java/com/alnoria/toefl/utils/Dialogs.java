/*
 * Creates `ProgressDialog` instances with a title and a message, without showing them.
 */
package com.alnoria.toefl.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Dialogs {
	/**
	 * 创建进度对话框
	 * @return
	 */
	public static ProgressDialog createProgress(Context context,String title,String msg) {
		// The caller must call `show()`.
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		return dialog;		
	}
	public static ProgressDialog createProgress(Context context,String msg) {
		return createProgress(context,"",msg);
	}
}
