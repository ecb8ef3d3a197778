/*
 * A submission payload that mixes private camelCase fields with public snake_case ones; all have
 * getters and setters and none has logic.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class CompletionSubmitInfo {
    private int planDayId;
    /**
     * Start and end times are Strings, not parsed or ordered here.
     */
    private String startTime;
    private String endTime;
    private int exerciseId;
    /**
     * A String id, while planDayId and exerciseId are ints.
     */
    public String question_id;
    /**
     * A double with no range check.
     */
    public double rate;
    /**
     * An int that reads 0 when unset, the same as a real zero.
     */
    public int spend_time;
    public int word_amount;
    /**
     * Null until set; no check ties its size to any count here.
     */
    public List<TpoWrite> question_results;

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

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }

    public int getWord_amount() {
        return word_amount;
    }

    public void setWord_amount(int word_amount) {
        this.word_amount = word_amount;
    }

    public List<TpoWrite> getQuestion_results() {
        return question_results;
    }

    public void setQuestion_results(List<TpoWrite> question_results) {
        this.question_results = question_results;
    }
}
