/*
 * Thin wrapper over android.util.Log whose two public static flags can be flipped at runtime to
 * silence info or error output for the whole app.
 */
package com.alnoria.toefl.module.playback.view.abutils;

import android.util.Log;

/**
 * 日志工具：按级别输出到 logcat，I/E 开关分别控制。
 */
public class AbLogUtil {
    public static boolean I = true;
    public static boolean E = true;

    public static void i(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (I) Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        if (E) Log.e(tag, String.valueOf(message));
    }
}
