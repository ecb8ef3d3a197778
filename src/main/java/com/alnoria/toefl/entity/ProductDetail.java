package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

/** One product (getProductById); a ProductInfo, which Gson can build (Product is an interface). */
public class ProductDetail extends ApiResponse {
    public ProductInfo result;

    public ProductInfo getResult() {
        return result;
    }

    public void setResult(ProductInfo result) {
        this.result = result;
    }
}
