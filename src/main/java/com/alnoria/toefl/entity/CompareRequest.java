/*
 * Holds a standardAnswer and an answer string. No comparison happens in this class, and either may
 * be null.
 */
package com.alnoria.toefl.entity;

public class CompareRequest {
    private String standardAnswer;
    private String answer;

    public String getStandardAnswer() {
        return standardAnswer;
    }

    public void setStandardAnswer(String standardAnswer) {
        this.standardAnswer = standardAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
