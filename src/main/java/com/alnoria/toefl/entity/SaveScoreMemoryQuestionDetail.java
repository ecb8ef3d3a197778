/*
 * Holds one question's text and its sample sentences, and rebuilds the full English text from the
 * samples.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class SaveScoreMemoryQuestionDetail {
    public int questionId;
    public int questionNumber;
    public String contentCh;
    public String content;
    public List<SaveScoreMemoryQuestionPassageInfo> sampleList;

    public String getCompleteEnglishDocument(String sentenceDelimiter) {
        StringBuilder builder = new StringBuilder();
        boolean needDelimiter = false;
        // sampleList and every en must be non-null. Newlines are stripped first, e.g. "Hi.\n" and
        // "Bye." with " " give "Hi. Bye.".
        for (SaveScoreMemoryQuestionPassageInfo info : sampleList) {
            String englishSentence = info.en.replace("\n", "");
            if (!needDelimiter) {
                needDelimiter = true;
                builder.append(englishSentence);
            } else {
                builder.append(sentenceDelimiter + englishSentence);
            }
        }
        return builder.toString();
    }
}
