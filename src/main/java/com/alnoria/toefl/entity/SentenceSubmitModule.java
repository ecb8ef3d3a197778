/*
 * Request body for submitting a group of sentence answers: the group, three exercise ids, the plan
 * day, the start and end times and the list of per-question results. Setters fill it, and Gson's
 * SerializedName annotation puts the custom exercise id under the key exerciseId.
 */
package com.alnoria.toefl.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SentenceSubmitModule {
    private int groupId;//Group ID
    /**
     * Gson reads and writes this field under the key exerciseId, not under its Java name.
     */
    @SerializedName("exerciseId")
    private int custom_exercise_id;
    private int history_exercise_id;
    private int live_exercise_id;
    private int planDayId;//Schedule Day ID
    private String startTime;//Start doing the questions, date + time
    private String endTime;//Finish the questions, date + time
    /**
     * One entry per answered question; it carries no SerializedName, so Gson uses the key results.
     */
    private List<SentenceSubmitInfo> results;

    /**
     * 问题组id
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 问题组id
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCustom_exercise_id() {
        return custom_exercise_id;
    }

    public void setCustom_exercise_id(int custom_exercise_id) {
        this.custom_exercise_id = custom_exercise_id;
    }

    public int getHistory_exercise_id() {
        return history_exercise_id;
    }

    /**
     * The argument is stored in history_exercise_id; custom_exercise_id is left unchanged.
     */
    public void setHistory_exercise_id(int custom_exercise_id) {
        this.history_exercise_id = custom_exercise_id;
    }

    public int getLive_exercise_id() {
        return live_exercise_id;
    }

    /**
     * The argument is stored in live_exercise_id; custom_exercise_id is left unchanged.
     */
    public void setLive_exercise_id(int custom_exercise_id) {
        this.live_exercise_id = custom_exercise_id;
    }

    public List<SentenceSubmitInfo> getResults() {
        return results;
    }

    public void setResults(List<SentenceSubmitInfo> results) {
        this.results = results;
    }

    /**
     * 计划日Id
     */
    public int getPlanDayId() {
        return planDayId;
    }

    /**
     * 计划日Id
     */
    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    /**
     * 开始做题日期+时间
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 开始做题日期+时间
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 完成作答日期+时间
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 完成作答日期+时间
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
