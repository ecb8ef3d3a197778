/*
 * Holds a question id and sequence number as ints plus a rate and an audio URL as strings; it is
 * not Serializable, unlike TpoQuestions.
 */
package com.alnoria.toefl.entity;

public class TpoQuestion {
    /**
     * rate is text; nothing here parses it or bounds its value.
     */
    private String rate;
    private int question_id;
    private int question_sequence_number;
    private String audio_url;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getQuestion_sequence_number() {
        return question_sequence_number;
    }

    public void setQuestion_sequence_number(int question_sequence_number) {
        this.question_sequence_number = question_sequence_number;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }
}
