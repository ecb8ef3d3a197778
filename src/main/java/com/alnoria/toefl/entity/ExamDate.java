/*
 * Holds an id and three date values kept as strings, and nothing in the class parses or compares
 * them. It is Serializable, so it can travel inside other Serializable objects.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/** Carried in the order's Serializable beans (ChooseDataKQ, the handler's selection). */
public class ExamDate implements Serializable {
    public int id;
    /**
     * String comparison is lexical, so "9" sorts after "10". Ordering these values as strings
     * works only with a fixed-width format.
     */
    public String startDate;
    public String endDate;
    public String examDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }
}
