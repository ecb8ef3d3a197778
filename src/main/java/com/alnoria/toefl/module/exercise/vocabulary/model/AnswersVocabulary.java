/*
 * Holds one vocabulary answer: the answer text, the chosen option text and an int type, each
 * readable and writable with no checks; strings left unset stay null.
 */
package com.alnoria.toefl.module.exercise.vocabulary.model;

public class AnswersVocabulary {
    private String answer;
    private String answerOption;
    private int type;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
