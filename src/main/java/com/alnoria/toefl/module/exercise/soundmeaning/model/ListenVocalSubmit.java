/*
 * Holds one exercise submission that ListenVocalExercisePresenterImpl turns into JSON with Gson
 * and posts through submitExerciseResult. Callers fill it through the setters before calling
 * commitExerciseResult. Nothing here checks or derives a value, so each field is sent exactly as
 * it was last set.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.model;

import java.io.Serializable;
import java.util.List;

public class ListenVocalSubmit implements Serializable {

    /**
     * Primitive fields such as type, exerciseId and planDayId start at 0, and under Gson's default
     * settings they are written even when never set. Unset String and List fields stay null and
     * are left out of the JSON.
     */
    private int type;
    /**
     * No annotation renames anything, so Gson uses each field name as its JSON key; renaming a
     * field changes the request the server receives.
     */
    private String custom_exercise_id;
    private String group_id;
    private String rate;
    private String spend_time;
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so later
     * changes through either side show up in the submitted JSON.
     */
    private List<WrongResultsBean> wrong_results;
    private List<Integer> question_numbers;
    private String endTime;
    private int exerciseId;
    private int planDayId;
    private String startTime;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCustom_exercise_id() {
        return custom_exercise_id;
    }

    public void setCustom_exercise_id(String custom_exercise_id) {
        this.custom_exercise_id = custom_exercise_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
    }

    public List<WrongResultsBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<WrongResultsBean> wrong_results) {
        this.wrong_results = wrong_results;
    }

    public List<Integer> getQuestion_numbers() {
        return question_numbers;
    }

    public void setQuestion_numbers(List<Integer> question_numbers) {
        this.question_numbers = question_numbers;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    /**
     * These public camelCase fields are separate from group_id, spend_time, wrong_results and
     * question_numbers, and no accessor reads or writes them. Gson still serializes any of them
     * that are non-null, so both spellings can appear in one request body.
     */
    public String groupId;
    public String spendTime;
    public List<WrongResultsBean> wrongResults;
    public List<Integer> questionNumbers;
}
