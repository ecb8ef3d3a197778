/*
 * Event reporting that an unzip finished. It repeats the url, zip file name and output folder of
 * StartUnzipFileEvent, and isSuccess gives the outcome.
 */
package com.alnoria.toefl.event;

/**
 * 解压结束
 */
public class UnzipFileCompletedEvent {

    public String url;
    public String zipFileName;
    public String outputFolderName;
    public boolean isSuccess;

    public UnzipFileCompletedEvent(String url, String zipFileName, String outputFolderName, boolean isSuccess) {
        this.url = url;
        this.zipFileName = zipFileName;
        this.outputFolderName = outputFolderName;
        this.isSuccess = isSuccess;
    }
}
