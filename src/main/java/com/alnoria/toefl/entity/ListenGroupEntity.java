/*
 * Holds a success flag, a message and a list of ListenGroupTypesEntity groups. The list is null
 * until it is set, so check it before iterating, and success is false by default.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class ListenGroupEntity {
    private boolean success;
    private List<ListenGroupTypesEntity> group_types;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ListenGroupTypesEntity> getGroup_types() {
        return group_types;
    }

    public void setGroup_types(List<ListenGroupTypesEntity> group_types) {
        this.group_types = group_types;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
