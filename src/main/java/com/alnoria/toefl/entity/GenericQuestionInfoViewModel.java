package com.alnoria.toefl.entity;

public class GenericQuestionInfoViewModel {
    public GenericQuestionInfo questionInfo;

    public GenericQuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(GenericQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public GenericQuestionInfoViewModel(GenericQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public static class QuestionInfoBean {
        private boolean locked;
        private String lockViewTitle;
        private int pointLevel;
        private boolean downloadUrl;
        private String id;

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public String getLockViewTitle() {
            return lockViewTitle;
        }

        public void setLockViewTitle(String lockViewTitle) {
            this.lockViewTitle = lockViewTitle;
        }

        public int getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(int pointLevel) {
            this.pointLevel = pointLevel;
        }

        public boolean getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(boolean downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
