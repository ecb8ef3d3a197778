/*
 * One sentence question with English and Chinese text, a group id, question id, sequence number
 * and URL. It implements Parcelable so Android can flatten it into a Parcel and rebuild it, as
 * happens when it is put in an Intent or Bundle.
 */
package com.alnoria.toefl.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceQuestion implements Parcelable {
    private String en;
    private int groupId;
    private int questionId;
    private int questionSeq;
    private String url;
    private String ch;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionSeq() {
        return questionSeq;
    }

    public void setQuestionSeq(int questionSeq) {
        this.questionSeq = questionSeq;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    /**
     * Lets an instance be built empty and then filled through setters, alongside the Parcel
     * constructor.
     */
    public SentenceQuestion() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: en, groupId, questionId, questionSeq,
     * url, ch. Adding or reordering a field in one method but not the other shifts every later
     * value.
     */
    protected SentenceQuestion(Parcel in) {
        this.en = in.readString();
        this.groupId = in.readInt();
        this.questionId = in.readInt();
        this.questionSeq = in.readInt();
        this.url = in.readString();
        this.ch = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.en);
        dest.writeInt(this.groupId);
        dest.writeInt(this.questionId);
        dest.writeInt(this.questionSeq);
        dest.writeString(this.url);
        dest.writeString(this.ch);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so
     * renaming it breaks unparceling.
     */
    public static final Creator<SentenceQuestion> CREATOR = new Creator<SentenceQuestion>() {
        @Override
        public SentenceQuestion createFromParcel(Parcel source) {
            return new SentenceQuestion(source);
        }

        @Override
        public SentenceQuestion[] newArray(int size) {
            return new SentenceQuestion[size];
        }
    };
}
