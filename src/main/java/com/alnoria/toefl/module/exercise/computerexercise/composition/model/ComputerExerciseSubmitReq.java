/*
 * Request body for a computer-exercise answer: the text, audio length, share flag, question,
 * exercise and plan-day ids, start and end times, and time spent. All fields are plain and
 * mutable; ints default to 0 and Strings to null until set.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.model;

public class ComputerExerciseSubmitReq {
    private int audio_length;
    private String content;
    private int exerciseId;
    /**
     * is_share is an int, matching ResultsBean.is_share in ComputerExerciseAnswerResp.
     */
    private int is_share;
    private int question_id;
    /**
     * startTime and endTime are Strings, and no format is checked.
     */
    private String startTime;
    private String endTime;
    private int planDayId;
    /**
     * spend_time is a long here but an int in ComprehensiveWritingSubmitReq.
     */
    private long spend_time;

    public int getAudio_length() {
        return audio_length;
    }

    public void setAudio_length(int audio_length) {
        this.audio_length = audio_length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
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

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    public long getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(long spend_time) {
        this.spend_time = spend_time;
    }
}
