/*
 * ApiResponse subclass whose result holds one SaveScoreMemorySubmitResult and stays null until
 * set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreMemorySubmitResponse extends ApiResponse {
    public SaveScoreMemorySubmitResult result;

    public SaveScoreMemorySubmitResult getResult() {
        return result;
    }

    public void setResult(SaveScoreMemorySubmitResult result) {
        this.result = result;
    }
}
