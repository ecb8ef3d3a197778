/*
 * Carries one answer for AnswerEvaluator.evaluate: question id, original and typed text, seconds
 * spent, and whether the answer was revealed, which makes the evaluator skip scoring.
 */
package com.alnoria.toefl.view.activities.memory;

import android.text.TextUtils;

public class EvaluationRequest
{
  private String answerDocument;
  private int answerElapsedSeconds;
  /**
   * Defaults to false and is changed only through setAnswerShown.
   */
  private boolean isAnswerShown;
  private String originalDocument;
  private long questionId;

  /**
   * Stores values as given; unlike the setters it does not turn empty text into "" or clamp
   * negative seconds to 0.
   */
  public EvaluationRequest(long questionId, String originalDocument, String answerDocument, int answerElapsedSeconds)
  {
    this.questionId = questionId;
    this.originalDocument = originalDocument;
    this.answerDocument = answerDocument;
    this.answerElapsedSeconds = answerElapsedSeconds;
  }

  public String getOriginalDocument() {
      return this.originalDocument;
  }

  public void setOriginalDocument(String originalDocument) {
      // Null or empty input is stored as "".
      this.originalDocument = (TextUtils.isEmpty(originalDocument) ? "" : originalDocument);
  }

  public String getAnswerDocument() {
      return this.answerDocument;
  }

  public void setAnswerDocument(String answerDocument) {
      this.answerDocument = (TextUtils.isEmpty(answerDocument) ? "" : answerDocument);
  }

  public long getQuestionId() {
      return this.questionId;
  }

  public void setQuestionId(long questionId) {
      this.questionId = questionId;
  }

  public int getAnswerElapsedSeconds() {
      return this.answerElapsedSeconds;
  }

  public void setAnswerElapsedSeconds(int answerElapsedSeconds) {
      // Negative values are clamped to 0, so -5 is stored as 0.
      this.answerElapsedSeconds = (answerElapsedSeconds < 0 ? 0 : answerElapsedSeconds);
  }

  public boolean isAnswerShown() {
      return this.isAnswerShown;
  }

  public void setAnswerShown(boolean isAnswerShown) {
      this.isAnswerShown = isAnswerShown;
  }
}
