/*
 * Holds plan and membership statistics as a flat Serializable bean: the custom plan, completion
 * values, remaining and persisted day counts, total exercise figures and a surpass rate. No method
 * derives one field from another; each getter returns what was last set or the Java default.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;

public class HomePageDetailsInfo implements Serializable {

    private int customPlanId;
    private String customPlanName;
    /**
     * Unlike hasDone and isMember, which are ints, this flag is a boolean; its getter is isDone()
     * while its setter is setIsDone.
     */
    private boolean isDone;
    private int leaveDay;
    private int hasDone;
    private int isMember;
    /**
     * The limit date is kept as a String and the remaining days as an int; nothing here computes
     * either from the other, so they can disagree.
     */
    private String memberLimitDate;
    private int memberRemainDays;
    private int insistDays;
    /**
     * The only long counter; the value is returned as stored, so any conversion to another unit is
     * done by callers.
     */
    private long totalExerciseHours;
    /**
     * A String, so formatting it or parsing it into a number is left to callers; no format is
     * checked.
     */
    private String surpassRate;
    private int totalCount;
    private int totalExercise;

    public int getCustomPlanId() {
        return customPlanId;
    }

    public void setCustomPlanId(int customPlanId) {
        this.customPlanId = customPlanId;
    }

    public String getCustomPlanName() {
        return customPlanName;
    }

    public void setCustomPlanName(String customPlanName) {
        this.customPlanName = customPlanName;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public int getLeaveDay() {
        return leaveDay;
    }

    public void setLeaveDay(int leaveDay) {
        this.leaveDay = leaveDay;
    }

    public int getHasDone() {
        return hasDone;
    }

    public void setHasDone(int hasDone) {
        this.hasDone = hasDone;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getMemberLimitDate() {
        return memberLimitDate;
    }

    public void setMemberLimitDate(String memberLimitDate) {
        this.memberLimitDate = memberLimitDate;
    }

    public int getMemberRemainDays() {
        return memberRemainDays;
    }

    public void setMemberRemainDays(int memberRemainDays) {
        this.memberRemainDays = memberRemainDays;
    }

    public int getInsistDays() {
        return insistDays;
    }

    public void setInsistDays(int insistDays) {
        this.insistDays = insistDays;
    }

    public long getTotalExerciseHours() {
        return totalExerciseHours;
    }

    public void setTotalExerciseHours(long totalExerciseHours) {
        this.totalExerciseHours = totalExerciseHours;
    }

    public String getSurpassRate() {
        return surpassRate;
    }

    public void setSurpassRate(String surpassRate) {
        this.surpassRate = surpassRate;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalExercise() {
        return totalExercise;
    }

    public void setTotalExercise(int totalExercise) {
        this.totalExercise = totalExercise;
    }

}
