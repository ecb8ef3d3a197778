/*
 * Extends ApiResponse with a public list of RecitationQuestionInfo; result is null until set and
 * is returned by reference.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class RecitationQuestionList extends ApiResponse {
    public List<RecitationQuestionInfo> result;

    public List<RecitationQuestionInfo> getResult() {
        return result;
    }

    public void setResult(List<RecitationQuestionInfo> result) {
        this.result = result;
    }
}
