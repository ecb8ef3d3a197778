/*
 * Holds a summary of one downloaded course: cover image, name, video count, total size, a
 * selection flag and a newMsg value. It can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or values
 * land in the wrong fields after a round trip.
 */
package com.alnoria.toefl.module.videocache.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadedInfo implements Parcelable {

    private String coverImg, courseName;
    /**
     * newMsg starts at -1 in the no-arg constructor. A parcel round trip keeps whatever value was
     * set.
     */
    private int videoCount, newMsg = -1;
    private long totalSize;
    private boolean isSelect;

    public DownloadedInfo() {
    }

    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverImg);
        dest.writeString(courseName);
        dest.writeInt(videoCount);
        dest.writeLong(totalSize);
        // The boolean is written as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(newMsg);
    }

    /**
     * Reads in exactly the write order: two strings, an int, a long, a byte, then an int.
     */
    protected DownloadedInfo(Parcel in) {
        coverImg = in.readString();
        courseName = in.readString();
        videoCount = in.readInt();
        totalSize = in.readLong();
        isSelect = in.readByte() != 0;
        newMsg = in.readInt();
    }

    /**
     * Parcel uses this to rebuild instances. newArray returns an array whose slots are all null.
     */
    public static final Creator<DownloadedInfo> CREATOR = new Creator<DownloadedInfo>() {
        @Override
        public DownloadedInfo createFromParcel(Parcel in) {
            return new DownloadedInfo(in);
        }

        @Override
        public DownloadedInfo[] newArray(int size) {
            return new DownloadedInfo[size];
        }
    };
}
