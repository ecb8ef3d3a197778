/*
 * Extends the shared envelope with a list of QuestionsBeans as body.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.module.exercise.grammar.model.QuestionsBeans;

import java.util.List;

public class QuestionsJobBean extends BaseBean {
    public List<QuestionsBeans> body;
}
