/*
 * Groups a list of TpoQuestion items under a type id and name. The list reference is stored and
 * returned as is, so it is null until setList runs and is shared with whoever passed it in.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class TpoType {
    private List<TpoQuestion> list;
    private int id;
    private String name;

    public List<TpoQuestion> getList() {
        return list;
    }

    public void setList(List<TpoQuestion> list) {
        this.list = list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
