/*
 * Holds a nextQuestionPass flag plus the ints questionSeq and nextQuestionId.
 */
package com.alnoria.toefl.entity;

public class RecitationResult {
    /**
     * nextQuestionPass is private with accessors while questionSeq and nextQuestionId are public;
     * all three default to false or 0 when unset, so a nextQuestionId of 0 cannot be told from no
     * value.
     */
    private boolean nextQuestionPass;
    public int questionSeq;
    public int nextQuestionId;

    public boolean isNextQuestionPass() {
        return nextQuestionPass;
    }

    public void setNextQuestionPass(boolean nextQuestionPass) {
        this.nextQuestionPass = nextQuestionPass;
    }

    public int getQuestionSeq() {
        return questionSeq;
    }

    public void setQuestionSeq(int questionSeq) {
        this.questionSeq = questionSeq;
    }

    public int getNextQuestionId() {
        return nextQuestionId;
    }

    public void setNextQuestionId(int nextQuestionId) {
        this.nextQuestionId = nextQuestionId;
    }
}
