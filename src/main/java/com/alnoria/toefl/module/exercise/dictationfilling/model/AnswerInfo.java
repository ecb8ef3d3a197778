/*
 * Holds one blank's expected answer text and a boolean filling flag. The activity reads the answer
 * text when it grades a submission.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.model;

public class AnswerInfo {
    private String answer;
    private boolean isFilling;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isFilling() {
        return isFilling;
    }

    public void setFilling(boolean filling) {
        isFilling = filling;
    }
}
