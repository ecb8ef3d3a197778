/*
 * Adds to ApiResponse a single OrderResult, where OrderListResponse holds a list.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class OrderDetailResult extends ApiResponse {
    public OrderResult result;

    public OrderResult getResult() {
        return result;
    }

    public void setResult(OrderResult result) {
        this.result = result;
    }
}
