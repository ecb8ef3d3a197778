/*
 * Sends text to the Android log only while a private switch is on; e splits long messages into
 * 500-character pieces and refuses very large ones, while w and showLog pass text through whole.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.text.TextUtils;
import android.util.Log;

/**
 * dess: log tool
 */
public class LogUtil {
    private static boolean CAN_I_OUTPUT_LOG;
    // log
    public static void e(String tag, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if(CAN_I_OUTPUT_LOG){
            // Above 204800 characters only the length is logged. Otherwise the first 500
            // characters go out and the remainder recurses while it is over 500, so 1200
            // characters log as 500, 500 and 200.
            if(content.length() > 200*1024){
                Log.e(tag, "日志太大了"+" size="+content.length());
                return;
            }
            if(content.length() > 500){
                Log.e(tag, content.substring(0, 500));
                if(content.length() - 500 > 500){
                    e(tag, content.substring(500, content.length()));
                }else{
                    Log.e(tag, content.substring(500, content.length()));
                }
            }else{
                Log.e(tag, content);
            }
        }
    }
    // log
    public static void w(String tag, String content) {
        if(CAN_I_OUTPUT_LOG){
            Log.w(tag, content);
        }
    }

    // log
    public static void showLog(String tag, String content) {
        if(CAN_I_OUTPUT_LOG){
            Log.e(tag, content);
        }
    }

}
