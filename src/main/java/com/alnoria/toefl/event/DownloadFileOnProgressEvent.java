/*
 * The constructor sets url and percentage, and moduleId is added through the chained setter, as in
 * new DownloadFileOnProgressEvent(url, 40).setModuleId(3).
 */
package com.alnoria.toefl.event;

/**
 * 文件下载进度（百分比）
 */
public class DownloadFileOnProgressEvent {

    public String url;
    public int downloadPercentage;
    public int moduleId;
    /**
     * Starts true, and the constructor does not change it; errorMessage stays null unless
     * assigned.
     */
    public boolean isSuccess = true;
    public String errorMessage;

    public DownloadFileOnProgressEvent(String url, int downloadPercentage) {
        this.url = url;
        this.downloadPercentage = downloadPercentage;
    }

    public DownloadFileOnProgressEvent setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }
}
