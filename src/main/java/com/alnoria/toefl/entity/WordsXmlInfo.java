/*
 * Pairs an int id with a content string; id defaults to 0 and content to null until set.
 */
package com.alnoria.toefl.entity;

public class WordsXmlInfo {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
