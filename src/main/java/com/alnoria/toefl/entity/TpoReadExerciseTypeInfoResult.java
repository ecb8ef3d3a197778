/*
 * Holds a list of per-question results with a rate, the current group id and next_* fields
 * describing what follows. Only the ints default to 0; the list and strings stay null until set.
 * The class is not Serializable.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class TpoReadExerciseTypeInfoResult {
    public List<Tpo_resultsBean> tpo_results;
    public String rate;
    /**
     * next_group_id and group_id are ints here, while other classes in this package keep group_id
     * as a String.
     */
    public int next_group_id;
    public int group_id;
    public int next_status;
    public String next_sequence_number;

    public List<Tpo_resultsBean> getTpo_results() {
        return tpo_results;
    }

    public void setTpo_results(List<Tpo_resultsBean> tpo_results) {
        this.tpo_results = tpo_results;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getNext_group_id() {
        return next_group_id;
    }

    public void setNext_group_id(int next_group_id) {
        this.next_group_id = next_group_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getNext_status() {
        return next_status;
    }

    public void setNext_status(int next_status) {
        this.next_status = next_status;
    }

    public String getNext_sequence_number() {
        return next_sequence_number;
    }

    public void setNext_sequence_number(String next_sequence_number) {
        this.next_sequence_number = next_sequence_number;
    }

    /**
     * The nested bean is static, so it can be created without an outer instance; this code gives
     * its is_correct int no meaning.
     */
    public static class Tpo_resultsBean {
        public int is_correct;

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }
    }
}
