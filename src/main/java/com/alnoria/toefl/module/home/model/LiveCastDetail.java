/*
 * Carries one live class's details between Android components by writing its 15 fields into a
 * Parcel and rebuilding them through CREATOR and the protected Parcel constructor. The write and
 * read paths must list fields in the same order, because a Parcel stores values by position with
 * no names. Accessors are plain, and a public no-arg constructor lets callers build an instance
 * with setters.
 */
package com.alnoria.toefl.module.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A live class's detail, handed to PlayerActivity as a Parcelable under "livecastDetail". */
public class LiveCastDetail implements Parcelable {

    private int id;
    private String name;
    private String planName;
    private String teacherName;
    private String host;
    private String roomNum;
    private String roomPwd;
    private String startTime;
    private String endTime;
    private int status;
    private int broadStatue;
    private String productTypeName;
    private String productTypeNameColor;
    private String message;
    private String next;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBroadStatue() {
        return broadStatue;
    }

    public void setBroadStatue(int broadStatue) {
        this.broadStatue = broadStatue;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    /**
     * Written out because declaring the Parcel constructor removes Java's implicit no-arg one.
     */
    public LiveCastDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; if a field is added or moved in only one of
     * the two methods, every value after it is misread, e.g. reading status before endTime would
     * take endTime's string slot as an int.
     */
    protected LiveCastDetail(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.planName = in.readString();
        this.teacherName = in.readString();
        this.host = in.readString();
        this.roomNum = in.readString();
        this.roomPwd = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.status = in.readInt();
        this.broadStatue = in.readInt();
        this.productTypeName = in.readString();
        this.productTypeNameColor = in.readString();
        this.message = in.readString();
        this.next = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 3 ints and 12 strings and ignores flags; a null string is written as a null
        // marker and read back as null.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.planName);
        dest.writeString(this.teacherName);
        dest.writeString(this.host);
        dest.writeString(this.roomNum);
        dest.writeString(this.roomPwd);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.status);
        dest.writeInt(this.broadStatue);
        dest.writeString(this.productTypeName);
        dest.writeString(this.productTypeNameColor);
        dest.writeString(this.message);
        dest.writeString(this.next);
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling, so it must stay
     * public, static and so named.
     */
    public static final Creator<LiveCastDetail> CREATOR = new Creator<LiveCastDetail>() {
        @Override
        public LiveCastDetail createFromParcel(Parcel source) {
            return new LiveCastDetail(source);
        }

        @Override
        public LiveCastDetail[] newArray(int size) {
            return new LiveCastDetail[size];
        }
    };
}
