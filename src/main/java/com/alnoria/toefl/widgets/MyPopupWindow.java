package com.alnoria.toefl.widgets;

import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that can also open centred below its anchor (showAsDropDown1).
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Shows the popup below the anchor, centred on it horizontally.
     */
    public void showAsDropDown1(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        showAsDropDown(anchor, xOff, 0);
    }
}
