/*
 * Holds the answers submitted for one completion question: the question id, user plan id and date
 * sequence, time spent, word count, a rate string and a list of per-gap results.
 * SaveScoreCompletionReportInfo holds one of these objects and takes its correct rate from the
 * rate field whenever it is present.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class SaveScoreCompletionSubmitInfo {
    public int questionId;
    public int dateSeq;
    public int spendTime;
    public int userPlanId;
    /**
     * May be null or empty, and nothing here ties its size to any other field.
     */
    public List<SaveScoreCompletionQuestionResult> questionResults;
    public int wordAmount;
    /**
     * Kept as a String; SaveScoreCompletionReportInfo.getCorrectRate returns it unchanged, null
     * included.
     */
    public String rate;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(int dateSeq) {
        this.dateSeq = dateSeq;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public int getUserPlanId() {
        return userPlanId;
    }

    public void setUserPlanId(int userPlanId) {
        this.userPlanId = userPlanId;
    }

    public List<SaveScoreCompletionQuestionResult> getQuestionResults() {
        return questionResults;
    }

    public void setQuestionResults(List<SaveScoreCompletionQuestionResult> questionResults) {
        this.questionResults = questionResults;
    }

    public int getWordAmount() {
        return wordAmount;
    }

    public void setWordAmount(int wordAmount) {
        this.wordAmount = wordAmount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
