/*
 * Holds one parsed grammar question as a Parcelable: a title, a list of string values, content
 * plus a second content field, a type code and the question id. It is filled through setters or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public  class Grammar implements Parcelable {
    private String title;

    private List<String>values;

    private String content;

    private String chContent;

    private int types;

    private int questionId;

    public String getChContent() {
        return chContent;
    }

    public void setChContent(String chContent) {
        this.chContent = chContent;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Synchronized on this instance only while reading or swapping the list reference. The
     * returned list is the stored object itself, and no other accessor takes the lock.
     */
    public synchronized List<String> getValues() {
        return values;
    }

    public synchronized void setValues(List<String> values) {
        this.values = values;
    }

    public Grammar() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as title, values, content, chContent, types, questionId. The Parcel
        // constructor reads them in exactly this order, so the two must change together.
        dest.writeString(this.title);
        dest.writeStringList(this.values);
        dest.writeString(this.content);
        dest.writeString(this.chContent);
        dest.writeInt(this.types);
        dest.writeInt(this.questionId);
    }

    protected Grammar(Parcel in) {
        this.title = in.readString();
        // A null list written by writeStringList reads back as null here, not as an empty list.
        this.values = in.createStringArrayList();
        this.content = in.readString();
        this.chContent = in.readString();
        this.types = in.readInt();
        this.questionId = in.readInt();
    }

    public static final Parcelable.Creator<Grammar> CREATOR = new Parcelable.Creator<Grammar>() {
        @Override
        public Grammar createFromParcel(Parcel source) {
            return new Grammar(source);
        }

        @Override
        public Grammar[] newArray(int size) {
            return new Grammar[size];
        }
    };
}
