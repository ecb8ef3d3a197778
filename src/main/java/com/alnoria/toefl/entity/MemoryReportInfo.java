/*
 * Holds the result of one memory exercise: ids, correct rate, average speed, level, and flags for
 * best result, article exercise, viewed answer and reward. It also holds the submitted answer, the
 * original text and a diff string. It can be built empty and filled through setters, or filled in
 * one call through the eleven-argument constructor. The fields are also public, so they can be
 * assigned without the setters.
 */
package com.alnoria.toefl.entity;

public class MemoryReportInfo {
    public boolean isBestResult;
    public int passageId;
    public int questionId;
    public boolean isArticleExercise;
    public double correctRate;
    public int groupLevel;
    public boolean isLookAnswer;
    public String htmlDiff;
    public String originalContent;
    public String answer;
    public String avgerageSpeed;
    public boolean isRewardCoupon;

    public boolean getIsBestResult() {
        return isBestResult;
    }

    public void setIsBestResult(boolean isBestResult) {
        this.isBestResult = isBestResult;
    }

    public int getPassageId() {
        return passageId;
    }

    public void setPassageId(int passageId) {
        this.passageId = passageId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public boolean getIsArticleExercise() {
        return isArticleExercise;
    }

    public void setIsArticleExercise(boolean isArticleExercise) {
        this.isArticleExercise = isArticleExercise;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(double correctRate) {
        this.correctRate = correctRate;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public boolean getIsLookAnswer() {
        return isLookAnswer;
    }

    public void setIsLookAnswer(boolean isLookAnswer) {
        this.isLookAnswer = isLookAnswer;
    }

    public String getHtmlDiff() {
        return htmlDiff;
    }

    public void setHtmlDiff(String htmlDiff) {
        this.htmlDiff = htmlDiff;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAvgerageSpeed() {
        return avgerageSpeed;
    }

    public void setAvgerageSpeed(String avgerageSpeed) {
        this.avgerageSpeed = avgerageSpeed;
    }

    public boolean getIsRewardCoupon() {
        return isRewardCoupon;
    }

    public void setIsRewardCoupon(boolean isRewardCoupon) {
        this.isRewardCoupon = isRewardCoupon;
    }

    /**
     * Leaves every boolean false, every number 0 and every string null.
     */
    public MemoryReportInfo() {
    }

    /**
     * Sets every field except passageId, which stays 0 and must be set separately. Argument order
     * differs from field order. Three booleans (isLookAnswer, isArticleExercise, isRewardCoupon)
     * and three strings (answer, originalContent, htmlDiff) sit side by side, so swapping two of
     * them still compiles but stores the values in each other's fields.
     */
    public MemoryReportInfo(int questionId, double correctRate, String avgerageSpeed, int groupLevel, boolean isLookAnswer,
                            boolean isArticleExercise, boolean isRewardCoupon, String answer, String originalContent,
                            String htmlDiff, boolean isBestResult) {
        this.questionId = questionId;
        this.correctRate = correctRate;
        this.avgerageSpeed = avgerageSpeed;
        this.groupLevel = groupLevel;
        this.isLookAnswer = isLookAnswer;
        this.isArticleExercise = isArticleExercise;
        this.isRewardCoupon = isRewardCoupon;
        this.answer = answer;
        this.originalContent = originalContent;
        this.htmlDiff = htmlDiff;
        this.isBestResult = isBestResult;
    }
}
