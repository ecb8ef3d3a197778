/*
 * Carries one module id, set in the constructor; the field is public and not final, so it can
 * still be changed afterwards.
 */
package com.alnoria.toefl.event;

/**
 * 取消某模块正在下载的文件
 */
public class CancelDownloadingFilesEvent {

    public int moduleId;

    public CancelDownloadingFilesEvent(int moduleId) {
        this.moduleId = moduleId;
    }
}
