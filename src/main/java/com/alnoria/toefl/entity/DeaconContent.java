/*
 * Holds one question's detail and fulfils GenericSpeakRecitationQuestionDetail through its five
 * getters. Code can therefore read it through that interface without knowing the concrete type.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class DeaconContent implements GenericSpeakRecitationQuestionDetail {
    private int sequenceNumber;
    private String audioUrl;
    /**
     * Unlike its sibling fields this one is public, so it can change without setExerciseAmount.
     * The interface getter returns whatever value was written last.
     */
    public int exerciseAmount;
    private List<String> sectionList;
    private String content;

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getExerciseAmount() {
        return exerciseAmount;
    }

    public void setExerciseAmount(int exerciseAmount) {
        this.exerciseAmount = exerciseAmount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object. It is null
     * until setSectionList runs.
     */
    public List<String> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<String> sectionList) {
        this.sectionList = sectionList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
