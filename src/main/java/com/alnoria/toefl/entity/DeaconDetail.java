/*
 * Extends ApiResponse with a public DeaconContent result, reached directly or via getResult, which
 * is null until it is set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class DeaconDetail extends ApiResponse {
    public DeaconContent result;

    public DeaconContent getResult() {
        return result;
    }

    public void setResult(DeaconContent result) {
        this.result = result;
    }
}
