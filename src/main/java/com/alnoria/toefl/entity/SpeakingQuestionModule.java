/*
 * Wraps one SpeakingQuestions object in a public result field that also has accessors.
 */
package com.alnoria.toefl.entity;

public class SpeakingQuestionModule {
    public SpeakingQuestions result;

    public SpeakingQuestions getResult() {
        return result;
    }

    public void setResult(SpeakingQuestions result) {
        this.result = result;
    }
}
