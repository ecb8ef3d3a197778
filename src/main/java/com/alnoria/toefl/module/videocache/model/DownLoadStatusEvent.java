/*
 * Reports a status change for one download, keyed by its id, using the codes in the nested Status
 * interface. It also keeps a static type code, 11112, common to all instances and changeable
 * through setType.
 */
package com.alnoria.toefl.module.videocache.model;

public class DownLoadStatusEvent {

    private int status;
    private String ccId;
    private static int type = 11112;

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        DownLoadStatusEvent.type = type;
    }

    public DownLoadStatusEvent(int status, String ccId,int type) {
        this.status = status;
        this.ccId = ccId;
    }

    public static DownLoadStatusEvent createDownloadEvent(int status, String ccId) {
        return new DownLoadStatusEvent(status, ccId,type);
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Codes for the status field, spaced by 100 from WAIT (100) up to CANCEL (500).
     */
    public interface Status{
        int WAIT = 100;
        int DOWNLOAD = 200;
        int PAUSE = 300;
        int FINISH = 400;
        int CANCEL = 500;
    }
}
