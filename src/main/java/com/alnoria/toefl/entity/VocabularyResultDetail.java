/*
 * Carries the detail part of VocabularyResult: the plan title and plan id, a start date, a
 * completion status, four next* values, the group level, the rate and average speed, an answer id
 * and a list of ResultMessagesBean entries. Every field is plain, with matching accessors and no
 * logic, so each int defaults to 0 and each reference to null until set.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class VocabularyResultDetail {
    private String planTitle;
    /**
     * An int, so it holds a number rather than a formatted date, and nothing in this class fixes
     * its unit.
     */
    private int startDate;
    /**
     * nextModuleType, nextUnitId, nextUnitSeq and nextDateSeq are each set on their own, and
     * nothing here keeps them consistent with one another.
     */
    private int nextModuleType;
    private int userPlanId;
    private int nextDateSeq;
    private int completeStatus;
    private int nextUnitId;
    private int groupLevel;
    private int nextUnitSeq;
    /**
     * An int here, while YYHBResultDetail, TpoRepeatMainEntity and VocabuGroupInfo keep rate as a
     * String, so code shared between them must convert.
     */
    private int rate;
    /**
     * Text, not a number, so parse it before doing any arithmetic.
     */
    private String avgSpeed;
    /**
     * Returned by reference and null until set; an empty list and a missing list are different
     * states to check for.
     */
    private List<ResultMessagesBean> resultMessages;
    private int answerId;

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

    public int getUserPlanId() {
        return userPlanId;
    }

    public void setUserPlanId(int userPlanId) {
        this.userPlanId = userPlanId;
    }

    public int getNextDateSeq() {
        return nextDateSeq;
    }

    public void setNextDateSeq(int nextDateSeq) {
        this.nextDateSeq = nextDateSeq;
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

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getNextUnitSeq() {
        return nextUnitSeq;
    }

    public void setNextUnitSeq(int nextUnitSeq) {
        this.nextUnitSeq = nextUnitSeq;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public List<ResultMessagesBean> getResultMessages() {
        return resultMessages;
    }

    public void setResultMessages(List<ResultMessagesBean> resultMessages) {
        this.resultMessages = resultMessages;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    /**
     * Each entry ties a content string to a questionId and a questionNumber; the two ints are
     * separate, and nothing here links them.
     */
    public static class ResultMessagesBean {
        private String content;
        private int questionId;
        private int questionNumber;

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

        public int getQuestionNumber() {
            return questionNumber;
        }

        public void setQuestionNumber(int questionNumber) {
            this.questionNumber = questionNumber;
        }
    }
}
