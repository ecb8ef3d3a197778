/*
 * One online test question, holding the answer, content in two languages, options, correctness,
 * ids, type, a section list, a URL and a package-private sample list. Through
 * GenericSpeakRecitationQuestionDetail it exposes questionSeq as the sequence number, plus the
 * section list and content.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class OnlineTestQuestionInfo implements GenericSpeakRecitationQuestionDetail, Serializable {
    public String answer;
    public String chContent;
    public String content;
    public int isCorrect;
    public List<String> options;
    public int questionId;
    public int questionSeq;
    public int questionType;

    List<SaveScoreMemoryQuestionPassageInfo> sampleList;
    public List<String> sectionList;
    public String url;


    @Override
    public int getSequenceNumber() {
        return questionSeq;
    }

    @Override
    public String getAudioUrl() {
        // Returns null, whereas OnlineTestRecitationQuestionInfo returns an empty string, so
        // callers must handle both.
        return null;
    }



    @Override
    public int getExerciseAmount() {
        return 0;
    }



    @Override
    public List<String> getSectionList() {
        return sectionList;
    }

    @Override
    public String getContent() {
        return content;
    }
}
