/*
 * Pairs a list of MemoryQuestionInfo entries with the id of the current one. The id is stored
 * apart from the list, so nothing here ensures it matches an entry. An unset list is null and an
 * unset id is 0.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class MemoryQuestions {
    private List<MemoryQuestionInfo> reproduction_questions;
    private int current_question_id;

    public List<MemoryQuestionInfo> getReproduction_questions() {
        return reproduction_questions;
    }

    public void setReproduction_questions(List<MemoryQuestionInfo> reproduction_questions) {
        this.reproduction_questions = reproduction_questions;
    }

    public int getCurrent_question_id() {
        return current_question_id;
    }

    public void setCurrent_question_id(int current_question_id) {
        this.current_question_id = current_question_id;
    }
}
