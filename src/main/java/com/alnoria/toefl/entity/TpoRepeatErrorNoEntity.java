/*
 * Pairs one group number with the list of sequence numbers recorded as errors in that group;
 * TpoRepeatReportEntity holds a list of these. The list is stored and returned by reference and is
 * null until set.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class TpoRepeatErrorNoEntity {
    private int group_name;
    private List<Integer> error_sequence_numbers;

    public int getGroup_name() {
        return group_name;
    }

    public void setGroup_name(int group_name) {
        this.group_name = group_name;
    }

    public List<Integer> getError_sequence_numbers() {
        return error_sequence_numbers;
    }

    public void setError_sequence_numbers(List<Integer> error_sequence_numbers) {
        this.error_sequence_numbers = error_sequence_numbers;
    }
}
