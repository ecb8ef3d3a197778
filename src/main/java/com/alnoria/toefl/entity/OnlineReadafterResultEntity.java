/*
 * Pairs an English and a Chinese string with an int correctness value, which reads 0 until set and
 * is not limited to 0 or 1 here.
 */
package com.alnoria.toefl.entity;

public class OnlineReadafterResultEntity {
    private String en;
    private String ch;
    private int isCorrect;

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

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }
}
