/*
 * Serializable holder for one result line's text fields, correctness flag and question sequence.
 * Most getters return the stored value as is, but getSysbol and getChWord turn null or empty into
 * "", so those two never return null.
 */
package com.alnoria.toefl.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ResultMessages implements Serializable {

    /**
     * Kept as an int; no method here maps it to a boolean.
     */
    private int isCorrect;
    private String sysbol;
    private String ch;
    private String en;
    private String chWord;
    /**
     * Public and without accessors, so it is read and written directly.
     */
    public String audioUrl;
    private int questionSeq;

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

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public int getQuestionSeq() {
        return questionSeq;
    }

    public void setQuestionSeq(int questionSeq) {
        this.questionSeq = questionSeq;
    }

    public String getSysbol() {
        return TextUtils.isEmpty(sysbol) ? "" : sysbol;
    }

    public void setSysbol(String sysbol) {
        this.sysbol = sysbol;
    }

    public String getChWord() {
        return TextUtils.isEmpty(chWord) ? "" : chWord;
    }

    public void setChWord(String chWord) {
        this.chWord = chWord;
    }

}
