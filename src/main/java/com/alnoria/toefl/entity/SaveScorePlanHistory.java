/*
 * ApiResponse whose result is a list of SaveScorePlanHistoryDetailInfo entries; the list is null
 * until set and is returned by reference.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class SaveScorePlanHistory extends ApiResponse {
    public List<SaveScorePlanHistoryDetailInfo> result;

    public List<SaveScorePlanHistoryDetailInfo> getResult() {
        return result;
    }

    public void setResult(List<SaveScorePlanHistoryDetailInfo> result) {
        this.result = result;
    }
}
