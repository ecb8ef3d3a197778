/*
 * Plain holder for the fields of one template-writing exercise submission, which the exercise
 * screen fills and the submit presenter turns into a request body. Nothing is checked or converted
 * here: int fields that no caller sets keep Java's default of 0, and String fields that no caller
 * sets stay null. toString renders the whole object as JSON, so the object can be logged or
 * inspected in the same shape it is sent.
 */
package com.alnoria.toefl.module.exercise.template.model;

import com.google.gson.Gson;

/**
 * 套写练习提交参数
 */

public class TemplateOverrideExerciseParam {

    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //答案内容
    private String answer_content;
    //套写训练id
    private int reproduction_question_id;
    //花费时间
    private int spend_time;
    //重写过程中是否查看答案
    private int is_look_answer;
    //指定计划的第几天
    private int planDayId;
    //是否新版
    private int new_version;
    //练习id
    private int exerciseId;
    //套写问题评分
    private int question_rate;
    //仿写评分
    private int sample_rate;
    //仿写id
    private int sample_id;

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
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

    /**
     * The exercise screen sends 2 here by default and 1 once the user has opened the template
     * samples during the attempt.
     */
    public int getIs_look_answer() {
        return is_look_answer;
    }

    public void setIs_look_answer(int is_look_answer) {
        this.is_look_answer = is_look_answer;
    }

    public int getNew_version() {
        return new_version;
    }

    public void setNew_version(int new_version) {
        this.new_version = new_version;
    }

    public int getPlanDayId() {
        return planDayId;
    }

    public void setPlanDayId(int planDayId) {
        this.planDayId = planDayId;
    }

    public int getQuestion_rate() {
        return question_rate;
    }

    public void setQuestion_rate(int question_rate) {
        this.question_rate = question_rate;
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

    public int getSample_rate() {
        return sample_rate;
    }

    public void setSample_rate(int sample_rate) {
        this.sample_rate = sample_rate;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Gson uses the declared field names as JSON keys, so the snake_case names appear unchanged,
     * for example {"answer_content":"...","spend_time":75,...}.
     */
    @Override
    public String toString() {
        // A new Gson instance is built on every call, and null String fields are left out of the
        // output by Gson's default settings.
        return new Gson().toJson(this);
    }
}
