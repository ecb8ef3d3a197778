/*
 * Adds to ApiResponse a list of OrderResult entries; the list is null, not empty, until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class OrderListResponse extends ApiResponse {
    public List<OrderResult> result;

    public List<OrderResult> getResult() {
        return result;
    }

    public void setResult(List<OrderResult> result) {
        this.result = result;
    }
}
