/*
 * Records whether one section was answered correctly. is_correct is an int, not a boolean, so
 * callers compare it against a number, and both fields default to 0.
 */
package com.alnoria.toefl.entity;

public class TpoResult {
    private int section_number;
    private int is_correct;

    public int getSection_number() {
        return section_number;
    }

    public void setSection_number(int section_number) {
        this.section_number = section_number;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }
}
