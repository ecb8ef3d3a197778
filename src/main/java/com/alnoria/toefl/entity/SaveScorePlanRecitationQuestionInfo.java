/*
 * Holds the result after a recitation question in a plan: question number, group level, completion
 * status, plan title, start date, and where the plan continues next (unit id, module type and date
 * sequence). Its fields match SaveScorePlanSpeakQuestionInfo one for one, but the two classes are
 * unrelated types, so code must handle each one separately.
 */
package com.alnoria.toefl.entity;

public class SaveScorePlanRecitationQuestionInfo {
    public int questionNumber;
    public int groupLevel;
    /**
     * A plain int, and no constants here fix what each status value means.
     */
    public int completeStatus;
    public int nextUnitId;
    public String planTitle;
    /**
     * Stored as an int, not a date object, so any formatting happens outside this class.
     */
    public int startDate;
    public int nextModuleType;
    public int nextDateSeq;

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getNextUnitId() {
        return nextUnitId;
    }

    public void setNextUnitId(int nextUnitId) {
        this.nextUnitId = nextUnitId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public int getNextModuleType() {
        return nextModuleType;
    }

    public void setNextModuleType(int nextModuleType) {
        this.nextModuleType = nextModuleType;
    }

    public int getNextDateSeq() {
        return nextDateSeq;
    }

    public void setNextDateSeq(int nextDateSeq) {
        this.nextDateSeq = nextDateSeq;
    }
}
