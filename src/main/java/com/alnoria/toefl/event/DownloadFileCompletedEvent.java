/*
 * All three values come from the constructor and are stored as given, so errorMessage may be null,
 * for example when isSuccess is true.
 */
package com.alnoria.toefl.event;

/**
 * 文件下载完成（成功或失败）
 */
public class DownloadFileCompletedEvent {

    public String url;
    public boolean isSuccess;
    public String errorMessage;

    public DownloadFileCompletedEvent(String url, boolean isSuccess, String errorMessage) {
        this.url = url;
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }
}
