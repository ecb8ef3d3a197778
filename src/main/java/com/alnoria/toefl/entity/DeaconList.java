/*
 * Extends ApiResponse with a Deacon array and a separate totalCount.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class DeaconList extends ApiResponse {
    /**
     * Stored as given and never computed from result.length, so the two values can differ.
     */
    public int totalCount;
    public Deacon[] result;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Deacon[] getResult() {
        return result;
    }

    public void setResult(Deacon[] result) {
        this.result = result;
    }
}
