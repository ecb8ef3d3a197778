/*
 * Extends ApiResponse with one public RecitationQuestionDetail result, which stays null until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class RecitationQuestionDetailResponse extends ApiResponse {
    public RecitationQuestionDetail result;

    public RecitationQuestionDetail getResult() {
        return result;
    }

    public void setResult(RecitationQuestionDetail result) {
        this.result = result;
    }
}
