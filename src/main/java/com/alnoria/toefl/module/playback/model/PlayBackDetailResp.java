/*
 * Holds the detail of one live lesson or playback and can pass between screens as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order: three ints, then ten strings, then two longs. CREATOR is the hook Android uses
 * to rebuild single instances and arrays. Adding or reordering a field means changing both lists
 * the same way. Otherwise every later field reads the wrong data.
 */
package com.alnoria.toefl.module.playback.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Detail of a live lesson or its playback (passed to PlayBackActivity as a Parcelable under "playBackDetail"). type 1 is a playback, type 2 a live broadcast with broadcastId; host and password are the player's domain and watch password. Times are epoch milliseconds.
 */
public class PlayBackDetailResp implements Parcelable {

    private int id;
    private int type;
    private int broadStatue;
    private String broadcastId;
    private String name;
    private String planName;
    private String productName;
    private String productTypeName;
    private String productTypeNameColor;
    private String teacherName;
    private String imgUrl;
    private String host;
    private String password;
    /**
     * Epoch milliseconds, so endTime minus startTime is the length. A start of 0 and an end of
     * 3600000 mean one hour.
     */
    private long startTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBroadStatue() {
        return broadStatue;
    }

    public void setBroadStatue(int broadStatue) {
        this.broadStatue = broadStatue;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getProductTypeNameColor() {
        return productTypeNameColor;
    }

    public void setProductTypeNameColor(String productTypeNameColor) {
        this.productTypeNameColor = productTypeNameColor;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Leaves every field at its default, 0 or null, for code that fills the object through
     * setters.
     */
    public PlayBackDetailResp() {
    }

    /**
     * Must mirror writeToParcel read for read. A null written by writeString comes back as null
     * from readString, so unset strings survive the round trip.
     */
    protected PlayBackDetailResp(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.broadStatue = in.readInt();
        this.broadcastId = in.readString();
        this.name = in.readString();
        this.planName = in.readString();
        this.productName = in.readString();
        this.productTypeName = in.readString();
        this.productTypeNameColor = in.readString();
        this.teacherName = in.readString();
        this.imgUrl = in.readString();
        this.host = in.readString();
        this.password = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.broadStatue);
        dest.writeString(this.broadcastId);
        dest.writeString(this.name);
        dest.writeString(this.planName);
        dest.writeString(this.productName);
        dest.writeString(this.productTypeName);
        dest.writeString(this.productTypeNameColor);
        dest.writeString(this.teacherName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.host);
        dest.writeString(this.password);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this class. Its name and
     * modifiers must stay exactly as they are.
     */
    public static final Creator<PlayBackDetailResp> CREATOR = new Creator<PlayBackDetailResp>() {
        @Override
        public PlayBackDetailResp createFromParcel(Parcel source) {
            return new PlayBackDetailResp(source);
        }

        @Override
        public PlayBackDetailResp[] newArray(int size) {
            // Creates an array of the requested size whose elements all start null; the parcel
            // code fills them afterwards.
            return new PlayBackDetailResp[size];
        }
    };
}
