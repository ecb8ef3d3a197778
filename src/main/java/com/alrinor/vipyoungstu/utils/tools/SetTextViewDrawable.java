/*
 * Puts one resource drawable on a single side of a TextView and clears the other three sides; it
 * can also clear all four.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * 给 TextView 四周设置图标
 */
public class SetTextViewDrawable {

    private static Drawable getDrawable(TextView textView, int resId) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    public static void setLeftView(TextView textView, int resId) {
        // A null drawable just leaves that side empty.
        textView.setCompoundDrawables(getDrawable(textView, resId), null, null, null);
    }

    public static void setTopView(TextView textView, int resId) {
        textView.setCompoundDrawables(null, getDrawable(textView, resId), null, null);
    }

    public static void setRightView(TextView textView, int resId) {
        textView.setCompoundDrawables(null, null, getDrawable(textView, resId), null);
    }

    public static void setBottomView(TextView textView, int resId) {
        textView.setCompoundDrawables(null, null, null, getDrawable(textView, resId));
    }

    /**
     * 去掉所有图标
     */
    public static void claearView(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }
}
