/*
 * ApiResponse subclass whose result holds one SaveScoreSpeakSubmitResult and stays null until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class SaveScoreSpeakSubmitResponse extends ApiResponse {
    public SaveScoreSpeakSubmitResult result;

    public SaveScoreSpeakSubmitResult getResult() {
        return result;
    }

    public void setResult(SaveScoreSpeakSubmitResult result) {
        this.result = result;
    }
}
