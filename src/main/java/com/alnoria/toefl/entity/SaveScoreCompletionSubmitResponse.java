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

    public static class ResultBean {
        public String avgSpeed;
        public String groupLevel;
        public String isRewardCoupon;

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public String getGroupLevel() {
            return groupLevel;
        }

        public void setGroupLevel(String groupLevel) {
            this.groupLevel = groupLevel;
        }

        public String getIsRewardCoupon() {
            return isRewardCoupon;
        }

        public void setIsRewardCoupon(String isRewardCoupon) {
            this.isRewardCoupon = isRewardCoupon;
        }
    }
}
