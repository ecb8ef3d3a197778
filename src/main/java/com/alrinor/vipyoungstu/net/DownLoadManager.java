/*
 * Copies an OkHttp ResponseBody's byte stream into a file in the given directory, creating the
 * directory first when it is absent. The single static method returns true once the whole stream
 * has been written and flushed, and false after logging any IOException.
 */
package com.alrinor.vipyoungstu.net;

import com.alrinor.vipyoungstu.utils.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 把下载的返回体写到本地文件
 */
public class DownLoadManager {

    /**
     * 写入 path + fileName，成功返回 true；失败时删掉写了一半的文件
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // Both streams are closed by try-with-resources, on success and on IOException alike.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e("DownLoadManager", e.toString());
            // Removing the partly written file keeps a truncated download from being left under
            // that name.
            file.delete();
            return false;
        }
    }
}
