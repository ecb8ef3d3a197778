/*
 * Carries the start and end time strings and the exercise and plan-day ids for saving a pre-study
 * session; ids left unset stay 0 and times left unset stay null.
 */
package com.alnoria.toefl.module.exercise.prestudy.model;

public class PreStudyReq {
    private String startTime;
    private String endTime;
    private int exerciseId;
    private int planDayId;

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

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }
}
