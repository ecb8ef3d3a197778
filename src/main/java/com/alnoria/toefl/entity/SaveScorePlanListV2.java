/*
 * ApiResponse whose result lists SaveScorePlanDetailInfoV2 entries; it is a separate type, so it
 * cannot stand in for SaveScorePlanList.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class SaveScorePlanListV2 extends ApiResponse {
    public List<SaveScorePlanDetailInfoV2> result;

    public List<SaveScorePlanDetailInfoV2> getResult() {
        return result;
    }

    public void setResult(List<SaveScorePlanDetailInfoV2> result) {
        this.result = result;
    }
}
