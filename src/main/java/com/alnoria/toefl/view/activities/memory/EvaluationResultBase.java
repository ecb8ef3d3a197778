/*
 * Holds one text's score: matched words, total words, correct rate and HTML diff, each set
 * separately. The rate is not derived from the counts, so callers must keep them consistent. For
 * example, 3 matched of 4 total needs setCorrectRate(75.0).
 */
package com.alnoria.toefl.view.activities.memory;

/**
 * Score of one text: matched and total word counts, the correct rate (0 to 100) and the HTML diff.
 */
public class EvaluationResultBase
{
  private int correctWordCount;
  private int totalWordCount;
  /**
   * Until it is set this reads 0.0, even if the word counts have been filled.
   */
  private double correctRate;
  private String htmlDiff;

  public int getCorrectWordCount() {
      return this.correctWordCount;
  }

  public void setCorrectWordCount(int correctWordCount) {
      this.correctWordCount = correctWordCount;
  }

  public int getTotalWordCount() {
      return this.totalWordCount;
  }

  public void setTotalWordCount(int totalWordCount) {
      this.totalWordCount = totalWordCount;
  }

  public double getCorrectRate() {
      return this.correctRate;
  }

  public void setCorrectRate(double correctRate) {
      this.correctRate = correctRate;
  }

  public String getHtmlDiff() {
      return this.htmlDiff;
  }

  public void setHtmlDiff(String htmlDiff) {
      this.htmlDiff = htmlDiff;
  }
}
