/*
 * Adds to ApiResponse a result holding an OrderAmountInfo, null until set.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class OrderAmountResponse extends ApiResponse {
    public OrderAmountInfo result;

    public OrderAmountInfo getResult() {
        return result;
    }

    public void setResult(OrderAmountInfo result) {
        this.result = result;
    }
}
