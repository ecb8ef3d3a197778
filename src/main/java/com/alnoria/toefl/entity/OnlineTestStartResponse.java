/*
 * Adds to ApiResponse a result holding an OnlineTestQuestionDetail, which is null until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class OnlineTestStartResponse extends ApiResponse {
    public OnlineTestQuestionDetail result;

    public OnlineTestQuestionDetail getResult() {
        return result;
    }

    public void setResult(OnlineTestQuestionDetail result) {
        this.result = result;
    }
}
