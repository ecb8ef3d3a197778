/*
 * Holds the score of one question under a fixed questionId, which only the constructor sets. The
 * setters fill the correct rate, level and HTML diff later; until then they read 0.0, 0 and null.
 */
package com.alnoria.toefl.view.activities.memory;

/**
 * Result of evaluating one question: correct rate (0 to 100), level (0 to 4) and HTML diff.
 */
public class EvaluationResult
{
  private long questionId;
  /**
   * Nothing here clamps the value, so the setter's caller must keep it within 0 to 100.
   */
  private double correctRate;
  private int level;
  private String htmlDiff;

  public EvaluationResult(long questionId)
  {
    this.questionId = questionId;
  }

  public long getQuestionId() {
      return this.questionId;
  }

  public double getCorrectRate() {
      return this.correctRate;
  }

  public void setCorrectRate(double correctRate) {
      this.correctRate = correctRate;
  }

  public int getLevel() {
      return this.level;
  }

  public void setLevel(int level) {
      this.level = level;
  }

  public String getHtmlDiff() {
      return this.htmlDiff;
  }

  public void setHtmlDiff(String htmlDiff) {
      this.htmlDiff = htmlDiff;
  }
}
