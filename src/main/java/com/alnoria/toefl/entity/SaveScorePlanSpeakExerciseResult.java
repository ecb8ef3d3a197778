/*
 * ApiResponse subclass whose result holds one SaveScorePlanSpeakQuestionInfo and stays null until
 * set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScorePlanSpeakExerciseResult extends ApiResponse {
    public SaveScorePlanSpeakQuestionInfo result;

    public SaveScorePlanSpeakQuestionInfo getResult() {
        return result;
    }

    public void setResult(SaveScorePlanSpeakQuestionInfo result) {
        this.result = result;
    }
}
