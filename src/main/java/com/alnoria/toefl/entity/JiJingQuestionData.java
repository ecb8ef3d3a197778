/*
 * A Serializable question record whose id, content, sequence number and analysis are all strings.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class JiJingQuestionData implements Serializable {
    private String id;
    private String content;
    /**
     * Kept as a string, so sorting by it is lexical and "10" comes before "9". Parse it to an int
     * first to get numeric order.
     */
    private String sequence_number;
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

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
