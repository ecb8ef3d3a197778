/*
 * Holds the outcome of a recitation submission: an int reward coupon flag and an exercise count.
 * It shares the GenericSpeakRecitationSubmitResult type with SaveScoreSpeakSubmitResult.
 */
package com.alnoria.toefl.entity;

public class SaveScoreRecitationSubmitResult implements GenericSpeakRecitationSubmitResult {
    private int isRewardCoupon;
    private int exerciseAmount;

    public int getIsRewardCoupon() {
        return isRewardCoupon;
    }

    public void setIsRewardCoupon(int isRewardCoupon) {
        this.isRewardCoupon = isRewardCoupon;
    }

    public int getExerciseAmount() {
        return exerciseAmount;
    }

    public void setExerciseAmount(int exerciseAmount) {
        this.exerciseAmount = exerciseAmount;
    }
}
