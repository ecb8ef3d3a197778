/*
 * Carries the detail of a YYHBResult: a list of correctness entries, the group level, four next*
 * values, completion status, start date, plan title, a URL, a rate and an average speed. It
 * mirrors VocabularyResultDetail except that it adds url, has no userPlanId or answerId, keeps
 * rate as a String, and holds ResultMessagesEntity items that carry only a correctness flag.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class YYHBResultDetail {
    /**
     * No count is stored, so any tally of correct answers comes from walking this list; it is
     * returned by reference and is null until set.
     */
    private List<ResultMessagesEntity> resultMessages;
    private int groupLevel;
    private int nextUnitId;
    private int nextUnitSeq;
    private int nextModuleType;
    private int completeStatus;
    private int startDate;
    private String planTitle;
    private int nextDateSeq;
    private String url;
    /**
     * Text here, while VocabularyResultDetail keeps rate as an int, so display code shared between
     * the two must convert one or the other.
     */
    private String rate;
    private String avgSpeed;

    public List<ResultMessagesEntity> getResultMessages() {
        return resultMessages;
    }

    public void setResultMessages(List<ResultMessagesEntity> resultMessages) {
        this.resultMessages = resultMessages;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getNextUnitId() {
        return nextUnitId;
    }

    public void setNextUnitId(int nextUnitId) {
        this.nextUnitId = nextUnitId;
    }

    public int getNextUnitSeq() {
        return nextUnitSeq;
    }

    public void setNextUnitSeq(int nextUnitSeq) {
        this.nextUnitSeq = nextUnitSeq;
    }

    public int getNextModuleType() {
        return nextModuleType;
    }

    public void setNextModuleType(int nextModuleType) {
        this.nextModuleType = nextModuleType;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public int getNextDateSeq() {
        return nextDateSeq;
    }

    public void setNextDateSeq(int nextDateSeq) {
        this.nextDateSeq = nextDateSeq;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * Serializable, unlike the outer class; because it is a static nested class it holds no outer
     * reference, so a list of these serializes on its own. isCorrect is an int that defaults to 0.
     */
    public static class ResultMessagesEntity implements java.io.Serializable {
        private int isCorrect;

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }
    }
}
