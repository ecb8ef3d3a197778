/*
 * Holds one gap's result as a correctness flag, answer and content, and answers ICompletionGap
 * through isAnswerCorrect.
 */
package com.alnoria.toefl.entity;

public class CompletionResultMessage implements ICompletionGap {
    public int isCorrect;
    public String answer;
    public String content;

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** isCorrect 为 1 表示答对 */
    @Override
    public boolean isAnswerCorrect() {
        // Any value other than exactly 1, such as 0, 2 or -1, gives false.
        return isCorrect == 1;
    }
}
