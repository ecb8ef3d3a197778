/*
 * Queues an APK download with the system DownloadManager and returns the id of the queued
 * download.
 */
package com.alnoria.toefl.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统下载管理器下载新版本安装包
 */
public class ApkUpdateUtils {

    public static long download(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved file is the title plus ".apk" in the public Downloads directory, with a
        // notification that stays after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns -1 when the download service is unavailable, otherwise the id that
        // DownloadManager assigns to the request.
        return manager == null ? -1 : manager.enqueue(request);
    }
}
