/*
 * Extends ApiResponse with a nested ResultBean carrying one teacher's profile: school id,
 * nickname, avatar and five int counters, including myOpinion. Four of those counters are strings
 * in FamousTeacher.FamousTeacherDetail, so values moving between the two need Integer.parseInt or
 * String.valueOf.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class LesssonsTeacherInfo extends ApiResponse {
    /**
     * Null until setResult runs, so check it before reading any field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int schoolId;
        private String nickName;
        /**
         * Primitive ints default to 0, so a missing counter looks the same as a real zero. A ratio
         * built from them, such as goodAppraise / lessonTotal, uses integer division (3 / 4 gives
         * 0) and throws ArithmeticException when the divisor is 0.
         */
        private int scoreTotal;
        private int lessonTotal;
        private int goodAppraise;
        private int planTime;
        private String avatar;
        private int myOpinion;

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getScoreTotal() {
            return scoreTotal;
        }

        public void setScoreTotal(int scoreTotal) {
            this.scoreTotal = scoreTotal;
        }

        public int getLessonTotal() {
            return lessonTotal;
        }

        public void setLessonTotal(int lessonTotal) {
            this.lessonTotal = lessonTotal;
        }

        public int getGoodAppraise() {
            return goodAppraise;
        }

        public void setGoodAppraise(int goodAppraise) {
            this.goodAppraise = goodAppraise;
        }

        public int getPlanTime() {
            return planTime;
        }

        public void setPlanTime(int planTime) {
            this.planTime = planTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getMyOpinion() {
            return myOpinion;
        }

        public void setMyOpinion(int myOpinion) {
            this.myOpinion = myOpinion;
        }
    }
}
