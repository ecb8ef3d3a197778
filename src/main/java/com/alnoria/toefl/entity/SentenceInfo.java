/*
 * Models one sentence exercise item: its ids, English and Chinese text, a tip, the user's answer,
 * a score rate and a list of comparison results. English and Chinese each have two fields, and the
 * getters prefer the long-named field and fall back to the short one when it is empty. The object
 * can travel inside an Android Parcel. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order.
 */
package com.alnoria.toefl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 造句题
 */
public class SentenceInfo implements Parcelable {
    private int groupId;
    public int id;
    private int questionId;
    private int questionSequenceNumber;
    private String english;
    public String en;//用于反序列化，使用
    private String tip;
    private String chinese;
    public String ch;//用于反序列化，使用
    private String userAnswer;
    private double rate;
    private List<CompareResponse.CompareResult> memoryWriteVO;

    /**
     * 得分率
     */
    public double getRate() {
        return rate;
    }

    /**
     * 得分率
     */
    public void setRate(double rate) {
        this.rate = rate;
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

    public int getQuestionSequenceNumber() {
        return questionSequenceNumber;
    }

    public void setQuestionSequenceNumber(int questionSequenceNumber) {
        this.questionSequenceNumber = questionSequenceNumber;
    }

    /**
     * 英文
     */
    public String getEnglish() {
        // Returns en when english is null or empty, so data filled only through en still shows;
        // setEnglish never touches en.
        return TextUtils.isEmpty(english) ? en : english;
    }

    /**
     * 英文
     */
    public void setEnglish(String english) {
        this.english = english;
    }

    /**
     * 提示
     */
    public String getTip() {
        return tip;
    }

    /**
     * 提示
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * 中文
     */
    public String getChinese() {
        // Same fallback as getEnglish: ch is returned when chinese is null or empty.
        return TextUtils.isEmpty(chinese) ? ch : chinese;
    }

    /**
     * 中文
     */
    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    /**
     * 用户回答
     */
    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * 用户回答
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public List<CompareResponse.CompareResult> getMemoryWriteVO() {
        return memoryWriteVO;
    }

    public void setMemoryWriteVO(List<CompareResponse.CompareResult> memoryWriteVO) {
        this.memoryWriteVO = memoryWriteVO;
    }

    public SentenceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format; the constructor must read the same types
        // in the same order, or every later field is read from the wrong place.
        dest.writeInt(this.groupId);
        dest.writeInt(this.id);
        dest.writeInt(this.questionId);
        dest.writeInt(this.questionSequenceNumber);
        dest.writeString(this.english);
        dest.writeString(this.en);
        dest.writeString(this.tip);
        dest.writeString(this.chinese);
        dest.writeString(this.ch);
        dest.writeString(this.userAnswer);
        // The list is written before rate, so the constructor has to read the list before it reads
        // rate.
        dest.writeList(this.memoryWriteVO);
        dest.writeDouble(this.rate);
    }

    protected SentenceInfo(Parcel in) {
        this.groupId = in.readInt();
        this.id = in.readInt();
        this.questionId = in.readInt();
        this.questionSequenceNumber = in.readInt();
        this.english = in.readString();
        this.en = in.readString();
        this.tip = in.readString();
        this.chinese = in.readString();
        this.ch = in.readString();
        this.userAnswer = in.readString();
        // readList fills an existing list rather than returning one, so an empty ArrayList is
        // created first; the CompareResult class loader is passed so readList can rebuild those
        // elements.
        this.memoryWriteVO = new ArrayList<>();
        in.readList(this.memoryWriteVO, CompareResponse.CompareResult.class.getClassLoader());
        this.rate = in.readDouble();
    }

    /**
     * Android uses CREATOR to rebuild SentenceInfo objects and arrays from a Parcel.
     */
    public static final Creator<SentenceInfo> CREATOR = new Creator<SentenceInfo>() {
        @Override
        public SentenceInfo createFromParcel(Parcel source) {
            return new SentenceInfo(source);
        }

        @Override
        public SentenceInfo[] newArray(int size) {
            return new SentenceInfo[size];
        }
    };
}
