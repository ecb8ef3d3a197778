/*
 * Nests the list-item type for broadcasts two levels deep: the outer class and ResultBean have no
 * fields of their own and only scope BroadCastsBean. Both nested classes are static, so an item is
 * built directly as new LiveBroadListInfo.ResultBean.BroadCastsBean() with no outer instance.
 */
package com.alnoria.toefl.entity;

public class LiveBroadListInfo {

    public static class ResultBean {

        /**
         * One broadcast entry in a list. Its time types differ from LiveBroadDetailsInfo:
         * courseStartTime is an int here but a String there, while courseEndTime is a String in
         * both, so copying the start time between them needs an explicit conversion.
         */
        public static class BroadCastsBean {
            private String courseName;
            private String planName;
            private int planType;
            /**
             * Held as an int, so it reads 0 when never set.
             */
            private int dateStr;
            private int courseStartTime;
            private String courseEndTime;
            private int broadcastStatue;

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getPlanName() {
                return planName;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public int getPlanType() {
                return planType;
            }

            public void setPlanType(int planType) {
                this.planType = planType;
            }

            public int getDateStr() {
                return dateStr;
            }

            public void setDateStr(int dateStr) {
                this.dateStr = dateStr;
            }

            public int getCourseStartTime() {
                return courseStartTime;
            }

            public void setCourseStartTime(int courseStartTime) {
                this.courseStartTime = courseStartTime;
            }

            public String getCourseEndTime() {
                return courseEndTime;
            }

            public void setCourseEndTime(String courseEndTime) {
                this.courseEndTime = courseEndTime;
            }

            public int getBroadcastStatue() {
                return broadcastStatue;
            }

            public void setBroadcastStatue(int broadcastStatue) {
                this.broadcastStatue = broadcastStatue;
            }
        }
    }
}
