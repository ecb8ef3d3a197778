/*
 * A Serializable pair of id and sequence_number, both kept as strings, so numeric use needs
 * parsing and a null check by the caller.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class TpoQuestions implements Serializable {
    private String id;
    private String sequence_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }
}
