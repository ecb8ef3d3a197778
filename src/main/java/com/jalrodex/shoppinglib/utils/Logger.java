/*
 * Static wrappers around android.util.Log that print only when LOG_LEVEL is strictly above the
 * message's level. For example, LOG_LEVEL 4 prints info, warn and error but drops debug and
 * verbose.
 */
package com.jalrodex.shoppinglib.utils;

import android.util.Log;

/**
 * Log output filtered by LOG_LEVEL: 1 logs only errors, 6 logs everything.
 */
public class Logger {

    private static final int VERBOSE = 5;

    private static final int DEBUG = 4;

    private static final int INFO = 3;

    private static final int WARN = 2;

    private static final int ERROR = 1;

    /**
     * At 6 every call prints; at 2 only errors print; at 1 or below nothing prints, errors
     * included.
     */
    public static int LOG_LEVEL = 6;

    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOSE) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) Log.e(tag, msg);
    }
}
