/*
 * Request body for submitting translation answers: the group, three exercise ids, the plan day,
 * the start and end times, the average speed and a list of TranslateAnswer results. Gson writes
 * exercise_id under the key exerciseId; the other fields keep their own names.
 */
package com.alnoria.toefl.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 翻译提交信息
 */
public class TranslateSubmitInfo {
    /**
     * Read and written through getCustom_exercise_id and setCustom_exercise_id, whose names differ
     * from this field's name.
     */
    @SerializedName("exerciseId")
    private int exercise_id;
    private int history_exercise_id;
    private int live_exercise_id;
    private int planDayId;//Schedule Day ID
    private String startTime;//Start doing the questions, date + time
    private String endTime;//Finish the questions, date + time
    /**
     * Kept as a double, with no rounding or range check in this class.
     */
    private double avgSpeed;
    private int groupId;//Group ID
    /**
     * One TranslateAnswer per answered item, serialized under the key results.
     */
    private List<TranslateAnswer> results;

    /**
     * 组id
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 组id
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * 翻译结果
     */
    public List<TranslateAnswer> getResults() {
        return results;
    }

    /**
     * 翻译结果
     */
    public void setResults(List<TranslateAnswer> results) {
        this.results = results;
    }

    public int getCustom_exercise_id() {
        return exercise_id;
    }

    public void setCustom_exercise_id(int exercise_id) {
        this.exercise_id = exercise_id;
    }

    public int getHistory_exercise_id() {
        return history_exercise_id;
    }

    /**
     * The argument is stored in history_exercise_id; exercise_id is left unchanged.
     */
    public void setHistory_exercise_id(int exercise_id) {
        this.history_exercise_id = exercise_id;
    }

    public int getLive_exercise_id() {
        return live_exercise_id;
    }

    /**
     * The argument is stored in live_exercise_id; exercise_id is left unchanged.
     */
    public void setLive_exercise_id(int exercise_id) {
        this.live_exercise_id = exercise_id;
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

    /**
     * 平均语速
     */
    public double getAvgSpeed() {
        return avgSpeed;
    }

    /**
     * 平均语速
     */
    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }


}
