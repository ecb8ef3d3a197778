package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class FeedBackDetail extends ApiResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String moduleName;
        private String answerId;
        private String scoreFinal;
        private String scoreSpeed;
        private String scoreCareful;
        private String scoreHelp;
        private String scoreWhole;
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

        public String getScoreFinal() {
            return scoreFinal;
        }

        public void setScoreFinal(String scoreFinal) {
            this.scoreFinal = scoreFinal;
        }

        public String getScoreSpeed() {
            return scoreSpeed;
        }

        public void setScoreSpeed(String scoreSpeed) {
            this.scoreSpeed = scoreSpeed;
        }

        public String getScoreCareful() {
            return scoreCareful;
        }

        public void setScoreCareful(String scoreCareful) {
            this.scoreCareful = scoreCareful;
        }

        public String getScoreHelp() {
            return scoreHelp;
        }

        public void setScoreHelp(String scoreHelp) {
            this.scoreHelp = scoreHelp;
        }

        public String getScoreWhole() {
            return scoreWhole;
        }

        public void setScoreWhole(String scoreWhole) {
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
