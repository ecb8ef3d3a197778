/*
 * Scores a typed answer against an original text word by word. Both strings are split into word
 * and punctuation tokens and compared through LcsString, which supplies an HTML diff and a
 * correct-word count. That count becomes a correct rate rounded to two decimals, and a level
 * follows from the rate and the elapsed time. Single documents go through evaluate and
 * multi-passage requests through evaluateByPassages, which pools word counts across passages; each
 * has an AsyncTask variant that hands its result to a listener. No instance state is kept beyond
 * constants.
 */
package com.alnoria.toefl.view.activities.memory;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerEvaluator
{
  public static final int PASS_GROUP_LEVEL = 3;
  /**
   * Same 90 that evaluateLevel hard-codes as its threshold; changing this constant does not change
   * that check.
   */
  public static final int WIN_TROPHY_CORRECT_RATE = 90;
  /**
   * Holds the same five symbols splitWords tests for, so isPunctuation recognises exactly the
   * tokens splitting can produce on their own.
   */
  public static final String[] SupportedPunctuation = { ",", ".", ";", "!", "?" };

  /**
   * The listener may be null, in which case the result is dropped.
   */
  protected void onEvaluateCompleted(OnEvaluateCompletedListener listener, EvaluationResult result)
  {
    if (listener != null)
      listener.onEvaluateCompleted(result);
  }

  // Below a 90% correct rate the level is 0; otherwise faster answers (in minutes) earn a higher level.
  public static int evaluateLevel(double correctRate, int elapsedSeconds)
  {
    if (correctRate < 90.0D)
      return 0;
    // Integer division truncates, so 1619 seconds is 26 minutes and gives level 3, while 1440
    // seconds is 24 minutes and gives level 4.
    int minutes = elapsedSeconds / 60;
    if (minutes <= 24)
      return 4;
    if (minutes <= 27)
      return 3;
    if (minutes <= 30)
      return 2;
    return 1;
  }

  public String evaluateHtmlDiff(String original, String answer)
  {
    ArrayList unusedList = new ArrayList();
    String[] originalWords = splitWords(original);
    String[] answerWords = splitWords(answer);
    return new LcsString(originalWords, answerWords).getHtmlDiff();
  }

  /**
   * Rate is correct tokens over original tokens times 100, so 7 correct of 9 gives 77.777... and
   * is stored as 77.78; punctuation tokens count like words.
   */
  protected EvaluationResultBase evaluate(String original, String answer)
  {
    EvaluationResultBase resultBase = new EvaluationResultBase();
    ArrayList unusedList = new ArrayList();
    String[] originalWords = splitWords(original);
    String[] answerWords = splitWords(answer);
    LcsString lcsString = new LcsString(originalWords, answerWords);
    String htmlDiff = lcsString.getHtmlDiff();
    int correctWordCount = lcsString.getCorrectWordCount();
    resultBase.setCorrectWordCount(correctWordCount);
    resultBase.setTotalWordCount(originalWords.length);
    resultBase.setCorrectRate(roundTwoDecimals(correctWordCount * 1.0D / originalWords.length * 100.0D));
    resultBase.setHtmlDiff(htmlDiff);
    return resultBase;
  }

  public EvaluationResult evaluate(EvaluationRequest request)
  {
    // Rejecting an empty original keeps the protected evaluate from dividing by a zero token
    // count.
    if (request == null)
      throw new IllegalArgumentException("request cannot be null.");
    if (TextUtils.isEmpty(request.getOriginalDocument()))
      throw new IllegalArgumentException("original document cannot be null.");
    EvaluationResult result = new EvaluationResult(request.getQuestionId());
    // A revealed answer returns only the question id, with no rate, diff or level set here.
    if (request.isAnswerShown())
      return result;
    EvaluationResultBase resultBase = evaluate(request.getOriginalDocument(), request.getAnswerDocument());
    result.setCorrectRate(resultBase.getCorrectRate());
    result.setHtmlDiff(resultBase.getHtmlDiff());
    int level = 0;
    if (!request.isAnswerShown())
      level = evaluateLevel(result.getCorrectRate(), request.getAnswerElapsedSeconds());
    result.setLevel(level);
    return result;
  }

  public void evaluateAsync(final EvaluationRequest request, final OnEvaluateCompletedListener evaluateCompletedListener)
  {
    // The AsyncTask runs evaluate on a background thread and onPostExecute delivers the result on
    // the main thread.
    new AsyncTask<Void, Void, EvaluationResult>()
    {
        @Override
        protected EvaluationResult doInBackground(Void... params) {
            return AnswerEvaluator.this.evaluate(request);
        }

        @Override
        protected void onPostExecute(EvaluationResult evaluationResult) {
            AnswerEvaluator.this.onEvaluateCompleted(evaluateCompletedListener, evaluationResult);
        }
    }
    .execute(new Void[0]);
  }

  private double roundTwoDecimals(double value)
  {
    // US symbols force '.' as the decimal separator so Double.valueOf can parse the text; "#.##"
    // uses DecimalFormat's default half-even rounding and drops trailing zeros, so 50.0 becomes
    // "50" and parses back to 50.0.
    return Double.valueOf(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(value)).doubleValue();
  }

  /**
   * Each pair is {original passage, typed answer}; no empty-original check is made here.
   */
  public EvaluationResult evaluateByPassages(PassagesEvaluationRequest request)
  {
    if (request == null)
      throw new IllegalArgumentException("request cannot be null.");
    EvaluationResult result = new EvaluationResult(request.getQuestionId());
    List<EvaluationResultBase> passageResults = new ArrayList<>();
    StringBuilder htmlBuilder = new StringBuilder();
    int level = 0;
    int totalWordCount = 0;
    int correctWordCount = 0;
    for (String[] pair : request.getOriginalDocumentPassageAndAnswerPairs())
    {
      // Counts are summed rather than rates averaged, so passages of 8/10 and 1/2 give 9/12 =
      // 75.0, not 65.0.
      EvaluationResultBase resultBase = evaluate(pair[0], pair[1]);
      passageResults.add(resultBase);
      totalWordCount += resultBase.getTotalWordCount();
      correctWordCount += resultBase.getCorrectWordCount();
      // Each passage's diff is followed by a line break, including the last one.
      htmlBuilder.append(resultBase.getHtmlDiff() + "<br/>");
    }
    // When the answer was revealed the rate and level are 0, but the diff is still built.
    if (!request.isAnswerShown())
      result.setCorrectRate(roundTwoDecimals(correctWordCount * 1.0D / totalWordCount * 100.0D));
    else
      result.setCorrectRate(0.0D);
    if (!request.isAnswerShown())
      level = evaluateLevel(result.getCorrectRate(), request.getAnswerElapsedSeconds());
    result.setLevel(level);
    result.setHtmlDiff(htmlBuilder.toString());
    return result;
  }

  public void evaluateByPassagesAsync(final PassagesEvaluationRequest request, final OnEvaluateCompletedListener evaluateCompletedListener)
  {
    // Same threading as evaluateAsync, running evaluateByPassages in the background.
    new AsyncTask<Void, Void, EvaluationResult>()
    {
        @Override
        protected EvaluationResult doInBackground(Void... params) {
            return AnswerEvaluator.this.evaluateByPassages(request);
        }

        @Override
        protected void onPostExecute(EvaluationResult evaluationResult) {
            AnswerEvaluator.this.onEvaluateCompleted(evaluateCompletedListener, evaluationResult);
        }
    }
    .execute(new Void[0]);
  }

  /**
   * Matches only whole tokens equal to a supported symbol, so "a," or ",," return false and null
   * or empty returns false.
   */
  public static boolean isPunctuation(String text)
  {
    if (TextUtils.isEmpty(text))
      return false;
    String[] punctuations = SupportedPunctuation;
    int count = punctuations.length;
    for (int index = 0; index < count; ++ index)
    {
      String punctuation = punctuations[index];
      if (!text.equals(punctuation))
        continue;
      return true;
    }
    return false;
  }

  // Splits on whitespace; a word containing punctuation loses its last character and the punctuation becomes its own token.
  private String[] splitWords(String text)
  {
    // Null or empty text yields an empty array.
    ArrayList words = new ArrayList();
    if (TextUtils.isEmpty(text))
      return (String[])words.toArray(new String[words.size()]);
    // Leading whitespace makes split return an empty first token, which is kept as a word.
    String[] tokens = text.split("\\s+");
    for (int i = 0; ; ++ i)
    {
      if (i >= tokens.length)
        return (String[])words.toArray(new String[words.size()]);
      // Checks run in this order, so "e.g.," is taken as a comma token: "e.g." and "," are added.
      // "Hello," gives "Hello" and ",".
      if (tokens[i].contains(","))
      {
        words.add(tokens[i].subSequence(0, -1 + tokens[i].toCharArray().length));
        words.add(",");
      }
      else if (tokens[i].contains("."))
      {
        words.add(tokens[i].subSequence(0, -1 + tokens[i].toCharArray().length));
        words.add(".");
      }
      else if (tokens[i].contains(";"))
      {
        words.add(tokens[i].subSequence(0, -1 + tokens[i].toCharArray().length));
        words.add(";");
      }
      else if (tokens[i].contains("!"))
      {
        words.add(tokens[i].subSequence(0, -1 + tokens[i].toCharArray().length));
        words.add("!");
      }
      else if (tokens[i].contains("?"))
      {
        words.add(tokens[i].subSequence(0, -1 + tokens[i].toCharArray().length));
        words.add("?");
      }
      else
      {
        words.add(tokens[i]);
      }
    }
  }
}
