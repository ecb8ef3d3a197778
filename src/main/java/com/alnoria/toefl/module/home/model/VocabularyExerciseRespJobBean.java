/*
 * Extends the shared envelope with a body listing VocabularyExerciseResp.QuestionsBean items.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;

import java.util.List;

public class VocabularyExerciseRespJobBean extends BaseBean {
    public List<VocabularyExerciseResp.QuestionsBean> body;
}
