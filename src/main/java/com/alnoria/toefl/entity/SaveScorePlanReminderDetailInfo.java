/*
 * Reminder entry for one user plan: its name, plan type id, open date, progress status and
 * percent, plus the module type and day sequence the user is currently on.
 */
package com.alnoria.toefl.entity;

public class SaveScorePlanReminderDetailInfo {
    public int currentModuleType;
    public int userPlanId;
    public int currentDateSeq;
    public String planName;
    /**
     * Stored as an int, so any date handling happens outside this class.
     */
    public int openDate;
    /**
     * A double with no range enforced; nothing here says whether it runs from 0 to 1 or from 0 to
     * 100.
     */
    public double percent;
    public int planTypeId;
    /**
     * A bare int whose values are not defined in this class.
     */
    public int progressStatus;

    public int getCurrentModuleType() {
        return currentModuleType;
    }

    public void setCurrentModuleType(int currentModuleType) {
        this.currentModuleType = currentModuleType;
    }

    public int getUserPlanId() {
        return userPlanId;
    }

    public void setUserPlanId(int userPlanId) {
        this.userPlanId = userPlanId;
    }

    public int getCurrentDateSeq() {
        return currentDateSeq;
    }

    public void setCurrentDateSeq(int currentDateSeq) {
        this.currentDateSeq = currentDateSeq;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getOpenDate() {
        return openDate;
    }

    public void setOpenDate(int openDate) {
        this.openDate = openDate;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getPlanTypeId() {
        return planTypeId;
    }

    public void setPlanTypeId(int planTypeId) {
        this.planTypeId = planTypeId;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }
}
