package com.alnoria.toefl.entity;

import java.util.List;

/**
 * Carries its own status, message and list of ResultBean rows instead of extending ApiResponse. It
 * therefore cannot be passed where an ApiResponse is expected.
 */
public class FeedbackList {
    private int status;
    private String message;
    /**
     * Null until setResult runs, so a missing list and an empty list are separate cases for
     * callers.
     */
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String createdTime;
        private String studentNickName;
        /**
         * A primitive float, so an unset score reads 0.0f. Each row holds only four fields, a
         * subset of FeedBackDetail.ResultEntity.
         */
        private float scoreFinal;
        private String studentAvatar;

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getStudentNickName() {
            return studentNickName;
        }

        public void setStudentNickName(String studentNickName) {
            this.studentNickName = studentNickName;
        }

        public float getScoreFinal() {
            return scoreFinal;
        }

        public void setScoreFinal(float scoreFinal) {
            this.scoreFinal = scoreFinal;
        }

        public String getStudentAvatar() {
            return studentAvatar;
        }

        public void setStudentAvatar(String studentAvatar) {
            this.studentAvatar = studentAvatar;
        }
    }
}
