/*
 * Holds a name, a question type, a status and a progress string, all public with matching
 * accessors, and is Serializable.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class TPOExerciseInfo implements Serializable {
    public String name;
    public int question_type;
    public int status;
    /**
     * progress is kept as text; this class neither parses it nor limits its range.
     */
    public String progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
