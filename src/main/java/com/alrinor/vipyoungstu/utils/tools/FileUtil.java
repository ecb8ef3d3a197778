/*
 * Manages the app's cache root: a vipstu folder in external app storage, or in internal files
 * storage when external is unavailable, returned with a trailing slash. The download and camera
 * paths under it are built, and their folders created, when the class is first loaded, so
 * MyApplication's context must already be available at that point. The other helpers read a whole
 * file, turn a string into a UTF-8 stream, map a file or content Uri to a path, and empty a
 * directory tree.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.alrinor.vipyoungstu.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具：app 的缓存根目录（下载的音频、拍照的图片都在它下面）和文件读写
 */
public class FileUtil {

    /**
     * 下载的音频
     */
    public static final String DownloaderPath = getSdcardRootDirectory() + "download/";
    /**
     * 拍照的图片
     */
    public static final String CamerPath = getSdcardRootDirectory() + "camera/";

    static {
        // The mkdirs results are ignored; the call does nothing when the folder already exists.
        new File(DownloaderPath).mkdirs();
        new File(CamerPath).mkdirs();
    }

    /**
     * app 的缓存根目录（以 / 结尾）：外部存储的 app 目录，没有时用内部存储
     */
    public static String getSdcardRootDirectory() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File root = new File(dir, "vipstu");
        // Runs on every lookup, so the root folder is created again if it has been removed.
        root.mkdirs();
        return root.getAbsolutePath() + "/";
    }

    public static InputStream String2InputStream(String str) {
        return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 读出整个文件，文件不存在时返回 null
     */
    public static byte[] fileToBytes(String path) throws IOException {
        // A null or nonexistent path returns null instead of throwing, but read errors still throw
        // IOException.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes both streams even when reading fails.
        try (FileInputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    /**
     * Uri 转成文件路径：file:// 直接取路径，content:// 查媒体库的 DATA 列
     */
    public static String getRealFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(scheme)) {
            Cursor cursor = MyApplication.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // the path null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Null comes back for schemes other than file and content, for an empty query result and
        // for a missing column.
        return path;
    }

    /**
     * 删除目录下的所有文件（目录本身保留）
     */
    public static void deleteDirFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders are emptied but never removed, so folders such as download/ and camera/
            // survive.
            if (file.isDirectory()) {
                deleteDirFiles(file);
            } else {
                file.delete();
            }
        }
    }
}
