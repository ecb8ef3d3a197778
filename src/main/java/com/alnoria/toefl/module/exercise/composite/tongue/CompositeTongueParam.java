/*
 * Mutable holder for one spoken answer: the question id, the uploaded audio's url and length, the
 * exercise and plan-day ids, and start and end times. Field names keep their mixed snake_case and
 * camelCase forms as they stand.
 */
package com.alnoria.toefl.module.exercise.composite.tongue;

/**
 * 综合口语作答提交（CompositeTongueServiceContract.commitCompositeTongue 的请求体）。
 */
public class CompositeTongueParam {
    /**
     * question_id is a String here, while ComprehensiveWritingSubmitReq keeps question_id as an
     * int.
     */
    private String question_id;
    private String audio_url;
    /**
     * audio_length pairs with audio_url; this class does not fix its unit.
     */
    private int audio_length;
    private int exerciseId;
    private int planDayId;
    /**
     * startTime and endTime are free Strings; no format is checked here.
     */
    private String startTime;
    private String endTime;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_length() {
        return audio_length;
    }

    public void setAudio_length(int audio_length) {
        this.audio_length = audio_length;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
