/*
 * Wraps the list of repeat groups together with the sequence number of the current group. The list
 * is kept by reference and is null until setEntities is called, and the int defaults to 0, so an
 * unset value reads the same as 0.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class TpoRepeatMainBean {
    private List<TpoRepeatMainEntity> entities;
    private int current_group_sequence_number;

    public List<TpoRepeatMainEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<TpoRepeatMainEntity> entities) {
        this.entities = entities;
    }

    public int getCurrent_group_sequence_number() {
        return current_group_sequence_number;
    }

    public void setCurrent_group_sequence_number(int current_group_sequence_number) {
        this.current_group_sequence_number = current_group_sequence_number;
    }
}
