/*
 * Report data for a completion exercise, read as an IReportInfo. It combines a reward flag,
 * average speed, group level and correct rate with the submitted answers.
 */
package com.alnoria.toefl.entity;

public class SaveScoreCompletionReportInfo implements IReportInfo {
    public int isRewardCoupon;
    /**
     * May be null, and getCorrectRate behaves differently depending on whether it is set.
     */
    public SaveScoreCompletionSubmitInfo submitInfo;
    public String avgSpeed;
    public int groupLevel;
    public String correctRate;

    public int getIsRewardCoupon() {
        return isRewardCoupon;
    }

    public void setIsRewardCoupon(int isRewardCoupon) {
        this.isRewardCoupon = isRewardCoupon;
    }

    public SaveScoreCompletionSubmitInfo getSubmitInfo() {
        return submitInfo;
    }

    public void setSubmitInfo(SaveScoreCompletionSubmitInfo submitInfo) {
        this.submitInfo = submitInfo;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    /**
     * Whenever submitInfo is set, its rate wins. For example, a rate of "80%" in submitInfo and a
     * correctRate of "60%" return "80%". With no submitInfo the same call returns "60%", and a
     * null rate inside submitInfo is returned as null with no fallback.
     */
    public String getCorrectRate() {
        // the exercise hands its rate in the submitted answers
        return submitInfo != null ? submitInfo.rate : correctRate;
    }

    /**
     * While submitInfo is non-null, setting this value does not change what getCorrectRate
     * returns.
     */
    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }
}
