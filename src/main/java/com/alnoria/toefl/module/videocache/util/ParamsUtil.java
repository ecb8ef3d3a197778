/*
 * Stateless static helpers that parse numeric strings with fallback values and format byte counts,
 * dp sizes and millisecond durations.
 */
package com.alnoria.toefl.module.videocache.util;

import android.content.Context;

public class ParamsUtil {

    /**
     * Returned by getInt for unparsable text, so a parsed "-1" looks the same as a failure.
     */
    public static final int INVALID = -1;

    public static int getInt(String str) {
        int i;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            i = INVALID;
        }

        return i;
    }

    public static long getLong(String str) {
        long l;
        try {
            l = Long.parseLong(str);
        } catch (NumberFormatException e) {
            // Unlike getInt, unparsable text yields 0 here rather than INVALID.
            l = 0L;
        }

        return l;
    }

    public static String byteToM(long totalByte) {
        // Divides by 1024 twice, e.g. 1572864 bytes gives 1.5, formatted as "1.50".
        double totalM = totalByte / 1024.0 / 1024.0;
        String totalMStr = String.format("%.2f", totalM); // 1个参数 保留小数点后2个小数位 小数点后第3位四舍五入
        return totalMStr;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5, which is 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 把毫秒转换成：01:20:30这种形式
     */
    public static String millsecondsToStr(int milliseconds) {
        // Example: 3723000 ms is 3723 s, giving hour 1, minute 2, second 3 and "01:02:03";
        // leftover milliseconds are dropped.
        int seconds = milliseconds / 1000;
        int hour = seconds / 3600;
        int minute = (seconds - hour * 3600) / 60;
        int second = (seconds - hour * 3600 - minute * 60);
        String hourString = hour < 10 ? ("0" + hour + ":") : (hour + ":");
        String minuteString = minute < 10 ? ("0" + minute + ":") : (minute + ":");
        String secondString = second < 10 ? ("0" + second) : ("" + second);
        return hourString + minuteString + secondString;
    }

}
