/*
 * ApiResponse subclass whose result holds one SaveScorePlanRecitationQuestionInfo and stays null
 * until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScorePlanRecitationExerciseResult extends ApiResponse {
    public SaveScorePlanRecitationQuestionInfo result;

    public SaveScorePlanRecitationQuestionInfo getResult() {
        return result;
    }

    public void setResult(SaveScorePlanRecitationQuestionInfo result) {
        this.result = result;
    }
}
