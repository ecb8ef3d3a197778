/*
 * A topic to choose from, with a title, a prompt and a list of SimpleChoice options, all null
 * until set.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class SelectTopic {
    private String title;
    private String prompt;
    private List<SimpleChoice> choices;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object.
     */
    public List<SimpleChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<SimpleChoice> choices) {
        this.choices = choices;
    }
}
