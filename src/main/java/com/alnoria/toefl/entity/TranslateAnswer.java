/*
 * Holds the result for one translated question: the answer text and three counts, correct, total
 * and pass.
 */
package com.alnoria.toefl.entity;

public class TranslateAnswer {
    private int questionId;
    private String answer;
    /**
     * The three counts are independent and nothing here keeps correct at or below total, so a
     * ratio such as 3 of 4 is computed by the caller, who must also handle a total of 0 before
     * dividing.
     */
    private int correct;
    private int total;
    private int pass;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPass() {
        return pass;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }
}
