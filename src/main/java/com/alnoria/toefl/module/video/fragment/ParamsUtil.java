/*
 * Static helpers that parse strings into numbers with fallback values and format byte sizes,
 * durations and screen units, with no state between calls.
 */
package com.alnoria.toefl.module.video.fragment;

import android.content.Context;

/**
 * 参数转换工具
 */
public class ParamsUtil {
    /**
     * 无效值
     */
    public static final int INVALID = -1;

    /**
     * 获取int变量
     * 不存在或转化失败，返回{@link #INVALID}
     */
    public static int getInt(String key) {
        // Null or non-numeric input gives INVALID, so a parsed -1 and a failed parse look the
        // same: 42 comes from text 42, and -1 comes from text abc.
        int value = INVALID;
        try {
            value = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    /**
     * 获取long变量
     * 不存在或转化失败，返回{@code 0}
     */
    public static long getLong(String key) {
        // Same pattern with 0 as the fallback, so text 12x and text 0 both give 0.
        long value = 0;
        try {
            value = Long.parseLong(key);
        } catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    /**
     * 字节转换成兆
     */
    public static String byteToM(long bytesize) {
        // Divides by 1024 twice and keeps two decimals: 1572864 bytes gives 1.50, with the decimal
        // mark of the default locale.
        return String.format("%.2f", (double) bytesize / 1024 / 1024);
    }

    /**
     * 毫秒转换成常规字符串
     *
     * @param millseconds 毫秒
     * @return 01:01:01
     */
    public static String millsecondsToStr(int millseconds) {
        String hasPlayText;
        String hour;
        String minute;
        String second;
        // Whole seconds first, then split: 3725000 ms is 3725 s, so 1 hour, 2 minutes and 5
        // seconds, printed 01:02:05. Each part below 10 gets a leading zero; hours of 100 or more
        // print every digit.
        int countTime = millseconds / 1000;
        int hours = countTime / (3600);
        int minutes = (countTime - hours * 3600) / 60;
        int seconds = countTime - hours * 3600 - minutes * 60;
        if (hours < 10) {
            hour = "0" + hours + ":";
        } else {
            hour = hours + ":";
        }
        if (minutes < 10) {
            minute = hour + "0" + minutes + ":";
        } else {
            minute = hour + minutes + ":";
        }
        if (seconds < 10) {
            second = minute + "0" + seconds;
        } else {
            second = minute + seconds;
        }
        hasPlayText = second;
        return hasPlayText;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, int px) {
        // Multiplies by the display density and adds 0.5 before truncating: 10 at density 1.5
        // gives 15.5, which becomes 15. This rounds non-negative results to the nearest pixel.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);

    }
}
