/*
 * Carries three values: an average speed as a String, an int level and a boolean reward flag.
 * Their types match avgerageSpeed, groupLevel and isRewardCoupon in MemoryReportInfo, so they can
 * be copied across without conversion.
 */
package com.alnoria.toefl.entity;

public class MemoryQuestionSubmitResponse {
    public String avg_speed;
    public int group_level;
    public boolean is_reward_coupon;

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

    public boolean getIs_reward_coupon() {
        return is_reward_coupon;
    }

    public void setIs_reward_coupon(boolean is_reward_coupon) {
        this.is_reward_coupon = is_reward_coupon;
    }
}
