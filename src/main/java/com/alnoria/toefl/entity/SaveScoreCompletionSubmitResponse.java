/*
 * ApiResponse subclass for a completion submission whose nested ResultBean carries average speed,
 * group level and a reward coupon flag.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreCompletionSubmitResponse extends ApiResponse {
    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Has the same three fields as SaveScoreMemorySubmitResult but is a separate type, so the two
     * are not interchangeable.
     */
    public static class ResultBean {
        public String avgSpeed;
        public int groupLevel;
        /**
         * Only the raw int is offered here; unlike SaveScoreMemorySubmitResult, there is no
         * boolean helper that reads 1 as a reward.
         */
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
    }
}
