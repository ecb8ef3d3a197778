/*
 * ApiResponse subclass whose result holds one SaveScoreRecitationSubmitResult and stays null until
 * set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreRecitationSubmitResponse extends ApiResponse {
    public SaveScoreRecitationSubmitResult result;

    public SaveScoreRecitationSubmitResult getResult() {
        return result;
    }

    public void setResult(SaveScoreRecitationSubmitResult result) {
        this.result = result;
    }
}
