/*
 * Holds one piece of material with its title, picture, parallel English and Chinese text lists,
 * and the list of questions asked on it. Getters return the stored references directly, so editing
 * a list fetched here changes this object. Because the class is Serializable, each list put in
 * must itself be serializable, or writing the object fails.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import java.io.Serializable;
import java.util.List;

/**
 * TPO 听力/阅读一篇材料及其题目（TPOListenServiceContract.getListenContent 的返回）。
 */
public class TPOQuestion implements Serializable {
    private int question_id;
    private String title;
    private String material;
    private String picture;
    /**
     * Nothing ties the size of this list to cnTexts, so a caller pairing them by index must check
     * both lengths.
     */
    private List<String> enTexts;
    private List<String> cnTexts;
    private List<TpoQuestionOption> tpo_question;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<TpoQuestionOption> getTpo_question() {
        return tpo_question;
    }

    public void setTpo_question(List<TpoQuestionOption> tpo_question) {
        this.tpo_question = tpo_question;
    }

    public List<String> getEnTexts() {
        return enTexts;
    }

    public void setEnTexts(List<String> enTexts) {
        this.enTexts = enTexts;
    }

    public List<String> getCnTexts() {
        return cnTexts;
    }

    public void setCnTexts(List<String> cnTexts) {
        this.cnTexts = cnTexts;
    }
}
