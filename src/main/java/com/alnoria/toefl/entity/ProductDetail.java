package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.viewmodel.Product;

public class ProductDetail extends ApiResponse {
    public Product result;

    public Product getResult() {
        return result;
    }

    public void setResult(Product result) {
        this.result = result;
    }
}
