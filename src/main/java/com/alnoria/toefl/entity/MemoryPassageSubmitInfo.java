/*
 * Holds the values sent when submitting a sample passage: start and end times, plan day id,
 * question id, sample id, exercise id and a rate. It repeats five fields of
 * MemoryDocumentSubmitInfo with the same names and types but shares no superclass with it. A
 * change to one of those common fields therefore has to be made in both classes.
 */
package com.alnoria.toefl.entity;

public class MemoryPassageSubmitInfo {
    private String startTime;
    private String endTime;
    private int planDayId;
    public int reproduction_question_id;
    public int sample_id;
    public int custom_exercise_id;
    /**
     * A double that reads 0.0 when never set.
     */
    public double sample_rate;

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

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    public int getReproduction_question_id() {
        return reproduction_question_id;
    }

    public void setReproduction_question_id(int reproduction_question_id) {
        this.reproduction_question_id = reproduction_question_id;
    }

    public int getSample_id() {
        return sample_id;
    }

    public void setSample_id(int sample_id) {
        this.sample_id = sample_id;
    }

    public int getCustom_exercise_id() {
        return custom_exercise_id;
    }

    public void setCustom_exercise_id(int custom_exercise_id) {
        this.custom_exercise_id = custom_exercise_id;
    }

    public double getSample_rate() {
        return sample_rate;
    }

    public void setSample_rate(double sample_rate) {
        this.sample_rate = sample_rate;
    }
}
