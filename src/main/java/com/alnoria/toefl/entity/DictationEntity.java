/*
 * Pairs a current_group_id with a list of RetellEntity items. Both fields are public, and the list
 * is null until it is assigned.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class DictationEntity {
    public int current_group_id;
    public List<RetellEntity> list;

    public int getCurrent_group_id() {
        return current_group_id;
    }

    public void setCurrent_group_id(int current_group_id) {
        this.current_group_id = current_group_id;
    }

    public List<RetellEntity> getList() {
        return list;
    }

    public void setList(List<RetellEntity> list) {
        this.list = list;
    }
}
