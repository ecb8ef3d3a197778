/*
 * Parcelable holder of four int ids, so it can travel in an Intent or Bundle. writeToParcel writes
 * the ids, and the protected constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.alnoria.toefl.module.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatingModules implements Parcelable {

    public RelatingModules() {
    }

    private int courseId;
    private int liveProductId;
    private int materialId;
    private int auidoCourseId;

    public int getAuidoCourseId() {
        return auidoCourseId;
    }

    public void setAuidoCourseId(int auidoCourseId) {
        this.auidoCourseId = auidoCourseId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLiveProductId() {
        return liveProductId;
    }

    public void setLiveProductId(int liveProductId) {
        this.liveProductId = liveProductId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so this write order must match the read order in the
        // Parcel constructor exactly; swapping two lines would silently swap ids.
        dest.writeInt(this.courseId);
        dest.writeInt(this.liveProductId);
        dest.writeInt(this.materialId);
        dest.writeInt(this.auidoCourseId);
    }

    protected RelatingModules(Parcel in) {
        this.courseId = in.readInt();
        this.liveProductId = in.readInt();
        this.materialId = in.readInt();
        this.auidoCourseId = in.readInt();
    }

    /**
     * Android finds this public static field by name to rebuild objects; newArray supplies typed
     * arrays.
     */
    public static final Creator<RelatingModules> CREATOR = new Creator<RelatingModules>() {
        @Override
        public RelatingModules createFromParcel(Parcel source) {
            return new RelatingModules(source);
        }

        @Override
        public RelatingModules[] newArray(int size) {
            return new RelatingModules[size];
        }
    };
}
