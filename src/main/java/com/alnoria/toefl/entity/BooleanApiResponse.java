/*
 * Adds a boolean result to ApiResponse, false until set; its getter is named getResult rather than
 * isResult.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class BooleanApiResponse extends ApiResponse {
    public boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
