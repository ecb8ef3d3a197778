/*
 * Request body for ComprehensiveWritingService.submitExercise: the essay text, the question,
 * exercise and plan-day ids, start and end times, and the time spent. The caller sets these plain
 * mutable fields before submitting.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.model;

public class ComprehensiveWritingSubmitReq {
    private String content;
    /**
     * question_id is an int here but a String in CompositeTongueParam.
     */
    private int question_id;
    private int exerciseId;
    private String endTime;
    private int planDayId;
    private String startTime;
    /**
     * spend_time is an int here, a long in ComputerExerciseSubmitReq and a String in
     * ComputerExerciseAnswerResp.ResultsBean.
     */
    private int spend_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }
}
