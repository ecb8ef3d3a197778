/*
 * Holds one passage-recall submission: the question id, elapsed seconds, whether the answer was
 * viewed, and a list of arrays pairing each passage with its answer. The constructor joins the
 * second element of every pair into the answer text, one per line. That text is fixed at
 * construction and is not rebuilt when the pairs are replaced through the setter.
 */
package com.alnoria.toefl.view.activities.memory;

import java.util.List;

public class PassagesEvaluationRequest {
    private int questionId; // 题目id
    private String answer; // 作答
    private int answerElapsedSeconds; // 作答使用时间
    private boolean isAnswerShown; // 是否看了答案
    private List<String[]> originalDocumentPassageAndAnswerPairs; // 篇章作答


    public PassagesEvaluationRequest(int questionId, List<String[]> pairs, int answerElapsedSeconds, boolean isAnswerShown) {
        this.questionId = questionId;
        setOriginalDocumentPassageAndAnswerPairs(pairs);
        this.answerElapsedSeconds = answerElapsedSeconds;
        this.isAnswerShown = isAnswerShown;
        // Needs a non-null list whose arrays each have at least two elements, or this throws. For
        // example, pairs [p1, a1] and [p2, a2] give "a1\na2\n".
        this.answer = extractAnswer(pairs);
    }

    private String extractAnswer(List<String[]> pairs) {
        StringBuilder builder = new StringBuilder();
        for (String[] pair : pairs) {
            builder.append(pair[1] + "\n");
        }
        return builder.toString();
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getAnswerElapsedSeconds() {
        return answerElapsedSeconds;
    }

    public void setAnswerElapsedSeconds(int answerElapsedSeconds) {
        // Clamps negative values to 0, so -5 is stored as 0.
        this.answerElapsedSeconds = answerElapsedSeconds<0?0:answerElapsedSeconds;
    }

    public boolean isAnswerShown() {
        return isAnswerShown;
    }

    public void setAnswerShown(boolean isAnswerShown) {
        this.isAnswerShown = isAnswerShown;
    }

    public List<String[]> getOriginalDocumentPassageAndAnswerPairs() {
        return originalDocumentPassageAndAnswerPairs;
    }

    public void setOriginalDocumentPassageAndAnswerPairs(List<String[]> pairs) {
        this.originalDocumentPassageAndAnswerPairs = pairs;
    }

    public String getAnswer() {
        return answer;
    }
}
