/*
 * Extends ApiResponse with a public list of ProductInfo; result is null until set and is returned
 * by reference.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class ProductListResponse extends ApiResponse {
    public List<ProductInfo> result;

    public List<ProductInfo> getResult() {
        return result;
    }

    public void setResult(List<ProductInfo> result) {
        this.result = result;
    }
}
