/*
 * Reads the screen size in pixels from the context's display metrics and converts a pixel length
 * to density-independent units.
 */
package com.alnoria.toefl.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the int cast rounds to nearest for positive input: 40px at density 1.5
        // is 26.67 + 0.5, which truncates to 27.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
