/*
 * Carries a list of recommended practice entries. Each entry ties a plan, a module and a question
 * together with display text, a category code, a count of people who practised it, and a few user
 * avatars. Only accessors are present, so a missing list comes back as null rather than as an
 * empty list.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class RecommendResp implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {

        /**
         * A plain int. These beans do no sorting by it, so getResult returns the entries in the
         * order they were set.
         */
        private int sequenceNumber;

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(int sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }

        private int planId;
        private int moduleId;
        private String moduleName;
        private String content;
        private int questionId;
        private String groupName;
        /**
         * An int code with no range check here; any value set is returned unchanged.
         */
        private int category;
        /**
         * A separate count that is not derived from userVO. The two can differ: practicedPeople
         * can be 120 while userVO holds only three avatars.
         */
        private int practicedPeople;
        private List<UserVOBean> userVO;

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public int getPracticedPeople() {
            return practicedPeople;
        }

        public void setPracticedPeople(int practicedPeople) {
            this.practicedPeople = practicedPeople;
        }

        public List<UserVOBean> getUserVO() {
            return userVO;
        }

        public void setUserVO(List<UserVOBean> userVO) {
            this.userVO = userVO;
        }

        /**
         * Carries only a head picture string, which is enough to show a row of avatars and nothing
         * more about each user.
         */
        public static class UserVOBean implements Serializable {

            private String headPicture;

            public String getHeadPicture() {
                return headPicture;
            }

            public void setHeadPicture(String headPicture) {
                this.headPicture = headPicture;
            }

        }

    }

}
