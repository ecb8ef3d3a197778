/*
 * Builds a confirm dialog in code: a centred message above two equal-width buttons, cancel on the
 * left and confirm on the right, with 16 dp padding, shown at once without a title. Each call
 * replaces the static mDialog, which the click listeners use to close it, so only the latest
 * dialog is reachable through it. Nothing in this class closes a dialog.
 */
package com.jalrodex.shoppinglib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog with a message and the buttons 取消 and 确定. The listeners decide what each
 * button does; they close the dialog through mDialog.
 */
public class DialogUtils {
    /**
     * Overwritten by every showDialog call and read by the button listeners to dismiss the dialog.
     */
    public static Dialog mDialog;

    public static void showDialog(Context context, String message, View.OnClickListener cancelListener,
                                  View.OnClickListener confirmListener) {
        // Converts 16 dp to pixels; at density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, padding);
        root.addView(textView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(cancelListener);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(confirmListener);
        // Width 0 with weight 1 gives each button half of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        mDialog = new Dialog(context);
        // Called before setContentView, because Android requires window features to be requested
        // before content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.show();
    }
}
