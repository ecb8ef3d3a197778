/*
 * Grammar result model passed between screens as an Android Parcel. It holds a list of wrong
 * answers, a correct rate, the average speed as text and the group level. writeToParcel and the
 * Parcel constructor handle these four fields in the same order, with the list first as a typed
 * list of WrongResultBean. A nested PlansBean carries a single plan name and is parcelable on its
 * own, but it is not a field of ResultBean.
 */
package com.alnoria.toefl.module.exercise.grammar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResultBean implements Parcelable {
    /**
     * Written with writeTypedList, so a null list is marked as null in the parcel and
     * createTypedArrayList reads it back as null. An empty list comes back empty.
     */
    private List<WrongResultBean> wrong_results;
    private double rate;
    /**
     * This is a String here, while GrammarSubmitResp keeps its avg_speed as a double.
     */
    private String avg_speed;
    private int group_level;

    public List<WrongResultBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<WrongResultBean> wrong_results) {
        this.wrong_results = wrong_results;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getGroup_level() {
        return group_level;
    }

    public void setGroup_level(int group_level) {
        this.group_level = group_level;
    }

    public ResultBean() {
    }

    protected ResultBean(Parcel in) {
        // The order must match writeToParcel: list, rate, avg_speed, group_level. Reading out of
        // step shifts every later field.
        this.wrong_results = in.createTypedArrayList(WrongResultBean.CREATOR);
        this.rate = in.readDouble();
        this.avg_speed = in.readString();
        this.group_level = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each WrongResultBean writes itself through its own writeToParcel, and the constructor
        // reads them back with WrongResultBean.CREATOR.
        dest.writeTypedList(this.wrong_results);
        dest.writeDouble(this.rate);
        dest.writeString(this.avg_speed);
        dest.writeInt(this.group_level);
    }

    /**
     * Android looks up this static field by name to rebuild ResultBean instances. newArray returns
     * an array of nulls.
     */
    public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
        @Override
        public ResultBean createFromParcel(Parcel source) {
            return new ResultBean(source);
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    };

    /**
     * A static nested class with its own CREATOR, so it can be parcelled alone without any
     * ResultBean around it.
     */
    public static class PlansBean implements Parcelable {
        private String planName;

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public PlansBean() {
        }

        /**
         * Reads the single string that writeToParcel writes, and a null plan name reads back as
         * null.
         */
        protected PlansBean(Parcel in) {
            this.planName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.planName);
        }

        /**
         * Rebuilds PlansBean instances from a parcel, and newArray only allocates the array.
         */
        public static final Creator<PlansBean> CREATOR = new Creator<PlansBean>() {
            @Override
            public PlansBean createFromParcel(Parcel source) {
                return new PlansBean(source);
            }

            @Override
            public PlansBean[] newArray(int size) {
                return new PlansBean[size];
            }
        };
    }
}
