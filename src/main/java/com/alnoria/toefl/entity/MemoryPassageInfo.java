/*
 * Holds one passage entry: an English and a Chinese string, its sequence number and id, an answer
 * and a rate. All six fields are public and are also exposed through accessors. Here rate is a
 * String, whereas MemoryPassageSubmitInfo.sample_rate is a double, so moving a rate between them
 * needs a parse.
 */
package com.alnoria.toefl.entity;

public class MemoryPassageInfo {
    public String en;
    public String ch;
    public int sequence_number;
    public int id;
    public String answer;
    public String rate;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public int getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(int sequence_number) {
        this.sequence_number = sequence_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
