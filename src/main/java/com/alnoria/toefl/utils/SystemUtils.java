/*
 * Gathers Android system and app details: screen size, heap limit, version, status-bar and
 * title-bar heights, fullscreen toggling and handing an APK file to the installer. Every method is
 * a stateless static call on a caller-supplied Context or Activity.
 */
package com.alnoria.toefl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

/**
 * 系统信息：屏幕、状态栏、版本、内存、安装包
 */
public class SystemUtils {

    /**
     * 屏幕宽高（像素）
     */
    public static int[] getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 应用可用的堆大小（MB）
     */
    public static int getHeapSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns 0 instead of throwing when no ActivityManager is available.
        return manager == null ? 0 : manager.getMemoryClass();
    }

    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 状态栏与标题栏的高度之和
     */
    public static int getTitleBarHeight(Activity activity) {
        Rect frame = new Rect();
        // Takes the larger of the visible frame's top and the content view's top, so if one of
        // them reads 0 the other still supplies a height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return Math.max(contentTop, frame.top);
    }

    /**
     * show 为 false 时全屏（隐藏状态栏）
     */
    public static void statusBarControl(boolean show, Activity activity) {
        if (show) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void installApk(Context context, String path) {
        File apk = new File(path);
        // A missing file is ignored without any feedback.
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type routes the file URI to the system installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
