/*
 * Static helper that shows a spinner dialog and later closes it; waitFor stores the dialog in the
 * shared field pd, and hitePD closes whatever pd holds and clears it, so only the most recently
 * shown dialog can be closed.
 */
package com.alnoria.toefl.widgets;

import android.app.Activity;
import android.app.ProgressDialog;

public class MyProgressDialog {
  static ProgressDialog pd;
    private static final String TAG = "MyProgressDialog";

    public static void waitFor(String message,Activity activity) {
        // A null activity shows nothing and leaves pd as it was.
        if (activity == null) return;
        try {
            pd = new ProgressDialog(activity);
            pd.setCanceledOnTouchOutside(false);// 设置点击屏幕ProgressDialog不消失
            pd.setCancelable(true);// 设置可以通过回退键取消
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置样式为圆圈形式
            pd.setMessage(message);
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hitePD(){
        try {
            if (pd != null && pd.isShowing()) {
                pd.cancel();
                pd.dismiss();
                pd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
