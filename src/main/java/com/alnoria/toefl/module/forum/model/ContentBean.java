package com.alnoria.toefl.module.forum.model;

import java.io.Serializable;

public class ContentBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
