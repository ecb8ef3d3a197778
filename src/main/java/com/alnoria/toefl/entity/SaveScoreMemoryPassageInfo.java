/*
 * Holds one passage text string, which stays null until set.
 */
package com.alnoria.toefl.entity;

public class SaveScoreMemoryPassageInfo {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
