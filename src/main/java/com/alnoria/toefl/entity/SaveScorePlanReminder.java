/*
 * ApiResponse whose result is a list of SaveScorePlanReminderDetailInfo entries, null until set
 * and returned by reference.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class SaveScorePlanReminder extends ApiResponse {
    public List<SaveScorePlanReminderDetailInfo> result;

    public List<SaveScorePlanReminderDetailInfo> getResult() {
        return result;
    }

    public void setResult(List<SaveScorePlanReminderDetailInfo> result) {
        this.result = result;
    }
}
