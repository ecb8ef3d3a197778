/*
 * Implementers receive a key, a success flag and a message in a single call.
 */
package com.alnoria.toefl.event;

/**
 * 文件下载完成回调
 */
public interface OnFileDownloadCompletedListener {

    void onFileDownloadCompleted(String key, boolean isSuccess, String message);
}
