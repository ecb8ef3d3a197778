/*
 * Event requesting extraction of a downloaded zip, identified by its url, zip file name and output
 * folder name.
 */
package com.alnoria.toefl.event;

/**
 * 开始解压下载的文件
 */
public class StartUnzipFileEvent {

    public String url;
    public String zipFileName;
    public String outputFolderName;

    public StartUnzipFileEvent(String url, String zipFileName, String outputFolderName) {
        this.url = url;
        this.zipFileName = zipFileName;
        this.outputFolderName = outputFolderName;
    }
}
