package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

/**
 * ApiResponse whose result is a list of SaveScorePlanDetailInfo entries, null until set and
 * returned by reference.
 */
public class SaveScorePlanList extends ApiResponse {
    public List<SaveScorePlanDetailInfo> result;

    public List<SaveScorePlanDetailInfo> getResult() {
        return result;
    }

    public void setResult(List<SaveScorePlanDetailInfo> result) {
        this.result = result;
    }
}
