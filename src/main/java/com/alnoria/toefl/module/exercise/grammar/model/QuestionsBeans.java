/*
 * Grammar question model that can travel through an Android Parcel, for example inside an Intent
 * or Bundle. Its content, types, id and publishStatus are written by writeToParcel and read back
 * by the Parcel constructor in the same fixed order. CREATOR is what Android uses to rebuild
 * instances and arrays on the receiving side.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionsBeans implements Parcelable {
    private String content;
    private int types;
    private int id;
    /**
     * Unlike the other fields this one is public, so it can be changed directly as well as through
     * its accessors.
     */
    public int publishStatus;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public QuestionsBeans() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: content, types, id, publishStatus. A new
     * field must be added at the same place in both methods, or every later value shifts.
     */
    protected QuestionsBeans(Parcel in) {
        this.content = in.readString();
        this.types = in.readInt();
        this.id = in.readInt();
        this.publishStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null content is written as a null string and reads back as null.
        dest.writeString(this.content);
        dest.writeInt(this.types);
        dest.writeInt(this.id);
        dest.writeInt(this.publishStatus);
    }

    /**
     * Parcelable needs this static field to recreate objects. newArray only allocates an array,
     * and every slot starts as null.
     */
    public static final Creator<QuestionsBeans> CREATOR = new Creator<QuestionsBeans>() {
        @Override
        public QuestionsBeans createFromParcel(Parcel source) {
            return new QuestionsBeans(source);
        }

        @Override
        public QuestionsBeans[] newArray(int size) {
            return new QuestionsBeans[size];
        }
    };
}
