/*
 * ApiResponse subclass whose result holds one SaveScoreMemoryExerciseResult and stays null until
 * set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreMemoryExerciseResultResponse extends ApiResponse {
    public SaveScoreMemoryExerciseResult result;

    public SaveScoreMemoryExerciseResult getResult() {
        return result;
    }

    public void setResult(SaveScoreMemoryExerciseResult result) {
        this.result = result;
    }
}
