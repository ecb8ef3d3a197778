/*
 * Holds one page of micro courses: a next string and a list of rows. Each row has a course id,
 * title, introduction, an update date already as text, an image string, a learner count and a
 * publish value, plus four nested one-field objects for user status, teacher name, price and
 * recommended article title. Every type is a Serializable holder; nested objects stay null until
 * set, so callers reading getTeacher().getNameCn() need a null check first.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class MicroCourseResp implements Serializable {

    /**
     * next is stored as given; no method here reads it to fetch a further page.
     */
    private String next;
    private List<ResultsBean> results;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {

        private int courseId;
        private String title;
        private String introductionBase;
        /**
         * Kept as a String, so no date parsing happens here.
         */
        private String lastUpdateDateStr;
        /**
         * A single String, not a list.
         */
        private String imageList;
        private int learnPersonCount;
        /**
         * publishFlag is an int, so any number is stored as given; callers decide which values
         * mean published.
         */
        private int publishFlag;
        private UserStatusBean userStatus;
        private TeacherBean teacher;
        private GoodInfoBean goodInfo;
        private RecommendArticleBean recommendArticle;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroductionBase() {
            return introductionBase;
        }

        public void setIntroductionBase(String introductionBase) {
            this.introductionBase = introductionBase;
        }

        public String getLastUpdateDateStr() {
            return lastUpdateDateStr;
        }

        public void setLastUpdateDateStr(String lastUpdateDateStr) {
            this.lastUpdateDateStr = lastUpdateDateStr;
        }

        public String getImageList() {
            return imageList;
        }

        public void setImageList(String imageList) {
            this.imageList = imageList;
        }

        public int getLearnPersonCount() {
            return learnPersonCount;
        }

        public void setLearnPersonCount(int learnPersonCount) {
            this.learnPersonCount = learnPersonCount;
        }

        public int getPublishFlag() {
            return publishFlag;
        }

        public void setPublishFlag(int publishFlag) {
            this.publishFlag = publishFlag;
        }

        public UserStatusBean getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(UserStatusBean userStatus) {
            this.userStatus = userStatus;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        public GoodInfoBean getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(GoodInfoBean goodInfo) {
            this.goodInfo = goodInfo;
        }

        public RecommendArticleBean getRecommendArticle() {
            return recommendArticle;
        }

        public void setRecommendArticle(RecommendArticleBean recommendArticle) {
            this.recommendArticle = recommendArticle;
        }

        /**
         * Holds only an int status, so a missing userStatus object and a status of 0 are different
         * cases a caller must tell apart.
         */
        public static class UserStatusBean implements Serializable {

            private int status;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

        }

        /**
         * A separate type from AllPlanResp.RowsBean.TeacherBean even though both hold only nameCn,
         * so an instance of one cannot be assigned where the other is expected.
         */
        public static class TeacherBean implements Serializable {

            private String nameCn;

            public String getNameCn() {
                return nameCn;
            }

            public void setNameCn(String nameCn) {
                this.nameCn = nameCn;
            }

        }

        public static class GoodInfoBean implements Serializable {

            /**
             * A double, so a price such as 0.1 is held as the nearest binary value.
             */
            private double localPrice;

            public double getLocalPrice() {
                return localPrice;
            }

            public void setLocalPrice(double localPrice) {
                this.localPrice = localPrice;
            }

        }

        /**
         * Its title is separate from the row's own title field; setting one never changes the
         * other.
         */
        public static class RecommendArticleBean implements Serializable {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }

    }

}
