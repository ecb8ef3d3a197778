/*
 * Adds to ApiResponse a result field of type OnlineTestSubmitResult, the same shape
 * OnlineTestSubmitResponse uses.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class OnlineTestModuleResultResponse extends ApiResponse {
    public OnlineTestSubmitResult result;

    public OnlineTestSubmitResult getResult() {
        return result;
    }

    public void setResult(OnlineTestSubmitResult result) {
        this.result = result;
    }
}
