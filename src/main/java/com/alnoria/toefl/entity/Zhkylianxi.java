/*
 * Describes one group with a sequence number and an id, both kept as Strings, plus a today-task
 * flag and an int is_finished.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so instances serialize with no extra work.
 */
public class Zhkylianxi implements Serializable {
    private String group_sequence_number;
    private String group_id;
    private boolean is_today_task;
    private int is_finished;

    public String getGroup_sequence_number() {
        return group_sequence_number;
    }

    public void setGroup_sequence_number(String group_sequence_number) {
        this.group_sequence_number = group_sequence_number;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public boolean getIs_today_task() {
        return is_today_task;
    }

    public void setIs_today_task(boolean is_today_task) {
        this.is_today_task = is_today_task;
    }

    /**
     * An int, not a boolean, so test it against a number; it reads 0 until set.
     */
    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }
}
