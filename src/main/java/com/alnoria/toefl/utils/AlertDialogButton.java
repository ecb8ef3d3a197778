/*
 * Holds the button slot, label and click listener for one dialog button as public fields set by
 * the constructor.
 */
package com.alnoria.toefl.utils;

import android.content.DialogInterface;

public class AlertDialogButton {
    public int WhichButton;
    public String Text;
    public DialogInterface.OnClickListener ClickListener;

    public AlertDialogButton(int whichButton, String text, DialogInterface.OnClickListener clickListener) {
        WhichButton = whichButton;
        Text = text;
        ClickListener = clickListener;
    }
}
