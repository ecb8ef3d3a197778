/*
 * Request sent when a dictation exercise is submitted. The presenter passes it to
 * HttpUtil.getRequestBody and then to the interactor. It is also Parcelable, so it can be passed
 * between Android components. Most values exist twice: as snake_case private fields with
 * accessors, and as public camelCase fields (groupId, spendTime, detailResults) with no accessors.
 * Both copies are parceled.
 */
package com.alnoria.toefl.module.exercise.dictation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DictationSubmitReq implements Parcelable{

    private int exerciseId;
    private int planDayId;
    private String startTime;
    private String endTime;
    private String group_id;
    private int rate;
    private long spend_time;
    private long word_amount;
    private List<WrongResultsBean> wrong_results;
    /**
     * These public fields are set and read directly. Their snake_case twins are reached only
     * through getters and setters.
     */
    public String groupId;
    public long spendTime;
    public List<WrongResultsBean> detailResults;

    /**
     * Leaves the ints and longs at zero and the strings and lists null until set.
     */
    public DictationSubmitReq(){

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: two ints, four strings, an int,
     * three longs, then two typed lists. If either method is reordered or gains a field without
     * the other, every later value is read from the wrong slot.
     */
    protected DictationSubmitReq(Parcel in) {
        exerciseId=in.readInt();
        planDayId=in.readInt();
        startTime=in.readString();
        endTime=in.readString();
        group_id=in.readString();
        groupId=in.readString();
        rate=in.readInt();
        spend_time=in.readLong();
        spendTime=in.readLong();
        word_amount=in.readLong();
        // Each list is rebuilt with WrongResultsBean.CREATOR. A list written as null comes back as
        // null.
        wrong_results=in.createTypedArrayList(WrongResultsBean.CREATOR);
        detailResults=in.createTypedArrayList(WrongResultsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exerciseId);
        dest.writeInt(planDayId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(group_id);
        dest.writeString(groupId);
        dest.writeInt(rate);
        dest.writeLong(spend_time);
        dest.writeLong(spendTime);
        dest.writeLong(word_amount);
        dest.writeTypedList(wrong_results);
        dest.writeTypedList(detailResults);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel. newArray serves
     * typed arrays of this class.
     */
    public static final Creator<DictationSubmitReq> CREATOR = new Creator<DictationSubmitReq>() {
        @Override
        public DictationSubmitReq createFromParcel(Parcel in) {
            return new DictationSubmitReq(in);
        }

        @Override
        public DictationSubmitReq[] newArray(int size) {
            return new DictationSubmitReq[size];
        }
    };

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(long spend_time) {
        this.spend_time = spend_time;
    }

    public long getWord_amount() {
        return word_amount;
    }

    public void setWord_amount(long word_amount) {
        this.word_amount = word_amount;
    }

    public List<WrongResultsBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<WrongResultsBean> wrong_results) {
        this.wrong_results = wrong_results;
    }
}
