package com.alnoria.toefl.module.history.model;

import java.io.Serializable;

public class ExerciseHistoryBean implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
