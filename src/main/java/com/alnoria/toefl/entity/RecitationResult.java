package com.alnoria.toefl.entity;

public class RecitationResult {
    private boolean nextQuestionPass;
    public String questionSeq;
    public int nextQuestionId;

    public boolean isNextQuestionPass() {
        return nextQuestionPass;
    }

    public void setNextQuestionPass(boolean nextQuestionPass) {
        this.nextQuestionPass = nextQuestionPass;
    }

    public String getQuestionSeq() {
        return questionSeq;
    }

    public void setQuestionSeq(String questionSeq) {
        this.questionSeq = questionSeq;
    }

    public int getNextQuestionId() {
        return nextQuestionId;
    }

    public void setNextQuestionId(int nextQuestionId) {
        this.nextQuestionId = nextQuestionId;
    }
}
