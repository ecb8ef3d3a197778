/*
 * Groups an audio URL with a question id and a sequence number; both numbers are ints that default
 * to 0 until set, and nothing here checks them.
 */
package com.alnoria.toefl.entity;

public class SentenceSubmitInfo {
    private String audioUrl;
    private int questionId;
    private int questionSeq;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionSeq() {
        return questionSeq;
    }

    public void setQuestionSeq(int questionSeq) {
        this.questionSeq = questionSeq;
    }
}
