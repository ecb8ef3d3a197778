/*
 * Compares two word arrays case-insensitively, using a longest-common-subsequence table that is
 * built once on first use and then cached. getCorrectWordCount reads the LCS length from the
 * table. getHtmlDiff walks both arrays against the same table and emits HTML-escaped words.
 * Matches are plain, original words that were skipped are red, and answer words that were added
 * are struck through in grey.
 */
package com.alnoria.toefl.view.activities.memory;

import android.text.TextUtils;

/**
 * Longest common subsequence of two word arrays, compared case-insensitively. The HTML diff shows
 * the original text: matched words plain, words missing from the answer in red, and words the
 * answer added struck through in grey.
 */
public class LcsString
{
  private static final String MISSING_FORMAT = "<font color=\"#ff4b4b\">%s</font>";
  private static final String EXTRA_FORMAT = "<font color=\"#999999\"><del>%s</del></font>";

  private final String[] original;
  private final String[] answer;
  /**
   * Stays null until the first getLengths call, and is reused after that because the arrays never
   * change.
   */
  private int[][] lengths;

  public LcsString(String[] original, String[] answer)
  {
    // A null array becomes an empty one, so the table is 1 by m+1 and every score is 0.
    this.original = original == null ? new String[0] : original;
    this.answer = answer == null ? new String[0] : answer;
  }

  private boolean same(String a, String b)
  {
    // Null words never match anything, including another null word.
    return a != null && b != null && a.equalsIgnoreCase(b);
  }

  // lengths[i][j] is the LCS length of original[i..] and answer[j..].
  private int[][] getLengths()
  {
    if (this.lengths != null)
      return this.lengths;
    int n = this.original.length;
    int m = this.answer.length;
    // The extra row and column stay 0 and mean an empty suffix, so the i+1 and j+1 reads below
    // never go out of bounds.
    int[][] table = new int[n + 1][m + 1];
    for (int i = n - 1; i >= 0; -- i)
    {
      for (int j = m - 1; j >= 0; -- j)
      {
        if (same(this.original[i], this.answer[j]))
          table[i][j] = table[i + 1][j + 1] + 1;
        else
          table[i][j] = Math.max(table[i + 1][j], table[i][j + 1]);
      }
    }
    this.lengths = table;
    return table;
  }

  /**
   * The result is in the range 0 to the shorter array's length.
   */
  public int getCorrectWordCount()
  {
    return getLengths()[0][0];
  }

  public String getHtmlDiff()
  {
    int[][] table = getLengths();
    StringBuilder builder = new StringBuilder();
    int i = 0;
    int j = 0;
    // Example: original "a b c" and answer "a c d". First "a" matches. Then table[2][1]=1 is at
    // least table[1][2]=0, so "b" is emitted as missing. Next "c" matches, and the leftover "d" is
    // emitted as extra.
    while (i < this.original.length || j < this.answer.length)
    {
      if (i < this.original.length && j < this.answer.length && same(this.original[i], this.answer[j]))
      {
        append(builder, TextUtils.htmlEncode(this.original[i]));
        ++ i;
        ++ j;
      }
      else if (i < this.original.length && (j >= this.answer.length || table[i + 1][j] >= table[i][j + 1]))
      {
        append(builder, String.format(MISSING_FORMAT, TextUtils.htmlEncode(this.original[i])));
        ++ i;
      }
      else
      {
        // Reached once the original is used up, or when skipping the answer word keeps a longer
        // common subsequence.
        append(builder, String.format(EXTRA_FORMAT, TextUtils.htmlEncode(this.answer[j])));
        ++ j;
      }
    }
    return builder.toString();
  }

  private void append(StringBuilder builder, String word)
  {
    // A space goes only between words, so the result has no leading or trailing space.
    if (builder.length() > 0)
      builder.append(' ');
    builder.append(word);
  }
}
