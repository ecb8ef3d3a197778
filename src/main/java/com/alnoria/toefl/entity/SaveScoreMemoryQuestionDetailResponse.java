/*
 * ApiResponse subclass whose result holds one SaveScoreMemoryQuestionDetail and stays null until
 * set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreMemoryQuestionDetailResponse extends ApiResponse {
    public SaveScoreMemoryQuestionDetail result;

    public SaveScoreMemoryQuestionDetail getResult() {
        return result;
    }

    public void setResult(SaveScoreMemoryQuestionDetail result) {
        this.result = result;
    }
}
