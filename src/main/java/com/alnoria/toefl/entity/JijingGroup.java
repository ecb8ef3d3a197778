/*
 * Pairs a group title with an int group_id. An unset id reads 0 and an unset title reads null.
 */
package com.alnoria.toefl.entity;

public class JijingGroup {
    private String group_title;
    private int group_id;

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
}
