/*
 * Carries the download progress, status, id, text and speed for one video, posted through
 * EventBus. A single static type code, 11111, is shared by every instance and lets receivers tell
 * this event apart from the others. Changing it through setType affects all events made
 * afterwards.
 */
package com.alnoria.toefl.module.videocache.model;

/**
 * EventBus - 推视频缓存进度
 */

public class DownLoadProgressEvent {

    private int progress;
    private int status;
    private String ccId;
    private String progressText;
    /**
     * Static, so one value applies to the whole class and not to each event.
     */
    private static int type = 11111;
    private long speed;


    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        DownLoadProgressEvent.type = type;
    }

    /**
     * Stores progress, status, id and speed.
     */
    public DownLoadProgressEvent(int progress, int status, String ccId,String progressText,int type, long speed) {
        this.progress = progress;
        this.status = status;
        this.ccId = ccId;
        this.speed = speed;
    }

    /**
     * Passes the current static type in, so events reflect any earlier setType call.
     */
    public static DownLoadProgressEvent createDownloadEvent(int progress, int status, String ccId,String progressText, long speed) {
        return new DownLoadProgressEvent(progress, status, ccId,progressText,type,speed);
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public int getProgress() {

        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
