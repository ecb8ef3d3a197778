/*
 * Extends ApiResponse with a public FreeExerciseSpeakSubmitResult, which callers can read through
 * the GenericSpeakRecitationSubmitResult interface it implements.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class FreeExerciseSpeakSubmitResponse extends ApiResponse {
    public FreeExerciseSpeakSubmitResult result;

    public FreeExerciseSpeakSubmitResult getResult() {
        return result;
    }

    public void setResult(FreeExerciseSpeakSubmitResult result) {
        this.result = result;
    }
}
