/*
 * Wraps one public RecitationResult; unlike RecitationQuestionDetailResponse it does not extend
 * ApiResponse.
 */
package com.alnoria.toefl.entity;

public class RecitationResultResponse {
    public RecitationResult result;

    public RecitationResult getResult() {
        return result;
    }

    public void setResult(RecitationResult result) {
        this.result = result;
    }
}
