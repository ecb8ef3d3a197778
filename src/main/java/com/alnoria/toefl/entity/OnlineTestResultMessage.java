/*
 * Pairs a question sequence, kept as a String, with an int correctness value that reads 0 until
 * set.
 */
package com.alnoria.toefl.entity;

public class OnlineTestResultMessage {
    public String questionSeq;
    public int isCorrect;

    public String getQuestionSeq() {
        return questionSeq;
    }

    public void setQuestionSeq(String questionSeq) {
        this.questionSeq = questionSeq;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }
}
