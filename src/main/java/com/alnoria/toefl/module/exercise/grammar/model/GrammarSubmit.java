/*
 * Collects the answers and timing for one grammar exercise attempt, so the presenter can turn it
 * into a request body and the object can be parcelled. Several values appear twice: group_id and
 * groupId, spend_time and spendTime, wrong_results and detailsResults. Each pair is separate
 * storage: the private one is reached through getters and setters, the public one is set directly.
 * Setting one copy never updates the other, and both copies of each pair are parcelled.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GrammarSubmit implements Parcelable{
    private String group_id;
    public String groupId;
    public List<WrongResultBean> detailsResults;

    private double rate;
    private long spend_time;
    public long spendTime;
    private int exerciseId;
    private int planDayId;
    /**
     * startTime and endTime are kept as plain strings, and no format is checked here, so the
     * caller decides their layout.
     */
    private String startTime;
    private String endTime;
    private List<WrongResultBean> wrong_results;

    public GrammarSubmit(){
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is group_id, groupId, rate, spend_time, spendTime, exerciseId, planDayId,
        // startTime, endTime, wrong_results, detailsResults. Parcel data carries no field names,
        // so the Parcel constructor must read this same sequence.
        dest.writeString(this.group_id);
        dest.writeString(this.groupId);
        dest.writeDouble(this.rate);
        dest.writeLong(this.spend_time);
        dest.writeLong(this.spendTime);
        dest.writeInt(this.exerciseId);
        dest.writeInt(this.planDayId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeTypedList(this.wrong_results);
        dest.writeTypedList(this.detailsResults);
    }

    protected GrammarSubmit(Parcel in) {
        this.group_id = in.readString();
        this.groupId = in.readString();
        this.rate = in.readDouble();
        this.spend_time = in.readLong();
        this.spendTime = in.readLong();
        this.exerciseId = in.readInt();
        this.planDayId = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        // Both lists are read with WrongResultBean.CREATOR to match writeTypedList above. A null
        // list written there comes back as null rather than empty.
        this.wrong_results = in.createTypedArrayList(WrongResultBean.CREATOR);
        this.detailsResults = in.createTypedArrayList(WrongResultBean.CREATOR);
    }

    public static final Parcelable.Creator<GrammarSubmit> CREATOR = new Parcelable.Creator<GrammarSubmit>() {
        @Override
        public GrammarSubmit createFromParcel(Parcel source) {
            return new GrammarSubmit(source);
        }

        @Override
        public GrammarSubmit[] newArray(int size) {
            return new GrammarSubmit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public long getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(long spend_time) {
        this.spend_time = spend_time;
    }

    public List<WrongResultBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<WrongResultBean> wrong_results) {
        this.wrong_results = wrong_results;
    }

}
