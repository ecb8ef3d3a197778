/*
 * Recitation question for an online test, holding content, ids and sections. Through
 * GenericSpeakRecitationQuestionDetail it uses questionSeq as the sequence number and reports zero
 * exercises.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class OnlineTestRecitationQuestionInfo implements GenericSpeakRecitationQuestionDetail {
    public String content;
    public int questionId;
    public int questionSeq;
    public List<String> sectionList;



    @Override
    public int getSequenceNumber() {
        return questionSeq;
    }

    @Override
    public List<String> getSectionList() {
        return sectionList;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getAudioUrl() {
        // Always empty rather than null for this type.
        return "";
    }

    @Override
    public int getExerciseAmount() {
        return 0;
    }

}
