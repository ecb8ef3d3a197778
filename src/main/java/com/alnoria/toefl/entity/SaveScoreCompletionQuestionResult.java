/*
 * Records one gap's result in a completion exercise: a section number, the answer given and an int
 * correctness flag. Shared code reads it as an ICompletionGap.
 */
package com.alnoria.toefl.entity;

public class SaveScoreCompletionQuestionResult implements ICompletionGap {
    public int sectionNumber;
    public String answer;
    public int isCorrect;

    public int getSectionNumber() {
        return sectionNumber;
    }

    public void setSectionNumber(int sectionNumber) {
        this.sectionNumber = sectionNumber;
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

    /** isCorrect 为 1 表示答对 */
    @Override
    public boolean isAnswerCorrect() {
        // Any value other than 1, including the default 0, yields false.
        return isCorrect == 1;
    }
}
