/*
 * Holds the submission for one memory question: the user plan id and date sequence, the question
 * id, time spent, the typed answer, a numeric rate and an int isLookAnswer flag.
 */
package com.alnoria.toefl.entity;

public class SaveScoreMemorySubmitInfo {
    public int userPlanId;
    public int dateSeq;
    /**
     * Rate is a double here, while SaveScoreCompletionSubmitInfo keeps its rate as a String, so
     * the two submit types can't share rate handling.
     */
    public double rate;
    public int questionId;
    public int spendTime;
    public String answer;
    /**
     * An int flag rather than a boolean; no value is checked or mapped here.
     */
    public int isLookAnswer;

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

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsLookAnswer() {
        return isLookAnswer;
    }

    public void setIsLookAnswer(int isLookAnswer) {
        this.isLookAnswer = isLookAnswer;
    }
}
