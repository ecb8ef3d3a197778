/*
 * Holds the result of a saved completion exercise: per-answer messages, a current URL and a
 * resource URL, English and Chinese content, and a completion status. It also gives where the plan
 * continues (next unit id and sequence, module type and date sequence), the plan title and start
 * date. It carries the correct rate, average speed and group level, and implements IReportInfo so
 * code taking that type can use it. Every field is public and also has a getter and setter, so
 * both access paths read the same value.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class SaveScoreCompletionResult implements IReportInfo {
    public List<CompletionResultMessage> resultMessages;
    /**
     * Kept apart from url, and nothing here relates the two strings.
     */
    public String currentUlr;
    public String content;
    /**
     * A plain int with no constants defined here, so the meaning of each status value is left to
     * the caller.
     */
    public int completeStatus;
    public int nextUnitId;
    public int nextUnitSeq;
    public String contentCh;
    public String url;
    public String planTitle;
    /**
     * Stored as an int, not a date type, so any conversion happens outside this class.
     */
    public int startDate;
    public int nextModuleType;
    public int nextDateSeq;
    /**
     * correctRate and avgSpeed are strings that are shown as given and must be parsed before any
     * arithmetic.
     */
    public String correctRate;
    public String avgSpeed;
    /**
     * Defaults to 0 when no value is set.
     */
    public int groupLevel;

    public List<CompletionResultMessage> getResultMessages() {
        return resultMessages;
    }

    public void setResultMessages(List<CompletionResultMessage> resultMessages) {
        this.resultMessages = resultMessages;
    }

    public String getCurrentUlr() {
        return currentUlr;
    }

    public void setCurrentUlr(String currentUlr) {
        this.currentUlr = currentUlr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getNextUnitSeq() {
        return nextUnitSeq;
    }

    public void setNextUnitSeq(int nextUnitSeq) {
        this.nextUnitSeq = nextUnitSeq;
    }

    public String getContentCh() {
        return contentCh;
    }

    public void setContentCh(String contentCh) {
        this.contentCh = contentCh;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }
}
