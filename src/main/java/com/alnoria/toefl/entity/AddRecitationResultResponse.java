/*
 * Wraps an AddRecitationResultInfo result in an ApiResponse, and toString turns the object into
 * JSON with a new Gson instance.
 */
package com.alnoria.toefl.entity;

import com.google.gson.Gson;
import com.alnoria.toefl.api.ApiResponse;

public class AddRecitationResultResponse extends ApiResponse {
    public AddRecitationResultInfo result;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
