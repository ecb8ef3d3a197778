/*
 * Holds a rate, a status, a group id, a sequence number and a question type as public fields with
 * accessors; it is not Serializable, unlike several sibling types here.
 */
package com.alnoria.toefl.entity;

public class TpoExerciseTypeInfo {
    /**
     * rate and sequence_number are strings, so numeric use needs parsing by the caller, who must
     * also handle null.
     */
    public String rate;
    public int status;
    public String group_id;
    public String sequence_number;
    public int question_type;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }
}
