/*
 * Wraps a message in a new Throwable and posts it to Bugly as a caught exception, without
 * crashing.
 */
package com.alrinor.vipyoungstu.utils.tools;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 把非崩溃的错误信息上报到 Bugly
 */
public class BuglyCrashReportUtil {

    public static void CrashReport(String message) {
        CrashReport.postCatchedException(new Throwable(message));
    }
}
