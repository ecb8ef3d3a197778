/*
 * Dialog that attaches to the outermost activity when given a nested child activity, and shows a
 * content view supplied beforehand.
 */
package com.alnoria.toefl.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alnoria.toefl.R;

public class CustomDialog extends Dialog {

    private View view = null;

    public CustomDialog(Context context) {
        // Uses the dialog_full_notitle style, and touches outside the dialog do not close it.
        super(getParent(context), R.style.dialog_full_notitle);
        this.setCanceledOnTouchOutside(false);
    }

    public CustomDialog(Context context, int theme) {
        super(getParent(context), theme);
        this.setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.blank);
    }

    /**
     * Follows Activity.getParent while the activity is a child, so the dialog gets the outermost
     * activity; any other context passes through unchanged.
     */
    private static Context getParent(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isChild() ? getParent(activity.getParent()) : activity;
        }
        return context;
    }

    /**
     * Call this before the dialog is first shown, because the view is applied only in onCreate.
     */
    public void setView(View view) {
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(view != null){
            setContentView(view);
        }
    }
}
