/*
 * ApiResponse subclass whose result field carries one SaveScoreCompletionResult and stays null
 * until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreCompletionResultResponse extends ApiResponse {
    public SaveScoreCompletionResult result;

    public SaveScoreCompletionResult getResult() {
        return result;
    }

    public void setResult(SaveScoreCompletionResult result) {
        this.result = result;
    }
}
