/*
 * Holds the outcome of a memory submission: average speed text, group level and an int reward flag
 * that rewardCoupon turns into a boolean.
 */
package com.alnoria.toefl.entity;

public class SaveScoreMemorySubmitResult {
    public String avgSpeed;
    public int groupLevel;
    public int isRewardCoupon;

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

    public int getIsRewardCoupon() {
        return isRewardCoupon;
    }

    public void setIsRewardCoupon(int isRewardCoupon) {
        this.isRewardCoupon = isRewardCoupon;
    }

    /** 是否奖励了优惠券，1 为奖励 */
    public boolean rewardCoupon() {
        // Any value other than 1, including the default 0, returns false.
        return isRewardCoupon == 1;
    }
}
