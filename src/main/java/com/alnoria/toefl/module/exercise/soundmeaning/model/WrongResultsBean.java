/*
 * Describes one answered item through snake_case and camelCase copies of the same three numbers,
 * plus a String answer.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.model;

public class WrongResultsBean {
    private int is_correct;
    private int question_id;
    private int sequence_number;
    private String answer;
    /**
     * These public fields are storage separate from is_correct, question_id and sequence_number
     * above. Setting one field of a pair does not change the other, so getIsCorrect after
     * setIs_correct returns whatever isCorrect last held, which is 0 by default.
     */
    public int isCorrect;
    public int questionId;
    public int sequenceNumber;

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(int sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
