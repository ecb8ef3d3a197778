/*
 * The outer class has no members of its own and only scopes the static nested FamousTeacherDetail,
 * which holds a teacher's display fields. Because the nested class is static, it can be created
 * without any FamousTeacher instance.
 */
package com.alnoria.toefl.entity;

public class FamousTeacher {

    public static class FamousTeacherDetail {
        private String nickName;
        /**
         * schoolId is the only numeric field here, and an unset value reads as 0.
         */
        private int schoolId;
        /**
         * lessonTotal, planTime, scoreTotal and goodAppraise are strings here, but
         * LesssonsTeacherInfo.ResultBean declares fields of the same names as int. Copying between
         * the two therefore needs parsing, which throws NumberFormatException on non-numeric text.
         */
        private String lessonTotal;
        private String planTime;
        private String scoreTotal;
        private String goodAppraise;
        private String avatar;
        private String subjectNames;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getLessonTotal() {
            return lessonTotal;
        }

        public void setLessonTotal(String lessonTotal) {
            this.lessonTotal = lessonTotal;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getScoreTotal() {
            return scoreTotal;
        }

        public void setScoreTotal(String scoreTotal) {
            this.scoreTotal = scoreTotal;
        }

        public String getGoodAppraise() {
            return goodAppraise;
        }

        public void setGoodAppraise(String goodAppraise) {
            this.goodAppraise = goodAppraise;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSubjectNames() {
            return subjectNames;
        }

        public void setSubjectNames(String subjectNames) {
            this.subjectNames = subjectNames;
        }
    }
}
