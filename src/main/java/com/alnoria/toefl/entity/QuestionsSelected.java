/*
 * Holds one question entry with a selected flag, an id, a question number, a count and text for
 * title, content, agree, disagree and neutral; each value passes unchanged through its getter and
 * setter.
 */
package com.alnoria.toefl.entity;

public class QuestionsSelected {
    /**
     * selected is the only boolean and defaults to false, so a fresh instance starts unselected;
     * nothing here limits how many instances are selected at once.
     */
    private boolean selected;
    private String questionNumber;
    private String paradigm;
    private String origin;
    private String id;
    /**
     * count is an int defaulting to 0, while id and questionNumber are Strings that stay null
     * until set, so "0" and an unset id are different values.
     */
    private int count;
    private String title;
    private String content;
    private String agree;
    private String disagree;
    private String neutral;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getParadigm() {
        return paradigm;
    }

    public void setParadigm(String paradigm) {
        this.paradigm = paradigm;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getDisagree() {
        return disagree;
    }

    public void setDisagree(String disagree) {
        this.disagree = disagree;
    }

    public String getNeutral() {
        return neutral;
    }

    public void setNeutral(String neutral) {
        this.neutral = neutral;
    }
}
