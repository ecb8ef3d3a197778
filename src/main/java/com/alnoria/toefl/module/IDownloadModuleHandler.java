/*
 * Per-url download contract. Callers start a download with or without a completion listener, query
 * its state and percentage, resolve its folder, output file and unzip paths, and cancel one task
 * or all of them.
 */
package com.alnoria.toefl.module;

import com.alnoria.toefl.event.OnFileDownloadCompletedListener;

/**
 * 需要下载文件的模块。Implemented by DownloadModuleHandler, which keys the shared DownloadManager
 * by getModuleId() and getDownloadFolderPath(url).
 */
public interface IDownloadModuleHandler extends ModuleHandler {
    void download(String url);

    void download(String url, OnFileDownloadCompletedListener l);

    boolean isFileDownloadCompleted(String url);

    boolean isDownloadingFile(String url);

    String getDownloadFolderPath(String url);

    String getDownloadOutputFileName(String url);

    String getUnzipTargetFolderPath(String url);

    int getDownloadPercentage(String url);

    void cancelDownloadingTask(String url);

    void cancelAllDownloadingTasks();
}
