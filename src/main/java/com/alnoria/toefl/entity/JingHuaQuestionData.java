/*
 * A Serializable question record holding id, content and analysis as strings. It matches
 * JiJingQuestionData minus the sequence number, and the two share no common type.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class JingHuaQuestionData implements Serializable {
    private String id;
    private String content;
    private String analysis;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
