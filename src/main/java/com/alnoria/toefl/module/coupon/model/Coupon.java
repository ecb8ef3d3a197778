/*
 * Parcelable coupon record passed between screens in Intent extras. MyCouponActivity reads lists
 * of it with getParcelableArrayListExtra, and CouponsListActivity sorts it by resultStatus.
 * writeToParcel writes the six fields and the Parcel constructor reads them back in the same
 * order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.alnoria.toefl.module.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon of the user. resultStatus "0" is usable, "1" used, "2" expired; facePrice is in yuan; beginTime and endTime are epoch milliseconds.
 */
public class Coupon implements Parcelable {

    private int id;
    private String couponName;
    private double facePrice;
    private String resultStatus;
    private long beginTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(double facePrice) {
        this.facePrice = facePrice;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * No-arg constructor, which MyCouponActivity uses for its placeholder row.
     */
    public Coupon() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, String, double,
     * String, long, long. Adding or reordering a field means changing both methods together,
     * otherwise values shift into the wrong fields.
     */
    protected Coupon(Parcel in) {
        this.id = in.readInt();
        this.couponName = in.readString();
        this.facePrice = in.readDouble();
        this.resultStatus = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.couponName);
        dest.writeDouble(this.facePrice);
        dest.writeString(this.resultStatus);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Android needs this public static CREATOR field to unparcel the class; without it,
     * getParcelableArrayListExtra cannot rebuild coupons.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
