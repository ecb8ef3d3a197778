/*
 * Extends ApiResponse with a nested ResultEntity that carries one answer's feedback: module and
 * answer identifiers, five float scores, a comment, and the student's nickname, avatar and
 * creation time. FeedbackList.ResultBean repeats four of these fields with the same names and
 * types: createdTime, studentNickName, scoreFinal and studentAvatar.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class FeedBackDetail extends ApiResponse {
    /**
     * Null until setResult is called, so callers must check it before using any of its getters.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String moduleName;
        /**
         * answerId is a String, so it must be compared with equals rather than ==.
         */
        private String answerId;
        /**
         * Score fields are primitive floats, so a score that was never set reads 0.0f and looks
         * the same as a real zero. A float holds about seven significant digits; for example, 0.1f
         * is stored as roughly 0.100000001, so compare scores with a tolerance rather than ==.
         */
        private float scoreFinal;
        private float scoreSpeed;
        private float scoreCareful;
        private float scoreHelp;
        private float scoreWhole;
        private String comment;
        private String studentNickName;
        private String createdTime;
        private String studentAvatar;

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getAnswerId() {
            return answerId;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public float getScoreFinal() {
            return scoreFinal;
        }

        public void setScoreFinal(float scoreFinal) {
            this.scoreFinal = scoreFinal;
        }

        public float getScoreSpeed() {
            return scoreSpeed;
        }

        public void setScoreSpeed(float scoreSpeed) {
            this.scoreSpeed = scoreSpeed;
        }

        public float getScoreCareful() {
            return scoreCareful;
        }

        public void setScoreCareful(float scoreCareful) {
            this.scoreCareful = scoreCareful;
        }

        public float getScoreHelp() {
            return scoreHelp;
        }

        public void setScoreHelp(float scoreHelp) {
            this.scoreHelp = scoreHelp;
        }

        public float getScoreWhole() {
            return scoreWhole;
        }

        public void setScoreWhole(float scoreWhole) {
            this.scoreWhole = scoreWhole;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getStudentNickName() {
            return studentNickName;
        }

        public void setStudentNickName(String studentNickName) {
            this.studentNickName = studentNickName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getStudentAvatar() {
            return studentAvatar;
        }

        public void setStudentAvatar(String studentAvatar) {
            this.studentAvatar = studentAvatar;
        }
    }
}
