/*
 * One passage entry with an int id and paired ch and en strings; no rule here keeps the two texts
 * matched or non-null.
 */
package com.alnoria.toefl.entity;

public class SaveScoreMemoryQuestionPassageInfo {
    public String ch;
    public String en;
    public int id;

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
