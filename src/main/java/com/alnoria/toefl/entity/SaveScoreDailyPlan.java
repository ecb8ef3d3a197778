/*
 * ApiResponse for one day of a plan. Its result names the plan and module, gives the user plan id,
 * day sequence and module type, and lists that day's questions. Each question is a
 * SaveScoreDailyPlanQuestionInfo, which other code reads through GenericQuestionInfo.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class SaveScoreDailyPlan extends ApiResponse {
    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * An entry with groupLevel -1 reports itself locked, and one with groupLevel 0 or more
         * reports that it has an exercise result.
         */
        public List<SaveScoreDailyPlanQuestionInfo> detailList;
        public int moduleType;
        /**
         * The same userPlanId and dateSeq pair appears in SaveScoreCompletionSubmitInfo and
         * SaveScoreMemorySubmitInfo, where it is sent back with answers.
         */
        public int userPlanId;
        public int dateSeq;
        public String planName;
        public String moduleName;

        public List<SaveScoreDailyPlanQuestionInfo> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<SaveScoreDailyPlanQuestionInfo> detailList) {
            this.detailList = detailList;
        }

        public int getModuleType() {
            return moduleType;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public int getUserPlanId() {
            return userPlanId;
        }

        public void setUserPlanId(int userPlanId) {
            this.userPlanId = userPlanId;
        }

        public int getDateSeq() {
            return dateSeq;
        }

        public void setDateSeq(int dateSeq) {
            this.dateSeq = dateSeq;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }
}
