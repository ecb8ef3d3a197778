/*
 * Thin wrappers over android.util.Log that write only while the public static DEBUG flag is true.
 * Setting it to false at runtime silences all five levels.
 */
package com.example.test.base.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

    public static boolean DEBUG = true;

    public static void v(String tag, String msg) {
        // String.valueOf makes a null message print as the text "null".
        if (DEBUG) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
