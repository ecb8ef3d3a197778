/*
 * Carries the parts of one question: two lists of text passages, an audio URL, a question id and a
 * numeric question type, all through plain accessors with no logic.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because it implements Serializable, every field value must itself be serializable at run time;
 * the List fields are declared by interface, so this depends on the list implementation the caller
 * sets.
 */
public class TpoXmlInfo implements Serializable {
    private List<String> blockquoteSample;
    private String audioUrl;
    private List<String> blockquoteMaterial;
    /**
     * The id is a String here, while TranslateAnswer keeps its questionId as an int.
     */
    private String questionId;
    private int questionType;

    public List<String> getBlockquoteSample() {
        return blockquoteSample;
    }

    public void setBlockquoteSample(List<String> blockquoteSample) {
        this.blockquoteSample = blockquoteSample;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public List<String> getBlockquoteMaterial() {
        return blockquoteMaterial;
    }

    public void setBlockquoteMaterial(List<String> blockquoteMaterial) {
        this.blockquoteMaterial = blockquoteMaterial;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
