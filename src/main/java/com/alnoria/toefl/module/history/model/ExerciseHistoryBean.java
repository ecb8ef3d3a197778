package com.alnoria.toefl.module.history.model;

import com.alnoria.toefl.viewmodel.ModuleItem;

import java.io.Serializable;
import java.util.List;

/**
 * The user's exercise history: one ModuleItem per exercise done.
 */
public class ExerciseHistoryBean implements Serializable {

    private List<ModuleItem> result;

    public List<ModuleItem> getResult() {
        return result;
    }

    public void setResult(List<ModuleItem> result) {
        this.result = result;
    }
}
