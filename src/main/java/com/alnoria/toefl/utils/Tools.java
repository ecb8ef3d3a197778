/*
 * Collects unrelated static helpers: version and package name lookups, dp-to-pixel conversion,
 * percentage rounding, stripping a URL query, checking that a file exists, reading a stream fully,
 * a campus label and a coupon background.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 杂项工具：版本名、包名、尺寸换算、文件路径等
 */
public class Tools {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so it is normalised to an empty string.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName() {
        GlobalApplication application = GlobalApplication.getInstance();
        // Falls back to the literal package name when the application singleton is not available.
        return application != null ? application.getPackageName() : "com.alnoria.toefl";
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 百分比取整，如 85.6f -> "86"
     */
    public static String getRate(float rate) {
        // Math.round rounds half up, so 85.5f also gives "86".
        return String.valueOf(Math.round(rate));
    }

    /**
     * 去掉下载地址中的查询串，得到本地保存路径
     */
    public static String getFilePathRA(String path) {
        if (path == null) {
            return null;
        }
        int index = path.indexOf('?');
        // Cuts at the first '?', so "a/b.mp3?t=1" becomes "a/b.mp3"; a path without '?' comes back
        // unchanged.
        return index >= 0 ? path.substring(0, index) : path;
    }

    /**
     * 文件存在时返回其路径，否则返回 null
     */
    public static String getFileIsExist(String path) {
        if (path != null && new File(path).exists()) {
            return path;
        }
        return null;
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4096-byte chunks until read returns -1, then closes the input, so the caller
        // must not reuse the stream.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * 校区名称
     */
    public static String getCampus(int schoolId) {
        // Ids of 0 or below give an empty name; 3 gives "校区3".
        return schoolId > 0 ? "校区" + schoolId : "";
    }

    /**
     * 优惠券背景
     */
    public static int setBg(int typeId) {
        return R.drawable.ic_launcher;
    }
}
