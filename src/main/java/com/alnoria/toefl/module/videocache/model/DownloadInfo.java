/*
 * Holds one cached video download and moves it between Android components as a Parcelable. The
 * full constructor and the setters fill sixteen persisted fields. The full constructor leaves
 * downloadSpeed and select at 0 and false, but both still travel through the parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and with the same
 * types, because a Parcel carries no field names. CREATOR is the entry point Android uses to
 * rebuild instances from that byte stream.
 */
package com.alnoria.toefl.module.videocache.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One video download as kept in the video cache table (VideoCacheDao); ccId is the CC player's video id.
 */
public class DownloadInfo implements Parcelable {

    /**
     * videoId is an int while videoCourseId and videoSize are longs. The parcel code uses readInt
     * or readLong to match each one, so changing a field's type means changing both parcel
     * methods.
     */
    private int videoId;
    private String ccId;
    private String title;
    private int progress;
    private String progressText;
    private int status;
    /**
     * createTime may be null. The parcel encodes that case as -1 instead of a timestamp.
     */
    private Date createTime;
    private int definition;
    private String userId;
    private String videoClassName;
    private String videoClassImg;
    private String watchPurview;
    private long videoSize;
    private String videoCourseName;
    private long videoCourseId;
    private int isNew;
    private long downloadSpeed; // bytes per second while downloading, not stored
    private boolean select; // selection state in the edit screens, not stored

    /**
     * Leaves reference fields null and numbers zero, for callers that fill the object through
     * setters.
     */
    public DownloadInfo() {
    }

    /**
     * Assigns the sixteen persisted fields in declaration order. downloadSpeed and select keep
     * their defaults until set separately.
     */
    public DownloadInfo(int videoId, String ccId, String title, int progress, String progressText, int status, Date createTime, int definition, String userId, String videoClassName, String videoClassImg, String watchPurview, long videoSize, String videoCourseName, long videoCourseId, int isNew) {
        this.videoId = videoId;
        this.ccId = ccId;
        this.title = title;
        this.progress = progress;
        this.progressText = progressText;
        this.status = status;
        this.createTime = createTime;
        this.definition = definition;
        this.userId = userId;
        this.videoClassName = videoClassName;
        this.videoClassImg = videoClassImg;
        this.watchPurview = watchPurview;
        this.videoSize = videoSize;
        this.videoCourseName = videoCourseName;
        this.videoCourseId = videoCourseId;
        this.isNew = isNew;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoClassName() {
        return videoClassName;
    }

    public void setVideoClassName(String videoClassName) {
        this.videoClassName = videoClassName;
    }

    public String getVideoClassImg() {
        return videoClassImg;
    }

    public void setVideoClassImg(String videoClassImg) {
        this.videoClassImg = videoClassImg;
    }

    public String getWatchPurview() {
        return watchPurview;
    }

    public void setWatchPurview(String watchPurview) {
        this.watchPurview = watchPurview;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoCourseName() {
        return videoCourseName;
    }

    public void setVideoCourseName(String videoCourseName) {
        this.videoCourseName = videoCourseName;
    }

    public long getVideoCourseId() {
        return videoCourseId;
    }

    public void setVideoCourseId(long videoCourseId) {
        this.videoCourseId = videoCourseId;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Reads every field back in exactly the order writeToParcel wrote them. If one side is
     * reordered without the other, every later value is read from the wrong position.
     */
    protected DownloadInfo(Parcel in) {
        this.videoId = in.readInt();
        this.ccId = in.readString();
        this.title = in.readString();
        this.progress = in.readInt();
        this.progressText = in.readString();
        this.status = in.readInt();
        long tmpCreateTime = in.readLong();
        // The -1 sentinel maps back to null. A Date of 1000 ms is written as 1000 and comes back
        // as new Date(1000). A real Date at -1 ms would also come back as null.
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.definition = in.readInt();
        this.userId = in.readString();
        this.videoClassName = in.readString();
        this.videoClassImg = in.readString();
        this.watchPurview = in.readString();
        this.videoSize = in.readLong();
        this.videoCourseName = in.readString();
        this.videoCourseId = in.readLong();
        this.isNew = in.readInt();
        this.downloadSpeed = in.readLong();
        // The boolean travels as a byte, and any non-zero byte reads as true. That matches the 1
        // or 0 that writeToParcel emits.
        this.select = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.videoId);
        dest.writeString(this.ccId);
        dest.writeString(this.title);
        dest.writeInt(this.progress);
        dest.writeString(this.progressText);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeInt(this.definition);
        dest.writeString(this.userId);
        dest.writeString(this.videoClassName);
        dest.writeString(this.videoClassImg);
        dest.writeString(this.watchPurview);
        dest.writeLong(this.videoSize);
        dest.writeString(this.videoCourseName);
        dest.writeLong(this.videoCourseId);
        dest.writeInt(this.isNew);
        // downloadSpeed and select are parcelled even though they are not kept in the table. A
        // copy sent to another component therefore keeps the current speed and selection state.
        dest.writeLong(this.downloadSpeed);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Android locates this field by the exact name CREATOR to unparcel the type. newArray lets
     * typed arrays of DownloadInfo be restored as well.
     */
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
