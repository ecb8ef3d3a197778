/*
 * Carries the parameters of a vocabulary exercise submission and renders itself as JSON through
 * Gson in toString. The accessors reach only the private fields, while the public camelCase fields
 * groupId, spendTime and wrongResults are set directly and stay separate from group_id, spend_time
 * and wrong_results.
 */
package com.alnoria.toefl.module.exercise.vocabulary.model;

import com.google.gson.Gson;

import java.util.List;

public class VocabularySubmitParam {

    private int exerciseId;
    private int planDayId;
    private String startTime;
    private String endTime;
    /**
     * setGroup_id does not touch this field. Left unset, Gson writes it as 0.
     */
    public int groupId;
    private int group_id;
    private String rate;
    private String spend_time;
    public String spendTime;
    private String moduleId;
    /**
     * Kept apart from wrong_results. Each is written under its own name when non-null.
     */
    public List<VocabularyExerciseResp.WrongBean> wrongResults;
    private List<VocabularyExerciseResp.WrongBean> wrong_results;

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

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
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

    public List<VocabularyExerciseResp.WrongBean> getWrong_results() {
        return wrong_results;
    }

    public void setWrong_results(List<VocabularyExerciseResp.WrongBean> wrong_results) {
        this.wrong_results = wrong_results;
    }

    @Override
    public String toString() {
        // Gson writes every non-static, non-transient field under its Java name and, with default
        // settings, omits null ones. An object with only exerciseId and rate set still includes
        // planDayId, groupId and group_id as 0.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
