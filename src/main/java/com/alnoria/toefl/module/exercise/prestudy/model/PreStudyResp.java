/*
 * Wraps a single content string, which is null until setContent is called.
 */
package com.alnoria.toefl.module.exercise.prestudy.model;

public class PreStudyResp {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
